/* Stand-in for Alipay's payment call: it blocks like the real one and answers unpaid unless a
 * test calls setPaid(true). */
package com.alipay;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Returns at once; Alipay's call waits for the player.
	 */
	public boolean pay(String order) {
		Log.i("Alipay", order + (paid ? " paid" : " unpaid"));
		return paid;
	}
}
