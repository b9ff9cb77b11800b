/*
 * Outermost object of the country reply; getData() leads on to Data and its Top entries.
 */
package com.sh.shoe.pojo.country;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class Country {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
