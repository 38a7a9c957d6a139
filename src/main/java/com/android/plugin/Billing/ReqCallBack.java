/*
 * The game's side of a payment, told whether it succeeded, failed or was cancelled.
 */
package com.android.plugin.Billing;

public interface ReqCallBack {
	void queryServer(int channelId);

	void payCancel();

	void payFail();

	void paySuccess(int goodsId);
}
