/*
 * Holds the server's reply to a registration as Gson reads it: the new user's id and an email
 * status, read only through getters.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The registration answer. Both are boxed, as in Login, and null when their key is missing.
 */
public class Regist {

	@SerializedName("user_id")
	@Expose
	private Integer userId;
	@SerializedName("email_status")
	@Expose
	private Integer emailStatus;

	public Integer getUserId() {
		return userId;
	}

	public Integer getEmailStatus() {
		return emailStatus;
	}

}
