/*
 * Fires a GET request on a new background thread and only logs the result; nothing comes back to
 * the caller.
 */
package com.android.plugin.Billing;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Query {
	private static final String TAG = "Query";

	/** Sends a GET of url off the UI thread and logs the answer; activity may be null. */
	public static void SendPushToiFreeServer(Activity activity, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getInputStream throws for an error status such as 404, so such answers land
					// in the catch and are logged as failures rather than read.
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder answer = new StringBuilder();
					// The lines are joined without their line breaks.
					for (String line; (line = in.readLine()) != null;) {
						answer.append(line);
					}
					in.close();
					Log.i(TAG, conn.getResponseCode() + " " + answer);
				} catch (Exception e) {
					Log.e(TAG, "request failed: " + url, e);
				}
			}
		}).start();
	}
}
