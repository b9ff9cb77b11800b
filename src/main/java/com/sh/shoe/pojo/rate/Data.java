/*
 * Sits between Rate and its Top entries; getTop() returns the stored list itself, not a copy.
 */
package com.sh.shoe.pojo.rate;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the "top" list; it stays empty when the key is missing.
 */
public class Data {

	@Expose
	private List<Top> top = new ArrayList<Top>();

	public List<Top> getTop() {
		return top;
	}

}
