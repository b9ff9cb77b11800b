/*
 * Outermost object of the rate reply; getData() leads to Data and its Top entries.
 */
package com.sh.shoe.pojo.rate;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class Rate {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
