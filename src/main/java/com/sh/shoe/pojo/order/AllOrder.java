/*
 * Top of the order history reply; getOrders() returns the stored list itself, so callers share it.
 */
package com.sh.shoe.pojo.order;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's order history, {"orders":[...]}.
 */
public class AllOrder {

	@Expose
	private List<Order> orders = new ArrayList<Order>();

	public List<Order> getOrders() {
		return orders;
	}

}
