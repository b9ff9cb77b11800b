/*
 * Holds four JSON values: two Integer codes, up_status and login_status, and two Strings, sf_start
 * and sf_add, each bound to its key by @SerializedName.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Edit {

	/**
	 * The status codes are Integer, so an absent key leaves null, and unboxing that into int
	 * throws NullPointerException.
	 */
	@SerializedName("up_status")
	@Expose
	private Integer upStatus;
	@SerializedName("sf_start")
	@Expose
	private String sfStart;
	@SerializedName("sf_add")
	@Expose
	private String sfAdd;

	@SerializedName("login_status")
	@Expose
	private Integer loginStatus;
	
	public Integer getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(Integer loginStatus) {
		this.loginStatus = loginStatus;
	}

	public Integer getUpStatus() {
		return upStatus;
	}

	public void setUpStatus(Integer upStatus) {
		this.upStatus = upStatus;
	}

	public String getSfStart() {
		return sfStart;
	}

	public void setSfStart(String sfStart) {
		this.sfStart = sfStart;
	}

	public String getSfAdd() {
		return sfAdd;
	}

	public void setSfAdd(String sfAdd) {
		this.sfAdd = sfAdd;
	}

}
