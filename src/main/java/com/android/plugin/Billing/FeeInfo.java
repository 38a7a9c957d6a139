/*
 * Splits one fee line when constructed and returns its fields by position; the two numeric fields
 * are parsed again on every call.
 */
package com.android.plugin.Billing;

/**
 * One item of the fee table: a line "goods,productName,price,successtips,failtips,um_success,
 * um_fail,um_eventtype" of billing.properties.
 */
public class FeeInfo {
	private final String[] fields;

	public FeeInfo(String line) {
		// split drops trailing empty fields, so a line whose last fields are empty gives a shorter
		// array, and those getters then throw ArrayIndexOutOfBoundsException.
		fields = line.split(",");
	}

	public int getgoods() {
		return Integer.parseInt(fields[0]);
	}

	public String getProductName() {
		return fields[1];
	}

	public int getprice() {
		return Integer.parseInt(fields[2]);
	}

	public String getsuccesstips() {
		return fields[3];
	}

	public String getfailtips() {
		return fields[4];
	}

	public String getum_success() {
		return fields[5];
	}

	public String getum_fail() {
		return fields[6];
	}

	public String getum_eventtype() {
		return fields[7];
	}
}
