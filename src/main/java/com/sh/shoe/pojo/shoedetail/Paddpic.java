/*
 * Holds one image address under url; the fixed serialVersionUID keeps the serialized form's
 * identity the same across builds.
 */
package com.sh.shoe.pojo.shoedetail;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One extra detail image. Serializable because Data, which holds a list of these, is.
 */
public class Paddpic implements Serializable {

	private final static long serialVersionUID = 6170541387512394842L;
	@Expose
	private String url;

	public String getUrl() {
		return url;
	}

}
