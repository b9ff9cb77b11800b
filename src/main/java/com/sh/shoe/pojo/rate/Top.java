/*
 * Holds one currency entry read from the JSON keys cur_name, cur_code, cur_symbol and cur_rate,
 * which @SerializedName maps onto camel-case fields.
 */
package com.sh.shoe.pojo.rate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Top {

	@SerializedName("cur_name")
	@Expose
	private String curName;
	@SerializedName("cur_code")
	@Expose
	private String curCode;
	@SerializedName("cur_symbol")
	@Expose
	private String curSymbol;
	/**
	 * The rate arrives and stays a String; callers must parse it before arithmetic and must handle
	 * a null or non-numeric value themselves.
	 */
	@SerializedName("cur_rate")
	@Expose
	private String curRate;

	public String getCurName() {
		return curName;
	}

	public void setCurName(String curName) {
		this.curName = curName;
	}

	public String getCurCode() {
		return curCode;
	}

	public void setCurCode(String curCode) {
		this.curCode = curCode;
	}

	public String getCurSymbol() {
		return curSymbol;
	}

	public void setCurSymbol(String curSymbol) {
		this.curSymbol = curSymbol;
	}

	public String getCurRate() {
		return curRate;
	}

	public void setCurRate(String curRate) {
		this.curRate = curRate;
	}

}
