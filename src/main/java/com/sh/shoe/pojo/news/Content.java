/*
 * Gson fills each field from the snake_case key named in its annotation, post_title into postTitle
 * for instance; a key missing from the reply leaves its field null.
 */
package com.sh.shoe.pojo.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news post; postUrl is the page the detail screen shows.
 */
public class Content {

	@SerializedName("post_url")
	@Expose
	private String postUrl;
	@SerializedName("post_title")
	@Expose
	private String postTitle;
	@SerializedName("post_author")
	@Expose
	private String postAuthor;
	/**
	 * The time stays the server's text; nothing here parses it.
	 */
	@SerializedName("post_time")
	@Expose
	private String postTime;
	@SerializedName("post_img")
	@Expose
	private String postImg;

	public String getPostUrl() {
		return postUrl;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public String getPostAuthor() {
		return postAuthor;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getPostImg() {
		return postImg;
	}

}
