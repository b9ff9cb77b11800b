/*
 * Describes one order line (productsName, quanlity, poname, pvname and price) that Gson reads from
 * JSON and that Java serialization can also write, keyed by a fixed serialVersionUID.
 */
package com.sh.shoe.pojo.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Orderinfo  implements Serializable{

	/**
	 * Changing this number makes previously serialized Orderinfo bytes fail to load with
	 * InvalidClassException.
	 */
	private final static long serialVersionUID = -4602776993378550015L;
	@SerializedName("products_name")
	@Expose
	private String productsName;
	/**
	 * quanlity and price are Integer wrappers, so they stay null when absent, and unboxing them
	 * into int then throws NullPointerException.
	 */
	@Expose
	private Integer quanlity;
	@Expose
	private String poname;
	@Expose
	private String pvname;
	@Expose
	private Integer price;
	
	public String getProductsName() {
		return productsName;
	}
	public void setProductsName(String productsName) {
		this.productsName = productsName;
	}
	public Integer getQuanlity() {
		return quanlity;
	}
	public void setQuanlity(Integer quanlity) {
		this.quanlity = quanlity;
	}
	public String getPoname() {
		return poname;
	}
	public void setPoname(String poname) {
		this.poname = poname;
	}
	public String getPvname() {
		return pvname;
	}
	public void setPvname(String pvname) {
		this.pvname = pvname;
	}
	public Integer getPrice() {
		return price;
	}
	public void setPrice(Integer price) {
		this.price = price;
	}

}
