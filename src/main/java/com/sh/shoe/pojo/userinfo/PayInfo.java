/*
 * Holds ten String values whose JSON keys are p_1, b_1, b_2, p_3, b_3, p_4, b_4, p_5, b_5 and p_6.
 * @SerializedName maps each key onto the same name without the underscore; for example, key b_3
 * fills field b3.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayInfo {

	/**
	 * Java names can change freely while the annotations stay. Editing an annotation changes the
	 * JSON key that is read and written, and a key absent from the input leaves its field null.
	 */
	@SerializedName("p_1")
	@Expose
	private String p1;
	@SerializedName("b_1")
	@Expose
	private String b1;
	@SerializedName("b_2")
	@Expose
	private String b2;
	@SerializedName("p_3")
	@Expose
	private String p3;
	@SerializedName("b_3")
	@Expose
	private String b3;
	@SerializedName("p_4")
	@Expose
	private String p4;
	@SerializedName("b_4")
	@Expose
	private String b4;
	@SerializedName("p_5")
	@Expose
	private String p5;
	@SerializedName("b_5")
	@Expose
	private String b5;
	@SerializedName("p_6")
	@Expose
	private String p6;

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getB1() {
		return b1;
	}

	public void setB1(String b1) {
		this.b1 = b1;
	}

	public String getB2() {
		return b2;
	}

	public void setB2(String b2) {
		this.b2 = b2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getB3() {
		return b3;
	}

	public void setB3(String b3) {
		this.b3 = b3;
	}

	public String getP4() {
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	public String getB4() {
		return b4;
	}

	public void setB4(String b4) {
		this.b4 = b4;
	}

	public String getP5() {
		return p5;
	}

	public void setP5(String p5) {
		this.p5 = p5;
	}

	public String getB5() {
		return b5;
	}

	public void setB5(String b5) {
		this.b5 = b5;
	}

	public String getP6() {
		return p6;
	}

	public void setP6(String p6) {
		this.p6 = p6;
	}

}
