/* Stand-in for Unity's player: keeps and prints each message the game would receive. */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	/** "component.method(message)", in the order sent. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/**
	 * Unity would call the named object's method; this only records.
	 */
	public static void UnitySendMessage(String component, String method, String message) {
		String received = component + "." + method + "(" + message + ")";
		System.out.println("game receives " + received);
		messages.add(received);
	}
}
