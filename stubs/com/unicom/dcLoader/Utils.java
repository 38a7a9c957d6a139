/* Stand-in for China Unicom's billing SDK: it answers FAILED unless a test calls setAnswer. The
 * answer comes on the main thread. */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Utils {
	public static final int PAID = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 3;

	public interface PayListener {
		void onResult(int flag);
	}

	private static final Utils INSTANCE = new Utils();
	private static int answer = FAILED;
	public boolean initialized = false;

	public static Utils getInstances() {
		return INSTANCE;
	}

	public static void setAnswer(int flag) {
		answer = flag;
	}

	public void initSDK(Context context, int mode) {
		initialized = true;
	}

	public void pay(Context context, String payCode, final PayListener listener) {
		Log.i("Unicom", "order " + payCode + " answer " + answer);
		final int flag = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(flag);
			}
		});
	}
}
