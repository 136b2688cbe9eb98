/*
 * Pairs a URL with a topic string. CourseCacher treats the URL as an entry's identity and compares
 * topics by reference.
 */
package com.zenvinor.legacy.io.e3coursestats.em.session;

public class CacheEntry
{

	private String url;
	private String topic;

	public String getTopic()
	{
		return topic;
	}

	public String getUrl()
	{
		return url;
	}

	public CacheEntry(String u, String t)
	{
		url = null;
		topic = null;
		url = u;
		topic = t;
	}

	@SuppressWarnings("unused")
	private CacheEntry()
	{
		url = null;
		topic = null;
	}
}
