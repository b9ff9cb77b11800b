/*
 * Holds one option value as an id and a name, read from the JSON keys pov_id and pov_name via
 * @SerializedName.
 */
package com.sh.shoe.pojo.shoesize;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Avalue {

	@SerializedName("pov_id")
	@Expose
	private String povId;
	@SerializedName("pov_name")
	@Expose
	private String povName;

	public String getPovId() {
		return povId;
	}

	public void setPovId(String povId) {
		this.povId = povId;
	}

	public String getPovName() {
		return povName;
	}

	public void setPovName(String povName) {
		this.povName = povName;
	}

}
