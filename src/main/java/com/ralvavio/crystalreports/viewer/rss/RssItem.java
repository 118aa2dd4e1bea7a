/*
 * Holds one feed entry built from raw title, description and link text. The constructor decodes
 * HTML entities in the title and link, and turns the description into trimmed HTML. While cleaning
 * the description it also records the first image source as the item's image, so the image is only
 * ever set during construction. Author and date are always null.
 */
package com.ralvavio.crystalreports.viewer.rss;

import com.crystaldecisions.reports.common.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RssItem implements IRssItem {
	private String title = null;
	private String description = null;
	private String link = null;
	private String image = null;

	public RssItem(String title, String description, String link) {
		this.title = cleanUpHTMLEncoding(title);
		this.description = cleanUpDescription(description);
		this.link = cleanUpHTMLEncoding(link);
	}

	//
	// IRssItem Interface
	//

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getLink() {
		return this.link;
	}

	public String getAuthor() {
		return null;
	}

	public String getDate() {
		return null;
	}

	public String getImage() {
		return this.image;
	}

	//
	// Helper Functions
	//

	private String cleanUpHTMLEncoding(String htmlenc) {
		String ret = htmlenc;
		// Named entities are matched case-insensitively and decoded before numeric references and
		// '&amp;'; for example "&amp;lt;" is not matched here and ends up as the literal text
		// "&lt;".
		ret = ret.replaceAll("&[lL][tT];", "<");
		ret = ret.replaceAll("&[gG][tT];", ">");
		ret = ret.replaceAll("&[qQ][uU][oO][tT];", "\"");

		StringBuffer buf = new StringBuffer();

		// decode numeric character references (&#NNN;)
		Pattern p = Pattern.compile("&#\\d+?;");
		Matcher m = p.matcher(ret);
		int i = 0;
		while (m.find()) {
			// Copies the plain text between the end of the previous reference and the start of
			// this one.
			buf.append(ret.subSequence(i, m.start()));
			// The digits sit between the leading "&#" and the trailing ";", so "&#65;" yields
			// "65", which becomes 'A'.
			buf.append((char) Integer.valueOf(ret.substring(m.start() + 2, m.end() - 1)).intValue());
			i = m.end();
		}
		// Appends the text after the last reference; with no references the string passes through
		// unchanged.
		buf.append(ret.substring(i));
		ret = buf.toString();
		// '&amp;' last, so text it leaves behind is not decoded again
		ret = ret.replaceAll("&[aA][mM][pP];", "&");

		return ret;
	}

	private String cleanUpDescription(String dirtyDesc) {
		if (null == dirtyDesc) {
			return null;
		}
		String cleanDesc = dirtyDesc;

		// Newlines are dropped first because '.' in the reluctant patterns below does not match
		// line terminators, and tags spanning lines would otherwise survive.
		cleanDesc = cleanDesc.replaceAll("\n", StringUtil.EMPTY_STRING);
		// Entities are decoded before the tag patterns run, so markup sent as "&lt;img ...&gt;"
		// becomes a real tag that those patterns can find.
		cleanDesc = cleanUpHTMLEncoding(cleanDesc);

		cleanDesc = cleanDesc.replaceAll("<!-- Site Rating -->.*?<!-- Site Rating End -->", StringUtil.EMPTY_STRING);

		// Take Screen Shot

		// find <img .../>
		Pattern p = Pattern.compile("<img.*?/>");
		Matcher m = p.matcher(cleanDesc);
		// Only the first self-closing img tag is examined; the image must be captured here, before
		// the img removals below erase it.
		if (m.find()) {
			String imgTag = cleanDesc.substring(m.start(), m.end());

			// is the source an absolute http URL?
			p = Pattern.compile("[hH][tT][tT][pP]://.*?\"");
			m = p.matcher(imgTag);
			if (m.find()) {
				image = imgTag.substring(m.start(), m.end() - 1);
			} else {
				// is the href starting off a root
				p = Pattern.compile("/.*?\"");
				m = p.matcher(imgTag);
				if (m.find()) {
					image = "http://community.example" + imgTag.substring(m.start(), m.end() - 1);
				}
			}
		}

		// Removes span, img (paired and self-closing) and table markup, leaving only text and
		// links.
		cleanDesc = cleanDesc.replaceAll("<\\s*[sS][pP][aA][nN].*?[sS][pP][aA][nN]\\s*>", StringUtil.EMPTY_STRING);
		cleanDesc = cleanDesc.replaceAll("<\\s*[iI][mM][gG].*?[iI][mM][gG]\\s*>", StringUtil.EMPTY_STRING);
		cleanDesc = cleanDesc.replaceAll("<\\s*[iI][mM][gG].*?/\\s*>", StringUtil.EMPTY_STRING);
		cleanDesc = cleanDesc.replaceAll("<\\s*[tT][aA][bB][lL][eE].*?[tT][aA][bB][lL][eE]\\s*>",
				StringUtil.EMPTY_STRING);

		// make root-relative links absolute
		cleanDesc = cleanDesc.replaceAll("<\\s*[aA].*?[hH][rR][eE][fF]\\s*=\"/",
				"<a href=\"http://community.example/");

		// These site-specific blocks are matched case-sensitively, unlike the tag removals above.
		cleanDesc = cleanDesc.replaceAll("<DIV class=\"bo_rate\">.*?</DIV>", StringUtil.EMPTY_STRING);
		cleanDesc = cleanDesc.replaceAll("<br clear=\"all\"/>", StringUtil.EMPTY_STRING);

		return cleanDesc;
	}
}
