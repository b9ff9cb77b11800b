/*
 * Holds six String values for an order result (OrderID, Currency, Amount, Code, Status and
 * MD5info) behind plain getters and setters, with no validation or conversion anywhere.
 */
package com.sh.shoe.pojo.creditcartresult;

public class Order {

	/**
	 * Every value, Amount included, stays a String; nothing here parses or checks it, and each
	 * setter stores null or an empty value exactly as given.
	 */
	private String OrderID;
	private String Currency;
	private String Amount;
	private String Code;
	private String Status;
	private String MD5info;

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getOrderID() {
		return OrderID;
	}
	
	public void setCurrency(String Currency) {
		this.Currency = Currency;
	}

	public String getCurrency() {
		return Currency;
	}
	
	public void setAmount(String Amount) {
		this.Amount = Amount;
	}

	public String getAmount() {
		return Amount;
	}
	
	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getCode() {
		return Code;
	}
	
	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getStatus() {
		return Status;
	}
	
	public void setMD5info(String MD5info) {
		this.MD5info = MD5info;
	}

	public String getMD5info() {
		return MD5info;
	}

}
