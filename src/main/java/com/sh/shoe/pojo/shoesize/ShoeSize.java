/*
 * Outermost object of the size reply; getData() leads to the attribute groups.
 */
package com.sh.shoe.pojo.shoesize;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class ShoeSize {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
