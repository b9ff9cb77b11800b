/*
 * Its entries are Top_, not Top: in this package Top is the outer envelope.
 */
package com.sh.shoe.pojo.home.banner;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the "top" list; it stays empty when the key is missing.
 */
public class Data {

	@Expose
	private List<Top_> top = new ArrayList<Top_>();

	public List<Top_> getTop() {
		return top;
	}

}
