/* Stand-in for China Telecom's CheckTool exit callback. */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
