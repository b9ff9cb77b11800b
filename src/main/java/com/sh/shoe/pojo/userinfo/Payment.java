/*
 * Gathers twenty-one String values exchanged as JSON: two parallel groups of forename, surname,
 * postcode, phone, city, state and country, with keys ending in _m and _s, plus p_1 and p_3
 * through p_8. @SerializedName binds each field to its exact key, and Serializable with a fixed
 * serialVersionUID lets the whole object travel through Java serialization.
 */
package com.sh.shoe.pojo.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable{

	/**
	 * Changing this value makes Payment objects serialized earlier fail to read back with
	 * InvalidClassException.
	 */
	private final static long serialVersionUID = 4551766253167418407L;
	/**
	 * Java names drop the underscores and use capitals, but Gson goes by the annotation only.
	 * FORENAME_m in the JSON fills FORENAMEM, and a key spelled differently leaves the field null.
	 */
	@SerializedName("FORENAME_m")
	@Expose
	private String FORENAMEM;
	@SerializedName("SURNAME_m")
	@Expose
	private String SURNAMEM;
	@SerializedName("POST_CODE_m")
	@Expose
	private String POSTCODEM;
	@SerializedName("phone_m")
	@Expose
	private String phoneM;
	/**
	 * p_1 and p_3 through p_8 carry no _m or _s suffix and are read and written independently of
	 * either group.
	 */
	@SerializedName("p_3")
	@Expose
	private String p3;
	@SerializedName("city_m")
	@Expose
	private String cityM;
	@SerializedName("STATE_m")
	@Expose
	private String STATEM;
	@SerializedName("COUNTRY_m")
	@Expose
	private String COUNTRYM;
	/**
	 * This group mirrors the _m group field for field and differs only in the suffix of each key.
	 */
	@SerializedName("FORENAME_s")
	@Expose
	private String FORENAMES;
	@SerializedName("SURNAME_s")
	@Expose
	private String SURNAMES;
	@SerializedName("POST_CODE_s")
	@Expose
	private String POSTCODES;
	@SerializedName("phone_s")
	@Expose
	private String phoneS;
	@SerializedName("p_4")
	@Expose
	private String p4;
	@SerializedName("p_5")
	@Expose
	private String p5;
	@SerializedName("city_s")
	@Expose
	private String cityS;
	@SerializedName("STATE_s")
	@Expose
	private String STATES;
	@SerializedName("COUNTRY_s")
	@Expose
	private String COUNTRYS;
	@SerializedName("p_6")
	@Expose
	private String p6;
	@SerializedName("p_7")
	@Expose
	private String p7;
	@SerializedName("p_8")
	@Expose
	private String p8;
	@SerializedName("p_1")
	@Expose
	private String p1;

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getCityM() {
		return cityM;
	}

	public void setCityM(String cityM) {
		this.cityM = cityM;
	}

	public String getSTATEM() {
		return STATEM;
	}

	/**
	 * The parameter sTATEM differs from the field STATEM only by case, so the bare assignment
	 * reaches the field. Renaming the parameter to STATEM would make this line assign the
	 * parameter to itself and leave the field unset.
	 */
	public void setSTATEM(String sTATEM) {
		STATEM = sTATEM;
	}

	public String getCOUNTRYM() {
		return COUNTRYM;
	}

	public void setCOUNTRYM(String cOUNTRYM) {
		COUNTRYM = cOUNTRYM;
	}

	public String getFORENAMEM() {
		return FORENAMEM;
	}

	/**
	 * This setter follows the same case-shifted parameter pattern as setSTATEM, so keep the names
	 * distinct or add "this.".
	 */
	public void setFORENAMEM(String fORENAMEM) {
		FORENAMEM = fORENAMEM;
	}

	public String getSURNAMEM() {
		return SURNAMEM;
	}

	public void setSURNAMEM(String sURNAMEM) {
		SURNAMEM = sURNAMEM;
	}

	public String getPOSTCODEM() {
		return POSTCODEM;
	}

	public void setPOSTCODEM(String pOSTCODEM) {
		POSTCODEM = pOSTCODEM;
	}

	public String getPhoneM() {
		return phoneM;
	}

	public void setPhoneM(String phoneM) {
		this.phoneM = phoneM;
	}

	public String getP4() {
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	public String getP5() {
		return p5;
	}

	public void setP5(String p5) {
		this.p5 = p5;
	}

	public String getCityS() {
		return cityS;
	}

	public void setCityS(String cityS) {
		this.cityS = cityS;
	}

	public String getSTATES() {
		return STATES;
	}

	public void setSTATES(String sTATES) {
		STATES = sTATES;
	}

	public String getCOUNTRYS() {
		return COUNTRYS;
	}

	public void setCOUNTRYS(String cOUNTRYS) {
		COUNTRYS = cOUNTRYS;
	}

	public String getFORENAMES() {
		return FORENAMES;
	}

	public void setFORENAMES(String fORENAMES) {
		FORENAMES = fORENAMES;
	}

	public String getSURNAMES() {
		return SURNAMES;
	}

	public void setSURNAMES(String sURNAMES) {
		SURNAMES = sURNAMES;
	}

	public String getPOSTCODES() {
		return POSTCODES;
	}

	public void setPOSTCODES(String pOSTCODES) {
		POSTCODES = pOSTCODES;
	}

	public String getPhoneS() {
		return phoneS;
	}

	public void setPhoneS(String phoneS) {
		this.phoneS = phoneS;
	}

	public String getP6() {
		return p6;
	}

	public void setP6(String p6) {
		this.p6 = p6;
	}

	public String getP7() {
		return p7;
	}

	public void setP7(String p7) {
		this.p7 = p7;
	}

	public String getP8() {
		return p8;
	}

	public void setP8(String p8) {
		this.p8 = p8;
	}

}
