/*
 * Outermost object of the goods reply; getData() leads on to the list of Top.
 */
package com.sh.shoe.pojo.goods;

import com.google.gson.annotations.Expose;

/**
 * The envelope {"data":{"top":[...]}}; data is null when the key is missing.
 */
public class Good {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
