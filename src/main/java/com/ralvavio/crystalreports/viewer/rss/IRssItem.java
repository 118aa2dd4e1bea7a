package com.ralvavio.crystalreports.viewer.rss;

/**
 * One item of an RSS feed.
 */
public interface IRssItem {
	String getTitle();

	String getDescription();

	String getLink();

	String getAuthor();

	String getDate();

	String getImage();
}
