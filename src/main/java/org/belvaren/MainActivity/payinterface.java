/*
 * Runs an Alipay order on a worker thread, because PayTask.pay blocks. It then returns to the UI
 * thread and either hands index to AndroidInterface.zfb_callback or toasts
 * AndroidInterface.failure.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.PayTask;

/** Pays an item through Alipay. */
public class payinterface {
	private final Activity activity;

	public payinterface(Activity activity) {
		this.activity = activity;
	}

	/** Pays off the UI thread; the answer comes back on it. */
	public void PayReq(final String index, final String goodsName, final String price) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean paid = new PayTask(activity)
						.pay("out_trade_no=" + index + "&subject=" + goodsName + "&total_fee=" + price);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (paid) {
							AndroidInterface.zfb_callback(index);
						} else {
							Toast.makeText(activity, AndroidInterface.failure, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
