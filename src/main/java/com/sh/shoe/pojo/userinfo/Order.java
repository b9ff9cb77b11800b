/*
 * Gson target with the single key order_number, mapped onto orderNumber and returned as parsed.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to placing an order; the number arrives as text.
 */
public class Order {

	@SerializedName("order_number")
	@Expose
	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}

}
