/*
 * Checks RssItem's clean-up: entities and numeric references in the title are decoded, a
 * root-relative image source is made absolute, and the description keeps text and links while
 * image, span and table markup goes.
 */
package com.ralvavio.crystalreports.viewer.rss;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An item's clean-up: entities, numeric references, image, root-relative links. */
public class RssItemTest
{
	@Test
	public void cleansTitleAndDescription()
	{
		RssItem item = new RssItem("a &lt;b&gt; &quot;c&quot; &AMP; &#65;&#66;",
				"x\n<img src=\"/i.png\"/><span>s</span> <a href=\"/p\">p</a><table>t</table>", "l");
		assertEquals("a <b> \"c\" & AB", item.getTitle());
		assertEquals("http://community.example/i.png", item.getImage());
		assertEquals("x <a href=\"http://community.example/p\">p</a>", item.getDescription());
		// An absolute image source is kept unchanged.
		assertEquals("http://h/j.png", new RssItem("", "<img src=\"http://h/j.png\"/>", "").getImage());
	}
}
