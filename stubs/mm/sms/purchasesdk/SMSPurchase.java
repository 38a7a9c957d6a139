/* Stand-in for the MM SMS purchase SDK: sends no SMS. It answers unpaid (1002) unless a test
 * calls setPaid(true); then it answers 1001. The answer comes on the main thread. */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	private static final SMSPurchase INSTANCE = new SMSPurchase();
	private static boolean paid = false;

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i("SMSPurchase", "app " + appId);
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener) {
		Log.i("SMSPurchase", "order " + payCode + (paid ? " paid" : " unpaid"));
		final int code = paid ? 1001 : 1002;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, new HashMap());
			}
		});
	}
}
