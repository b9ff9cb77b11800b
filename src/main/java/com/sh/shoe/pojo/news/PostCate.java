package com.sh.shoe.pojo.news;

/**
 * A news category, the element type of NewsType's list; none of its values is read.
 */
public class PostCate {

}
