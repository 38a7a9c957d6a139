/*
 * Static fields and pass-through calls shared by the game scripts and Java. Scripts set score and
 * index and Java reads them back; SendMsgForTest hands its arguments to
 * UnityPlayer.UnitySendMessage unchanged.
 */
package org.belvaren.MainActivity;

import com.unity3d.player.UnityPlayer;

/** The plug-in's line to the game. score and index are set by the game's scripts. */
public class test {
	public static int score = 0;
	public static int index = 0;

	public static void SendMsgForTest(String component, String method, String message) {
		UnityPlayer.UnitySendMessage(component, method, message);
	}

	public static int GetScore() {
		return score;
	}

	/** The number of pandas left. */
	public static int GetIndex() {
		return index;
	}
}
