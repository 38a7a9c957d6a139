/*
 * Returns a random UUID kept in the app's private preferences and creates it on the first call.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** An id for this installation, made once and kept. */
public class DeviceUuid {
	private static final String PREFS = "device_uuid";
	private static final String KEY = "uuid";

	/**
	 * Synchronized so two first calls can't each store a different id. commit writes before
	 * returning. Clearing the app's data yields a new id.
	 */
	public static synchronized String getDeviceID(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
