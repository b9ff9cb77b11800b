/*
 * getData() returns the parsed Data, or null when the reply lacks it.
 */
package com.sh.shoe.pojo.shoedetail;

import com.google.gson.annotations.Expose;

/**
 * The product detail envelope {"data":{...}}.
 */
public class ShoeDetail {

	@Expose
	private Data data;

	public Data getData() {
		return data;
	}

}
