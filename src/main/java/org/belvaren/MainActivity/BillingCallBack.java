/*
 * Per-purchase `ReqCallBack` that holds the game component and item index given at creation, and
 * reports only success back to the game; failure is logged, and cancel and query do nothing.
 */
package org.belvaren.MainActivity;

import android.util.Log;

import com.android.plugin.Billing.ReqCallBack;

class BillingCallBack implements ReqCallBack{
private final String component;
	private final int index;
	public  BillingCallBack(String component, int index) {
			this.component = component;
			this.index = index;
		}
	@Override
	public void queryServer(int channelId) {
		
	}

	@Override
	public void payCancel() {

	}

	@Override
	public void payFail() {
		Log.e("BillingReq", "_______ payFail");

	}

	@Override
	public void paySuccess(int goodsId) {
		// Sends the stored index, not `goodsId`, so the game gets back the same index it asked to
		// buy.
		test.SendMsgForTest(component, AndroidInterface.onCallback, ""+index);
	}
}
