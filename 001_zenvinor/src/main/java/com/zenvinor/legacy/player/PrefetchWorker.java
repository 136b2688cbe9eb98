package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.courseinterface.PageLayout;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;

/**
 * The body of the <CODE>__PRE_FETCHER</CODE> thread. It loads one set of pages at a time into the
 * PageBuffer given to load(), marking each page as loaded, so that the foreground can wait for a
 * single page. A new load() replaces a request that has not started; cancel() stops the current
 * one between pages.
 */
class PrefetchWorker implements Runnable {
	private PagePrefetcher prefetcher;

	// the request: set by load(), taken by run()
	private PageBuffer buffer;
	private int engineState, lesson, topic, configRetry;
	private PageNavigator nav;

	private boolean requested = false;	// a request waits to be taken
	private boolean busy = false;		// a request is being loaded
	private boolean cancelled = false;
	private boolean stopped = false;

	/** Set once the thread has started and waits for requests. */
	public boolean ready = false;

	PrefetchWorker(PagePrefetcher prefetcher) {
		this.prefetcher = prefetcher;
	}

	public synchronized void load(PageBuffer buffer, int engineState, int lesson, int topic,
			PageNavigator nav, int configRetry) {
		this.buffer = buffer;
		this.engineState = engineState;
		this.lesson = lesson;
		this.topic = topic;
		this.nav = nav;
		this.configRetry = configRetry;
		requested = true;
		notifyAll();
	}

	/**
	 * Drops a request not yet taken and stops the current one after the page being built.
	 */
	public synchronized void cancel() {
		requested = false;
		cancelled = true;
	}

	/**
	 * Ends the thread once the current page is built.
	 */
	public synchronized void shutdown() {
		stopped = true;
		requested = false;
		cancelled = true;
		notifyAll();
	}

	/** True when no request waits and none is being loaded. */
	public synchronized boolean isFinished() {
		return !requested && !busy;
	}

	/** True while no request is being loaded. */
	public synchronized boolean isIdle() {
		return !busy;
	}

	public void run() {
		ready = true;
		while (true) {
			PageBuffer target;
			PageNavigator targetNav;
			int targetState, targetLesson, targetTopic, targetRetry;
			synchronized (this) {
				while (!requested && !stopped) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				if (stopped) {
					break;
				}
				requested = false;
				cancelled = false;
				busy = true;
				target = buffer;
				targetState = engineState;
				targetLesson = lesson;
				targetTopic = topic;
				targetNav = nav;
				targetRetry = configRetry;
			}

			loadWithRetry(target, targetState, targetLesson, targetTopic, targetNav, targetRetry);

			synchronized (this) {
				busy = false;
				notifyAll();
			}
		}
		ready = false;
		prefetcher = null;
	}

	/**
	 * An IOException is passed up only while retries remain: each one waits RETRY_DURATION and
	 * tries again with one retry less; at 0 the failures become error pages.
	 */
	private void loadWithRetry(PageBuffer target, int engineState, int lesson, int topic,
			PageNavigator nav, int retry) {
		while (!isCancelled()) {
			try {
				fill(target, engineState, lesson, topic, nav, retry);
				return;
			} catch (IOException e) {
				System.out.println("Retrying loadPages for lesson: " + lesson + " topic: " + topic);
				try {
					Thread.sleep(Settings.getInstance().getInt("RETRY_DURATION"));
				} catch (InterruptedException e1) {
					return;
				}
				retry--;
			}
		}
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	// Builds the pages in order; the slots of a cancelled load stay not loaded.
	private void fill(PageBuffer target, int engineState, int lesson, int topic,
			PageNavigator nav, int retry) throws IOException {
		PageIterator i = prefetcher.loadContent(engineState, lesson, topic, retry);
		Page newPage;
		PageInfo np;

		synchronized (i) {
			i.rewind();
			Page[] pages = new Page[i.size()];
			target.loaded = new boolean[i.size()];
			target.pages = pages;
			int outIndex = 0;
			int lastPageItem = 0;
			while (i.hasNext() && !isCancelled()) {
				try {
					// item numbers run on across layout pages, except in E3 or without a topic
					np = i.next();
					if (np instanceof PageLayout && !Settings.getInstance().isE3Launch() && topic != -1) {
						lastPageItem = ((MultiItemPage) np).getCellCount(lastPageItem);
					}
					newPage = np.createPage(nav);
					pages[outIndex] = newPage;
					prefetcher.initPage(lesson, topic, newPage);
					newPage.requestNavigation(nav);
				} catch (IOException e) {
					e.printStackTrace();
					if (retry > 0) {
						throw e;
					}
					// fill all remaining slots with error pages
					for (int z = outIndex; z < pages.length; z++) {
						pages[z] = errorPage(e, nav);
						target.loaded[z] = true;
					}
					target.lastLoaded = pages.length - 1;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					pages[outIndex] = errorPage(e, nav);
				}
				target.lastLoaded = outIndex;
				target.loaded[outIndex] = true;
				outIndex++;
			}
		}
	}

	private Page errorPage(Exception e, PageNavigator nav) {
		try {
			return PlayerController.getInstance().getCourseLoader().createMessagePage(
					PagePrefetcher.apologyText + e, "Internal Error", -1).createPage(nav);
		} catch (Exception e2) {
			e2.printStackTrace();
			return null;
		}
	}
}
