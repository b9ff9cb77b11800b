/*
 * Outer object of the banner reply; getData() leads to Data and its list of Top_.
 */
package com.sh.shoe.pojo.home.banner;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class Top {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
