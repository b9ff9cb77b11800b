/*
 * Gson fills aid and aname as text and avalue as a list of Avalue, which starts empty so a group
 * without values iterates as empty.
 */
package com.sh.shoe.pojo.shoesize;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute group (for shoes: "Size") with its values.
 */
public class Top {

	@Expose
	private String aid;
	@Expose
	private String aname;
	@Expose
	private List<Avalue> avalue = new ArrayList<Avalue>();

	public String getAid() {
		return aid;
	}

	public String getAname() {
		return aname;
	}

	public List<Avalue> getAvalue() {
		return avalue;
	}

}
