/*
 * Reads the SDK start-up parameters from the shared billing Properties by key on each call; a
 * missing key gives null.
 */
package com.android.plugin.Billing;

import java.util.Properties;

/** The game's billing parameters, as billing.properties holds them. */
public class OperatorParameter {
	private final Properties data;

	public OperatorParameter(Properties data) {
		this.data = data;
	}

	public String getGameName() {
		return data.getProperty("gamename");
	}

	/** operator: "cm", "cu" or "ct". */
	public String getcompany(String operator) {
		// Example: operator "cu" reads company.cu.
		return data.getProperty("company." + operator);
	}

	public String gettel() {
		return data.getProperty("tel");
	}

	public String getmmappid() {
		return data.getProperty("mmappid");
	}

	public String getappkey() {
		return data.getProperty("appkey");
	}
}
