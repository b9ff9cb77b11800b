/*
 * Holds three String values read from the JSON keys vernum, verdesc and verlink, which match the
 * field names; each is exposed to Gson and stays null if its key is absent.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;

public class Update {

	@Expose
	private String vernum;
	@Expose
	private String verdesc;
	@Expose
	private String verlink;

	public String getVernum() {
		return vernum;
	}

	public void setVernum(String vernum) {
		this.vernum = vernum;
	}

	public String getVerdesc() {
		return verdesc;
	}

	public void setVerdesc(String verdesc) {
		this.verdesc = verdesc;
	}

	public String getVerlink() {
		return verlink;
	}

	public void setVerlink(String verlink) {
		this.verlink = verlink;
	}

}
