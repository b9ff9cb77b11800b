/*
 * Carries one home-list entry of five String values for Gson, each marked @Expose so a Gson
 * configured to require that annotation still reads and writes it; JSON keys equal the field
 * names.
 */
package com.sh.shoe.pojo.home.listview;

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
	/**
	 * plist is a single String, not a list, so any structure it holds must be parsed by the
	 * caller.
	 */
	@Expose 
	private String plist;
	
	public Top(String cid, String csrc, String cinfo, String cname, String plist) {
		super();
		this.cid = cid;
		this.csrc = csrc;
		this.cinfo = cinfo;
		this.cname = cname;
		this.plist = plist;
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
	public String getPlist() {
		return plist;
	}
	public void setPlist(String plist) {
		this.plist = plist;
	}
	
	
}
