/*
 * Holds four JSON values: email_status, user_id and pass_status as Integers mapped by
 * @SerializedName, plus email, whose key is simply its field name.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

	/**
	 * All three Integer fields are null when their keys are missing, so check for null or compare
	 * with equals before unboxing.
	 */
	@SerializedName("email_status")
	@Expose
	private Integer emailStatus;
	@SerializedName("user_id")
	@Expose
	private Integer userId;
	@Expose
	private String email;
	@SerializedName("pass_status")
	@Expose
	private Integer passStatus;

	public Integer getEmailStatus() {
		return emailStatus;
	}

	public void setEmailStatus(Integer emailStatus) {
		this.emailStatus = emailStatus;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getPassStatus() {
		return passStatus;
	}

	public void setPassStatus(Integer passStatus) {
		this.passStatus = passStatus;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
