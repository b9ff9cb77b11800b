/*
 * Plain holder for one cart line, filled through the constructor. Every field is fixed after
 * construction except count, which setCount replaces, so a quantity change edits the object in
 * place. All values, count and price included, are text and need parsing before arithmetic.
 */
package com.sh.shoe.pojo.userinfo;

/**
 * One row of the local tbCart table; all values are kept as the text the cursor returns.
 */
public class Cart {

	private String userId;
	private String productId;
	private String productName;
	private String productImg;
	private String count;
	private String cid;
	private String povId;
	private String size;
	private String price;
	private String pInfo;

	/**
	 * All ten parameters are Strings, so the compiler won't catch two swapped arguments; keep the
	 * order from userId to pInfo.
	 */
	public Cart(String userId, String productId, String productName, String productImg, String count,
			String cid, String povId, String size, String price, String pInfo) {
		this.userId = userId;
		this.productId = productId;
		this.productName = productName;
		this.productImg = productImg;
		this.count = count;
		this.cid = cid;
		this.povId = povId;
		this.size = size;
		this.price = price;
		this.pInfo = pInfo;
	}

	public String getUserId() {
		return userId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductImg() {
		return productImg;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCid() {
		return cid;
	}

	public String getPovId() {
		return povId;
	}

	public String getSize() {
		return size;
	}

	public String getPrice() {
		return price;
	}

	public String getpInfo() {
		return pInfo;
	}

}
