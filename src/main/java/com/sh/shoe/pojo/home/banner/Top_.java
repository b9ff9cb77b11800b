/*
 * Gson fills src and url from keys of the same names; either stays null when its key is missing.
 */
package com.sh.shoe.pojo.home.banner;

import com.google.gson.annotations.Expose;

/**
 * One banner: src is its image, url the product detail a tap opens.
 */
public class Top_ {

	@Expose
	private String src;
	@Expose
	private String url;

	public String getSrc() {
		return src;
	}

	public String getUrl() {
		return url;
	}

}
