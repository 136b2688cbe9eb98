/*
 * Prefetches course URLs on one background thread by reading each stream to its end, and records
 * fetched entries so a URL is not read again until reset(). Callers register entries with
 * addEntry, start the thread with start(), and steer it through enqueue, changePriority, reset and
 * stop. The worker loop reads the shared vectors and the volatile flags, and sleeps 500 ms per
 * pass when there is nothing to do. Once the queue is empty, it copies the registered entries into
 * it, once per reset.
 */
package com.zenvinor.legacy.io.e3coursestats.em.session;

import com.zenvinor.shared.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class CourseCacher implements Runnable
{

	private volatile boolean stopped;
	private volatile boolean interrupted;
	private volatile boolean paused;
	/**
	 * True once the registered entries have been copied into the queue; reset() clears it so the
	 * copy happens again.
	 */
	private boolean queued;
	private String courseName;
	Vector cache;
	Vector queue;
	Vector entries;
	private String label;
	private boolean started = false;
	String currentUrl;
	int enqueueIndex;
	int processedCount;
	int addPosition;
	String currentTopic;
	private Thread thread;

	// Reads the whole stream so the content gets cached; stops early once interrupted or paused.
	private void drainStream(InputStream s)
	{
		byte buf[] = new byte[4096];
		// Cleared at the start of each stream. The paused check still applies, so a changePriority
		// issued before this point ends the read after its first block.
		interrupted = false;
		try
		{
			int read = 0;
			while ((read = s.read(buf)) >= 0)
			{
				if (true == interrupted || true == paused)
				{
					interrupted = true;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			Logger.log(8, "!!! WARNING - Problem Caching: " + ex.toString());
			interrupted = true;
		}
	}

	private void addIfAbsent(CacheEntry ce)
	{
		if (false == containsEntry(ce))
		{
			cache.addElement(ce);
		}
	}

	private boolean containsEntry(CacheEntry ce)
	{
		for (Enumeration e = cache.elements(); e.hasMoreElements();)
		{
			if (0 == ((CacheEntry) e.nextElement()).getUrl().compareTo(ce.getUrl()))
			{
				return true;
			}
		}

		return false;
	}

	public void run()
	{
		Logger.log(4, "In CourseCaching.run()");
		int totalCount = 0;
		while (false == stopped)
		{
			if (0 != queue.size())
			{
				if (false == paused)
				{
					CacheEntry ce = null;
					try
					{
						ce = (CacheEntry) queue.firstElement();
						currentUrl = ce.getUrl();
						queue.removeElement(ce);
						// Matching is by URL string, so two entries with the same URL but
						// different topics are fetched only once.
						if (false == containsEntry(ce))
						{
							// Entries with the file: scheme are dropped without being cached or
							// counted. A URL shorter than five characters makes substring throw,
							// which the generic catch below logs.
							if (false == ce.getUrl().substring(0, 5).equals("file:"))
							{
								Logger.log(4, "Attempting to Caching: " + ce.getUrl());
								InputStream open = com.zenvinor.shared.player.SecurityManager.openStream(ce.getUrl());
								if (null != open)
								{
									drainStream(open);
									open.close();
								}
								// An interrupted or failed read is not recorded as cached, so the URL can be
								// fetched again later.
								if (false == interrupted)
								{
									addIfAbsent(ce);
								}
								// Counted even when the stream could not be opened or the read was
								// interrupted.
								processedCount++;
							}
						}
					}
					catch (IOException e)
					{
						Logger.log(8, "CourseCaching.run() -- URL probably didn't exist : " + ce.getUrl());
					}
					catch (Exception e)
					{
						Logger.log(8, "CourseCaching.run() -- failed to preload file : " + ((null == ce) ? null : ce.getUrl()));
					}
				}
				else
				{
					// A paused cacher whose queue still holds work waits in 500 ms steps until
					// reset() clears the pause.
					try
					{
						Thread.sleep(500L);
					}
					catch (InterruptedException ex) { }
				}
			}
			else if (true == paused)
			{
				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException ex) { }
			}
			else if (false == queued)
			{
				// Copies the registered entries in their stored order. This branch runs again only
				// after reset() clears queued.
				queued = true;
				for (int i = 0; i < entries.size(); i++)
				{
					CacheEntry ent = (CacheEntry) entries.elementAt(i);
					queue.addElement(ent);
				}
			}
			else
			{
				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException ex) { }
			}
		}
	}

	public void stop()
	{
		// The loop notices the flag on its next pass, which can come after a 500 ms sleep or after
		// a stream finishes reading.
		stopped = true;
	}

	public void start()
	{
		// Any second call does nothing, even after stop().
		if (false == started)
		{
			started = true;
			if (null == thread)
			{
				thread = new Thread(this);
			}
			thread.start();
		}
	}

	public void enqueue(CacheEntry ce)
	{
		if (ce == null)
		{
			return;
		}

		// Inserts at enqueueIndex and then advances it, so successive calls keep their order ahead
		// of older work. With index 0 and queue [A,B], enqueuing X then Y gives [X,Y,A,B]. When
		// the index is past the end, the item is appended and the index stays where it is.
		if (enqueueIndex > queue.size())
		{
			queue.addElement(ce);
		}
		else
		{
			queue.insertElementAt(ce, enqueueIndex++);
		}
	}

	public void addEntry(String url, String ctopic)
	{
		// Uses the same insert-at-cursor scheme as enqueue. Because reset() returns addPosition to
		// 0, entries added after a reset start again at the front.
		if (addPosition > entries.size())
		{
			entries.addElement(new CacheEntry(url, ctopic));
		}
		else
		{
			entries.insertElementAt(new CacheEntry(url, ctopic), addPosition++);
		}
	}

	public void reset()
	{
		// Drops registered and cached entries and lifts any pause, so the loop refills the queue
		// from entries added afterwards. The queue itself and enqueueIndex are left untouched.
		entries.removeAllElements();
		processedCount = 0;
		addPosition = 0;
		cache.removeAllElements();
		paused = false;
		queued = false;
	}

	public void changePriority(String topic1)
	{
		// Setting both flags stops a running drainStream at its next block. The pause keeps the
		// loop from processing the rebuilt queue until reset() clears it.
		interrupted = true;
		paused = true;
		Logger.log(4, "Changing priority to topic " + topic1);
		queue.removeAllElements();
		CacheEntry topEntry = findEntry(topic1);
		for (int i = 0; i < entries.size(); i++)
		{
			CacheEntry ent = (CacheEntry) entries.elementAt(i);
			// Topics are compared with ==, so only entries holding the same String instance match.
			// The first such entry, the one findEntry returns, is left out of the queue.
			if (ent != topEntry && ent.getTopic() == topic1)
			{
				queue.addElement(ent);
			}
		}

	}

	public int getPosition()
	{
		return addPosition;
	}

	public String getCurrentTopic()
	{
		return currentTopic;
	}

	public void setCurrentTopic(String currentTopic1)
	{
		currentTopic = currentTopic1;
	}

	public CourseCacher(String coursename)
	{
		stopped = false;
		interrupted = false;
		paused = false;
		queued = false;
		courseName = null;
		entries = null;
		queue = null;
		cache = null;
		enqueueIndex = 0;
		processedCount = 0;
		addPosition = 0;
		courseName = coursename;
		queue = new Vector();
		cache = new Vector();
		entries = new Vector();
	}

	public CacheEntry findEntry(String topic1)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			CacheEntry ent = (CacheEntry) entries.elementAt(i);
			// Uses reference comparison, as changePriority does, and returns the earliest
			// registered entry for the topic, or null.
			if (ent.getTopic() == topic1)
			{
				return ent;
			}
		}

		return null;
	}
}
