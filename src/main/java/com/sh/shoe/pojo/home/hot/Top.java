/*
 * Gson fills all six fields from keys of the same names and keeps each as text, so price and
 * special need parsing before any arithmetic.
 */
package com.sh.shoe.pojo.home.hot;

import com.google.gson.annotations.Expose;

/**
 * One featured product. Price and special are text; special is "" when there is no offer.
 */
public class Top {

	@Expose
	private String pid;
	@Expose
	private String pname;
	@Expose
	private String psrc;
	@Expose
	private String pinfo;
	@Expose
	private String price;
	@Expose
	private String special;

	public String getPname() {
		return pname;
	}

	public String getPsrc() {
		return psrc;
	}

	public String getPinfo() {
		return pinfo;
	}

	public String getPrice() {
		return price;
	}

	public String getSpecial() {
		return special;
	}

}
