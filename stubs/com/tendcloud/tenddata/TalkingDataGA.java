/* Stand-in for the TalkingData analytics SDK: keeps and logs what it is told. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
	public static final List<String> told = new CopyOnWriteArrayList<String>();

	/**
	 * TalkingData would send these to its service; here they stay local.
	 */
	private static void keep(String what) {
		Log.i("TalkingDataGA", what);
		told.add(what);
	}

	public static void onPause(Activity activity) {
		keep("onPause");
	}

	public static void onResume(Activity activity) {
		keep("onResume");
	}

	public static void onKill() {
		keep("onKill");
	}

	public static void onEvent(String event, Map<String, Object> parameter) {
		keep("onEvent " + event + " " + parameter);
	}
}
