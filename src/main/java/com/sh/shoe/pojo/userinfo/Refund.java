/*
 * Gson target for AboutUsActivity and ShippingActivity: six paragraph fields, each null when its
 * key is absent from the reply.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of six texts (refund, about us, shipping); p1 reads p_1 and so on.
 */
public class Refund {

	@SerializedName("p_1")
	@Expose
	private String p1;
	@SerializedName("p_2")
	@Expose
	private String p2;
	@SerializedName("p_3")
	@Expose
	private String p3;
	@SerializedName("p_4")
	@Expose
	private String p4;
	@SerializedName("p_5")
	@Expose
	private String p5;
	/**
	 * p_6 is the last key read; AboutUsActivity's six text views take the six getters one to one.
	 */
	@SerializedName("p_6")
	@Expose
	private String p6;

	public String getP1() {
		return p1;
	}

	public String getP2() {
		return p2;
	}

	public String getP3() {
		return p3;
	}

	public String getP4() {
		return p4;
	}

	public String getP5() {
		return p5;
	}

	public String getP6() {
		return p6;
	}

}
