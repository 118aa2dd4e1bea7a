package com.ralvavio.crystalreports.viewer.rss;

import java.util.List;

/**
 * Receives the items of the feed each time the RSS service has read it; may be called off the UI
 * thread.
 */
public interface IRssConsumer {
	void consumeRssItems(List<IRssItem> items);
}
