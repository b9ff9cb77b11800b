/*
 * Carries one customer's name, phone, address, country and that country's two shipping fees, all
 * as strings, in a Serializable object. The constructor sets every field once and the class has no
 * setters, so after construction the getters only read. Expose marks every field for Gson, and the
 * two fee fields are read from the sf_start and sf_add keys rather than their Java names.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A customer's profile, read from customer_info and handed back by the edit screen in an Intent.
 * country is the country's name, countryId its number; sfStart and sfAdd are that country's
 * shipping fees as text.
 */
public class UserInfo implements Serializable {

	/**
	 * Kept fixed so a serialized instance still reads back after the class changes, as long as its
	 * fields stay compatible.
	 */
	private final static long serialVersionUID = -3176451170584712530L;
	@Expose
	private String firstName;
	@Expose
	private String lastName;
	@Expose
	private String telephone;
	@Expose
	private String address;
	@Expose
	private String city;
	@Expose
	private String province;
	@Expose
	private String country;
	@Expose
	private String countryId;
	@Expose
	private String zipPostalcode;
	@SerializedName("sf_start")
	@Expose
	private String sfStart;
	@SerializedName("sf_add")
	@Expose
	private String sfAdd;

	/**
	 * Takes the values in field order. All eleven are Strings, so swapping two arguments still
	 * compiles, and callers must keep this order.
	 */
	public UserInfo(String firstName, String lastName, String telephone, String address, String city,
			String province, String country, String countryId, String zipPostalcode, String sfStart,
			String sfAdd) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.telephone = telephone;
		this.address = address;
		this.city = city;
		this.province = province;
		this.country = country;
		this.countryId = countryId;
		this.zipPostalcode = zipPostalcode;
		this.sfStart = sfStart;
		this.sfAdd = sfAdd;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public String getZipPostalcode() {
		return zipPostalcode;
	}

	public String getSfStart() {
		return sfStart;
	}

	public String getSfAdd() {
		return sfAdd;
	}

}
