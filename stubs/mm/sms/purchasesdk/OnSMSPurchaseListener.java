/* Stand-in for the MM SMS purchase SDK's listener. */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);
}
