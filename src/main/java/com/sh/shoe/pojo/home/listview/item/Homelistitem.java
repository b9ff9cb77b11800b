/*
 * Outermost object of a home list item reply; getData() leads to the Top entries.
 */
package com.sh.shoe.pojo.home.listview.item;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class Homelistitem {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
