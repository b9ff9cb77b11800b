/*
 * Wraps the list found under the JSON key "post_cate", which Gson maps onto postCate.
 */
package com.sh.shoe.pojo.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsType {

	/**
	 * Starts as an empty list, so a freshly constructed object returns a list rather than null
	 * until setPostCate is given null.
	 */
	@Expose
	@SerializedName("post_cate")
	private List<PostCate> postCate = new ArrayList<PostCate>();

	public List<PostCate> getPostCate() {
		return postCate;
	}

	public void setPostCate(List<PostCate> postCate) {
		this.postCate = postCate;
	}
	
}
