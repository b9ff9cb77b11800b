/*
 * Gson fills coName from the key co_name, as the annotation names it; coName is null when that key
 * is absent.
 */
package com.sh.shoe.pojo.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One shipping country; only its name is read.
 */
public class Top {

	@SerializedName("co_name")
	@Expose
	private String coName;

	public String getCoName() {
		return coName;
	}

}
