/*
 * Carries one goods entry of six String values for Gson, with every field marked @Expose so a Gson
 * built to skip unannotated fields still reads and writes it. One all-argument constructor fills
 * the object, and setters replace single fields afterwards.
 */
package com.sh.shoe.pojo.goods;

import com.google.gson.annotations.Expose;

public class Top {

	@Expose
	private String cid;
	@Expose
	private String cpic;
	@Expose
	private String pname;
	@Expose
	private String cpinfo;
	@Expose
	private String price;
	@Expose
	private String special;

	/**
	 * Arguments are assigned in declaration order; since all six are Strings, passing two of them
	 * swapped still compiles and silently mislabels the data.
	 */
	public Top(String cid, String cpic, String pname, String cpinfo, String price ,String special ) {
		super();
		this.cid = cid;
		this.cpic = cpic;
		this.pname = pname;
		this.cpinfo = cpinfo;
		this.price = price;
		this.special = special;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCpic() {
		return cpic;
	}

	public void setCpic(String cpic) {
		this.cpic = cpic;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCpinfo() {
		return cpinfo;
	}

	public void setCpinfo(String cpinfo) {
		this.cpinfo = cpinfo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}
	

}
