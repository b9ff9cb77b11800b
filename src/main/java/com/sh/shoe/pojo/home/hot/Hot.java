/*
 * Outermost object of the hot products reply; getData() leads to the Top entries.
 */
package com.sh.shoe.pojo.home.hot;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class Hot {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
