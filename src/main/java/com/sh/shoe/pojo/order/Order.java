/*
 * One element of AllOrder's list: Gson fills date, status, total and shipping fee as text beside
 * the id, and fills orderinfo with the order's Orderinfo lines, which stays empty when the key is
 * absent.
 */
package com.sh.shoe.pojo.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One past order with its lines. The id is read as text, whether the JSON holds it as text or as
 * a number.
 */
public class Order {

	@Expose
	private String oid;
	@Expose
	private String odate;
	@Expose
	private String ostatus;
	@Expose
	private String ototal;
	/**
	 * The key carries an underscore, so the annotation is needed for oshippingFee to be filled.
	 */
	@SerializedName("oshipping_fee")
	@Expose
	private String oshippingFee;
	/**
	 * An ArrayList, so it can travel in an Intent as Serializable.
	 */
	@Expose
	private List<Orderinfo> orderinfo = new ArrayList<Orderinfo>();

	public String getOid() {
		return oid;
	}

	public String getOdate() {
		return odate;
	}

	public String getOstatus() {
		return ostatus;
	}

	public String getOtotal() {
		return ototal;
	}

	public String getOshippingFee() {
		return oshippingFee;
	}

	public List<Orderinfo> getOrderinfo() {
		return orderinfo;
	}

}
