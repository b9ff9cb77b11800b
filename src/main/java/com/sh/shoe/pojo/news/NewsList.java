/*
 * Gson target for the news reply: tag as text beside a list of Content posts, the list kept empty
 * when absent.
 */
package com.sh.shoe.pojo.news;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list; tag "0" means there is no news.
 */
public class NewsList {

	@Expose
	private String tag;
	@Expose
	private List<Content> content = new ArrayList<Content>();

	public String getTag() {
		return tag;
	}

	public List<Content> getContent() {
		return content;
	}

}
