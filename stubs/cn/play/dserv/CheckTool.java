/* Stand-in for China Telecom's CheckTool: the exit dialog, and a "more games" dialog that lists
 * none. */
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Both dialogs are built on the calling thread, with no hop to the UI thread.
 */
public class CheckTool {
	public static void exit(Activity activity, final ExitCallBack callback) {
		new AlertDialog.Builder(activity).setTitle("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.cancel();
					}
				}).show();
	}

	public static void more(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("更多游戏").setPositiveButton("关闭", null).show();
	}
}
