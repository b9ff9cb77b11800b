/*
 * Collects the order_B* fields and an order number exchanged as JSON, with @SerializedName tying
 * each field to its exact key. It is also Serializable, so it can pass whole through Java
 * serialization, and the fixed serialVersionUID keeps earlier serialized forms loadable.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCart implements Serializable{


	/**
	 * This must stay the same for previously serialized CreditCart data to deserialize; changing
	 * it raises InvalidClassException.
	 */
	private final static long serialVersionUID = -8826752297132193957L;
	/**
	 * Keys keep their mixed case, such as order_BName; Gson matches names case-sensitively, so
	 * order_bname in the JSON would leave this field null.
	 */
	@SerializedName("order_BName")
	@Expose
	private String orderBName;
	/**
	 * This is the only numeric field. As an Integer it is null when the key is absent, and a
	 * non-integer JSON value such as 12.5 fails parsing.
	 */
	@SerializedName("order_number")
	@Expose
	private Integer orderNumber;
	@SerializedName("order_BEmail")
	@Expose
	private String orderBEmail;
	@SerializedName("order_BAddress")
	@Expose
	private String orderBAddress;
	@SerializedName("order_BCity")
	@Expose
	private String orderBCity;
	@SerializedName("order_BState")
	@Expose
	private String orderBState;
	@SerializedName("order_BPostcode")
	@Expose
	private String orderBPostcode;
	@SerializedName("order_BCountry")
	@Expose
	private String orderBCountry;
	@SerializedName("order_BPhone")
	@Expose
	private String orderBPhone;

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderBName() {
		return orderBName;
	}

	public void setOrderBName(String orderBName) {
		this.orderBName = orderBName;
	}

	public String getOrderBEmail() {
		return orderBEmail;
	}

	public void setOrderBEmail(String orderBEmail) {
		this.orderBEmail = orderBEmail;
	}

	public String getOrderBAddress() {
		return orderBAddress;
	}

	public void setOrderBAddress(String orderBAddress) {
		this.orderBAddress = orderBAddress;
	}

	public String getOrderBCity() {
		return orderBCity;
	}

	public void setOrderBCity(String orderBCity) {
		this.orderBCity = orderBCity;
	}

	public String getOrderBState() {
		return orderBState;
	}

	public void setOrderBState(String orderBState) {
		this.orderBState = orderBState;
	}

	public String getOrderBPostcode() {
		return orderBPostcode;
	}

	public void setOrderBPostcode(String orderBPostcode) {
		this.orderBPostcode = orderBPostcode;
	}

	public String getOrderBCountry() {
		return orderBCountry;
	}

	public void setOrderBCountry(String orderBCountry) {
		this.orderBCountry = orderBCountry;
	}

	public String getOrderBPhone() {
		return orderBPhone;
	}

	public void setOrderBPhone(String orderBPhone) {
		this.orderBPhone = orderBPhone;
	}

}
