/* Stand-in for China Mobile's statistics SDK: keeps what init was told. */
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {
	public static String appId = null;
	public static String channel = null;

	public static void init(Context context, String id, String channelId) {
		appId = id;
		channel = channelId;
	}
}
