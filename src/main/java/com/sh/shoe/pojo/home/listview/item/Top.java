/*
 * Has the same shape as the home-list entry but holds mlist and brandName where that one holds
 * plist: six exposed String fields, filled by one all-argument constructor and read or replaced
 * through accessors. JSON keys match the field names exactly, including the capital N of
 * brandName.
 */
package com.sh.shoe.pojo.home.listview.item;

import com.google.gson.annotations.Expose;

public class Top {

	@Expose 
	private String cid;
	@Expose 
	private String csrc;
	@Expose 
	private String cinfo;
	@Expose 
	private String cname;
	@Expose 
	private String mlist;
	@Expose 
	private String brandName;
	
	/**
	 * Parameter order is the field order; all are Strings, so the compiler cannot catch swapped
	 * arguments.
	 */
	public Top(String cid, String csrc, String cinfo, String cname, String mlist, String brandName) {
		super();
		this.cid = cid;
		this.csrc = csrc;
		this.cinfo = cinfo;
		this.cname = cname;
		this.mlist = mlist;
		this.brandName = brandName;
	}

	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCsrc() {
		return csrc;
	}
	public void setCsrc(String csrc) {
		this.csrc = csrc;
	}
	public String getCinfo() {
		return cinfo;
	}
	public void setCinfo(String cinfo) {
		this.cinfo = cinfo;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getMlist() {
		return mlist;
	}
	public void setMlist(String mlist) {
		this.mlist = mlist;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	
}
