/*
 * Ends a purchase on screen and in analytics: it logs the outcome, shows the tips as a short toast
 * and forwards the item to StatisticsSendEvent.
 */
package com.android.plugin.Billing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PayReq {
	private static final String TAG = "PayReq";

	/** Shows the player the tips and sends the statistics event um. */
	public static void ShowToast(Context context, boolean ok, int goods, String productName, int price,
			String tips, String um, String eventtype) {
		Log.i(TAG, (ok ? "paid " : "not paid ") + productName);
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
		// eventtype is sent as the paytype parameter.
		BillingSdkInterface.StatisticsSendEvent(context, productName, price + "", goods, um, eventtype);
	}
}
