/* Stand-in for China Telecom's billing SDK: it answers payFailed unless a test calls
 * setAnswer. The answer comes on the main thread. */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * pay reads the answer when it is called, so a setAnswer made before the posted reply runs does
 * not change that reply. init only sets the flag.
 */
public class EgamePay {
	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELLED = 2;

	public interface PayListener {
		void paySuccess();

		void payFailed(int code);

		void payCancel();
	}

	public static boolean initialized = false;
	private static int answer = FAILED;

	public static void setAnswer(int result) {
		answer = result;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void pay(Activity activity, String payCode, final PayListener listener) {
		Log.i("EgamePay", "order " + payCode + " answer " + answer);
		final int result = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == PAID) {
					listener.paySuccess();
				} else if (result == CANCELLED) {
					listener.payCancel();
				} else {
					listener.payFailed(result);
				}
			}
		});
	}
}
