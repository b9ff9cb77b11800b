/*
 * Holds one shoe detail record: ten exposed String fields plus a list of Paddpic entries, filled
 * by Gson from keys equal to the field names. Being Serializable, the whole record can go through
 * Java serialization, which also requires each Paddpic in the list to be serializable or writing
 * throws NotSerializableException.
 */
package com.sh.shoe.pojo.shoedetail;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

	/**
	 * Keep this fixed so stored forms stay readable; altering it makes them fail with
	 * InvalidClassException.
	 */
	private final static long serialVersionUID = 2151584949383866036L;
	@Expose
	private String pid;
	@Expose
	private String pname;
	@Expose
	private String psrc;
	@Expose
	private String pmodel;
	@Expose
	private String pquanlity;
	@Expose
	private String pweight;
	/**
	 * pprice, pspecial, pweight and pquanlity are all Strings, so no numeric checking happens when
	 * they are read.
	 */
	@Expose
	private String pprice;
	@Expose
	private String pspecial;
	@Expose
	private String pdesc;
	@Expose
	private String patt;
	/**
	 * Starts empty rather than null; getPaddpic hands out this same list, so edits through it
	 * change the record, while setPaddpic replaces the reference outright.
	 */
	@Expose
	private List<Paddpic> paddpic = new ArrayList<Paddpic>();



	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPsrc() {
		return psrc;
	}

	public void setPsrc(String psrc) {
		this.psrc = psrc;
	}

	public String getPmodel() {
		return pmodel;
	}

	public void setPmodel(String pmodel) {
		this.pmodel = pmodel;
	}

	public String getPquanlity() {
		return pquanlity;
	}

	public void setPquanlity(String pquanlity) {
		this.pquanlity = pquanlity;
	}

	public String getPweight() {
		return pweight;
	}

	public void setPweight(String pweight) {
		this.pweight = pweight;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getPspecial() {
		return pspecial;
	}

	public void setPspecial(String pspecial) {
		this.pspecial = pspecial;
	}

	public String getPdesc() {
		return pdesc;
	}

	public void setPdesc(String pdesc) {
		this.pdesc = pdesc;
	}

	public String getPatt() {
		return patt;
	}

	public void setPatt(String patt) {
		this.patt = patt;
	}

	public List<Paddpic> getPaddpic() {
		return paddpic;
	}

	public void setPaddpic(List<Paddpic> paddpic) {
		this.paddpic = paddpic;
	}
	
	
}
