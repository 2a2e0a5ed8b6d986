package com.lantavan.ayocar.Model;

/**
 * One article (攻略) of the list; its page is article/show-<article_id>.html.
 */
public class ArtsBean {

	private String article_id;
	private String title;

	public String getArticle_id() {
		return article_id;
	}

	public String getTitle() {
		return title;
	}
}
