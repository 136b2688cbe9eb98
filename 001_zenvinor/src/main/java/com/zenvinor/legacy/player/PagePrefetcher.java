package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.AssetIOException;
import com.zenvinor.legacy.io.CourseIOException;
import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.io.courseinterface.ArrayPageIterator;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageLayout;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.io.UTFDataFormatException;

/**
 the <CODE>PagePrefetcher</CODE> is responsible for loading
 pages asynchronously on a background thread.
*/
public class PagePrefetcher implements CourseInterfaceConstants {
	private PageBuffer pendingPages, currentPages;
	private NavigationState navigation;
	private PrefetchWorker worker;
	private Thread prefetchThread;
	private int loadedKey;
	/**
	 * Static, so configure() affects every instance. It is set true at class load, so configure()
	 * must run before startWorker() to take effect.
	 */
	private static boolean enabled;
	private static final String PREFETCHER_THREAD_NAME = "__PRE_FETCHER";
	static final String apologyText;

    static {
        PlayerContext pc = PlayerContext.getInstance();
        apologyText = pc.getString("M_ZenvinorApologizes");
        enabled = true;
    }


	/**
	 * Lesson goes in the high 16 bits and topic in the low 16. Only state 0 (a topic) keeps the
	 * topic; every other state shares one key per lesson. Example: lesson 3, topic 5, state 0
	 * gives 0x00030005; any other state gives 0x0003ffff. Topic -1 with state 0 packs to -1, the
	 * value loadedKey holds when nothing is loaded.
	 */
	private int packKey(int lesson, int topic, int engineState) {
		if (engineState != 0) {
			topic = 0xffff;
		}
		return (lesson << 16) | topic;
	}

    public void initPage(int lesson, int topic, Page pg) {
        pg.broadcastState(lesson, topic, navigation);
	}


	private void seekPage(int lesson) {
		// Example: lesson 3 moves to lesson 1; lessons 0 and 1 leave the position unchanged.
		int pos = lesson - 2;
		if (pos >= 0) {
			navigation.unloadSection(pos);
		}
	}


	/**
	 * Moves back two topics, wrapping into the previous lesson. Example: lesson 2, topic 1 with 4
	 * topics in lesson 1 moves to lesson 1, topic 3.
	 */
	private void seekLocation(int lesson, int topic) {
		int newTopic = topic - 2;
		int newLesson = lesson - 1;

		if (newTopic >= 0) {
			navigation.unloadItem(lesson, newTopic);
			return;
		} else if (newLesson >= 0) {
			newTopic += navigation.getItemCount(newLesson);
			if (newTopic >= 0) {
				navigation.unloadItem(newLesson, newTopic);
				return;
			}
		}

		/*
		    Leave digital bookmark pointer where it is.
		 */
	}


    private PageIterator errorPageSet(String  content, String  header) {
        PageInfo[] pages = {
            PlayerController.getInstance().getCourseLoader().createMessagePage(
			    content, header, 8
			)
        };
        return new ArrayPageIterator(pages);
    }


    PageIterator loadContent(int engState, int aLesson, int aTopic, int iterateIndex)
	throws IOException {
        String failedAboutStr = null;
        // These lookups run outside the try below, so a failure here reaches the caller instead of
        // becoming an error page. CODE_4B and unknown states build no text, so failedAboutStr
        // stays null.
        switch (engState) {
		case EngineConstants.CODE_0C:
            StringBuffer buf00 = new StringBuffer();
            PlayerContext pc = PlayerContext.getInstance();
            buf00.append(pc.getString("M_TheTopic")).append(" ");
            buf00.append(navigation.getItem(aLesson, aTopic).getType()).append(" |p ");
            failedAboutStr = buf00.toString();
			break;

		case EngineConstants.CODE_1C:
            StringBuffer buf10 = new StringBuffer();
            PlayerContext pc2 = PlayerContext.getInstance();
            buf10.append(pc2.getString("M_TheLessonPretest")).append(" ");
            buf10.append(navigation.getLesson(aLesson).getTitle()).append(" |p ");
            failedAboutStr = buf10.toString();
			break;

		case EngineConstants.CODE_2B:
            StringBuffer buf12 = new StringBuffer();
            PlayerContext pc3 = PlayerContext.getInstance();
            buf12.append(pc3.getString("M_TheLessonTest")).append(" ");
            buf12.append(navigation.getLesson(aLesson).getTitle()).append(" |p ");
            failedAboutStr = buf12.toString();
            break;

		case EngineConstants.CODE_7:
            StringBuffer buf21 = new StringBuffer();
            PlayerContext pc4 = PlayerContext.getInstance();
            buf21.append(pc4.getString("M_TheCoursePretest")).append(" ");
            buf21.append(navigation.getCourse().getAuthor()).append(" |p ");
            failedAboutStr = buf21.toString();
            break;

		case EngineConstants.CODE_8:
            StringBuffer buf22 = new StringBuffer();
            PlayerContext pc5 = PlayerContext.getInstance();
            buf22.append(pc5.getString("M_TheCourseTest")).append(" ");
            buf22.append(navigation.getCourse().getAuthor()).append(" |p ");
            failedAboutStr = buf22.toString();
            break;

		case EngineConstants.CODE_9:
            StringBuffer buf20 = new StringBuffer();
            PlayerContext pc6 = PlayerContext.getInstance();
            buf20.append(pc6.getString("M_TheTopicTest")).append(" ");
            buf20.append(navigation.getItem(aLesson, aTopic).getType()).append(" |p ");
            failedAboutStr = buf20.toString();
			break;
		}

		try {
			switch (engState) {
				case EngineConstants.CODE_4B:
					if (Settings.getInstance().isE3Launch()) {
						seekLocation(aLesson, aTopic);
						return navigation.getItem(aLesson, aTopic).createDefaultPage();
					}

					// fall through to CODE_0C

				case EngineConstants.CODE_0C:	// topic
					seekLocation(aLesson, aTopic);
					return navigation.getItem(aLesson, aTopic).createDefaultPage();

				case EngineConstants.CODE_9:	// topic test
					PageIterator pageIter9 =
						navigation.getItem(aLesson, aTopic).createPage(NavigationState.reorderAssessments);
					return pageIter9;

				case EngineConstants.CODE_1C:	// lesson pre-test
				case EngineConstants.CODE_2B:	//   lesson test
					PageIterator pageIter2C =
						navigation.getLesson(aLesson).createIterator(NavigationState.reorderAssessments);
					seekPage(aLesson);
					return pageIter2C;

				case EngineConstants.CODE_7:	// course pre-test
				case EngineConstants.CODE_8:	//   course test
					return navigation.getCourse().createIterator(NavigationState.reorderAssessments);

				default:
                    StringBuffer msg11 = new StringBuffer();
                    PlayerContext pc7 = PlayerContext.getInstance();
                    msg11.append(pc7.getString("M_ContentNotLoaded")).append(" ").append(apologyText);
                    PlayerContext pc8 = PlayerContext.getInstance();
                    msg11.append(pc8.getString("M_InvalidEngineState")).append(engState);
                    return errorPageSet(msg11.toString(), "Internal Error");
			}
		} catch(CourseIOException e) {
            StringBuffer msg31 = new StringBuffer();
            PlayerContext pc9 = PlayerContext.getInstance();
            msg31.append(pc9.getString("M_ContentFor")).append(" ").append(failedAboutStr);
            PlayerContext pc10 = PlayerContext.getInstance();
            msg31.append(pc10.getString("M_IsNotAvailable"));
			return errorPageSet(msg31.toString(), "No Content");

		} catch (UTFDataFormatException e)  {
            StringBuffer msg32 = new StringBuffer();
            PlayerContext pc11 = PlayerContext.getInstance();
            msg32.append(pc11.getString("M_ContentFor")).append(" ").append(failedAboutStr);
            PlayerContext pc12 = PlayerContext.getInstance();
            msg32.append(pc12.getString("M_ObsoleteSSM")).append(" ").append(e);
            PlayerContext pc13 = PlayerContext.getInstance();
            msg32.append(pc13.getString("M_ShowThisMessage"));
			return errorPageSet(msg32.toString(), "Load Error");
		} catch (AssetIOException e)  {
			// the content version differs from what the Player expects
            StringBuffer msg33 = new StringBuffer();
            PlayerContext pc14 = PlayerContext.getInstance();
            msg33.append(pc14.getString("M_ContentFor")).append(" ").append(failedAboutStr);
            PlayerContext pc15 = PlayerContext.getInstance();
            msg33.append(pc15.getString("M_VersionMismatch")).append(" ").append(e);
            PlayerContext pc16 = PlayerContext.getInstance();
            msg33.append(pc16.getString("M_ShowThisMessage"));
			return errorPageSet(msg33.toString(), "Load Error");
		} catch (IOException e) {
			e.printStackTrace();

			// A positive retry count rethrows so the retry loop in requestPages can try again. At
			// 0 the failure becomes an error page.
			if (iterateIndex > 0) {
				throw e;	// let caller handle it
			}

            StringBuffer msg33 = new StringBuffer();
            PlayerContext pc17 = PlayerContext.getInstance();
            msg33.append(pc17.getString("M_ContentFor")).append(" ").append(failedAboutStr);
            PlayerContext pc18 = PlayerContext.getInstance();
            msg33.append(pc18.getString("M_CouldNotBeLoaded")).append(e);
			return errorPageSet(msg33.toString(), "Load Error");
		} catch (Exception e) {
			e.printStackTrace();
            StringBuffer msg34 = new StringBuffer();
            PlayerContext pc19 = PlayerContext.getInstance();
            msg34.append(pc19.getString("M_ContentFor")).append(" ").append(failedAboutStr);
            msg34.append(" could not be loaded. ").append(apologyText).append(e);
			return errorPageSet(msg34.toString(), "Internal Error");
		}
	}


	/**
	 stops the background thread
	*/
	public void stop() {
		// Polls every 250 ms with no timeout until the worker thread ends, then drops every
		// reference.
		if (prefetchThread != null && prefetchThread.isAlive()) {
			worker.cancel();
			worker.shutdown();

			while (prefetchThread.isAlive()) {
				try {
					Thread.sleep(250);
				} catch (Exception e) {
				}
			}
		}
		prefetchThread = null;
		worker = null;
		// After this the instance has no NavigationState, so it cannot load again.
		navigation = null;

		if (currentPages != null) {
			releasePages();
			currentPages.pages = null;
		}

		if (pendingPages != null) {
			pendingPages.pages = null;
		}
		currentPages = null;
		pendingPages = null;
	}


	// Used to determine whether or not this thread is the Prefetcher.
	// If true, we can bypass modal message boxes.
	public boolean isPrefetcherThread() {
		// Matches by name only, so any thread given the same name also counts.
		return Thread.currentThread().getName().equals(PREFETCHER_THREAD_NAME);
	}


	/**
	 * Get the current set of pages.  This method should be called from any foreground threads
	 * that are expecting to receive current topic information from the Prefetcher.  This method
	 * waits for the current Prefetcher thread to finish loading the current set of pages
	 * before returning a copy of the pages array back to the caller.
	 *
	 * @return copy of the current Page array, or null on interruption or timeout
	 */
	public Page[] awaitPages() {
		Page[] newPages = null;

		int timeWaited = 0;
		// 180000 / 200 gives at most 900 checks. A timeout or interrupt returns null.
		int timeoutMilliSeconds = 180000;	// 3 min.
		int sleepMilliSeconds = 200;

		try {
			while (worker != null && !worker.isFinished() && timeWaited<timeoutMilliSeconds) {
				Thread.sleep(sleepMilliSeconds);
				timeWaited += sleepMilliSeconds;
			}
		} catch (InterruptedException e) {
			System.out.println("Prefetcher error:  Current thread was interrupted while waiting for");
			System.out.println("                   prefetch thread to finish loading current set of pages.");
			e.printStackTrace();
			return null;
		}

		if (timeWaited>=timeoutMilliSeconds) {
			System.out.println("Prefetcher error:  Exceeded timeout threshold while waiting for");
			System.out.println("                   prefetch thread to finish loading current set of pages.");
			return null;
		}

		if (currentPages.pages != null) {
			// The copy is of the array only; the Page objects are shared with the buffer.
			newPages = new Page[currentPages.pages.length];
			System.arraycopy(currentPages.pages, 0, newPages, 0, currentPages.pages.length);
		}

		return newPages;
	}


	/**
	 * Get the current set of pages.  This method should be called from foreground threads
	 * that are only interested in the loaded pages.  It does not wait for the current Prefetcher thread
	 * to finish loading.
	 *
	 * @return copy of the current Page array
	 */
	public Page[] getPages() {
		Page[] newPages = null;

		if (currentPages.pages != null) {
			newPages = new Page[currentPages.pages.length];
			System.arraycopy(currentPages.pages, 0, newPages, 0, currentPages.pages.length);
		}

		return newPages;
	}

	/**
	 Get the requested page.
	 If the requested page is not yet loaded, sleep & try again.
	 If the background thread isn't working or there are no
	 current pages, <CODE>null</CODE> is returned.
	 @param idx the page index
	 @return the page, or <CODE>null</CODE>
	*/
	public Page getPage(int idx) {
		boolean goAhead = true;
		// With no worker thread, the loop is skipped and the slot is returned without clamping or
		// a loaded check.
		while  (prefetchThread != null) {

			try {
				if (!prefetchThread.isAlive()) {
					System.out.println("n> DEADLOCK: prefetch thread is dead");
					goAhead = false;
					break;
				}
				if  (prefetchThread.isInterrupted()) {
					System.out.println("n> DEADLOCK: prefetch thread is interrupted");
					goAhead = false;
					break;
				}

				if  (currentPages != null) {
					if (currentPages.pages != null) {
						// check if we actually can read till specified page
						if (currentPages.pages.length-1 < idx) {
							System.out.println("n> prefetch thread could not read upto page " + idx);
							// fall back to the last page
							idx = currentPages.pages.length-1;
						}
						if (currentPages.loaded[idx]) {
							break;
						}
					}
				} else {
					goAhead = false;
					break;
				}
				// wait for the prefetch thread to load the page
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}

		if  (currentPages == null) {
			goAhead = false;
		}
		return goAhead ? currentPages.pages[idx] : null;
	}

	public void resetPrefetch() {
		if (worker != null) {
			worker.cancel();
			while (!worker.isIdle()) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
				}
			}
		}
		// -1 makes the next requestPages miss the key and reload.
		loadedKey = -1;
	}

	/**
	 * Begins the prefetch of pages.  This differs from prefetchTopic() in that loadTopic will wait
	 * until the current set of pages has been loaded before requesting pages from the new topic.
	 */
	public void loadTopic(int engineState, int lesson, int topic, PageNavigator nav, int configRetry) {
		int timeWaited = 0;
		int timeoutMilliSeconds = 180000;	// 3 min.
		int sleepMilliSeconds = 200;

		try {
			while (worker != null && !worker.isFinished() && timeWaited<timeoutMilliSeconds) {
				Thread.sleep(sleepMilliSeconds);
				timeWaited += sleepMilliSeconds;
			}

			// This runs before the timeout check, so after a timeout the prefetch has still been
			// requested; the timeout only logs.
			prefetchTopic(engineState, lesson, topic, nav, configRetry);
		} catch (InterruptedException e) {
			System.out.println("Prefetcher error:  Current thread was interrupted while waiting for");
			System.out.println("                   prefetch thread to finish loading current topic.");
			e.printStackTrace();
			return;
		}

		if (timeWaited>=timeoutMilliSeconds) {
			System.out.println("Prefetcher error:  Exceeded timeout threshold while waiting for");
			System.out.println("                   prefetch thread to finish loading current topic.");
			return;
		}
	}


	public void prefetchTopic(int engineState, int lesson, int topic, PageNavigator nav, int configRetry) {
		/*
				Add new pages to the pending cache
				and ask the worker to load them.
		*/
		if (enabled) {
			worker.cancel();
			// The key is set before loading so that a matching requestPages can promote
			// pendingPages. When disabled, nothing happens and loadedKey is unchanged.
			loadedKey = packKey(lesson, topic, engineState);

			pendingPages = new PageBuffer();
			worker.load(pendingPages, engineState, lesson, topic, nav, configRetry);
		}

	}


	private void fillPages(int engineState, int lesson, int topic, PageNavigator nav, int configRetry) throws IOException {
		// Old pages are released before the buffer is replaced, because releasePages only sees
		// currentPages.
		releasePages();
		currentPages = new PageBuffer();
		pendingPages = null;
		int outIndex = 0;
		PageIterator i = loadContent(engineState, lesson, topic, configRetry);
		Page newPage = null;
		PageInfo np;

		// The iterator is held for the whole reset-and-read pass.
		synchronized (i) {
			i.rewind();
			currentPages.pages = new Page[i.size()];
			currentPages.loaded = new boolean[i.size()];
			for (int z = 0; z < i.size(); z++) {
			    currentPages.loaded[z] = false;
			}
			MultiItemPage page = null;
			int lastPageItem = 0;
			while (i.hasNext()) {
				try {
					// Item numbers carry across layout pages through lastPageItem, except in E3
					// mode or when topic is -1.
					if ((np = i.next()) instanceof PageLayout &&
						!Settings.getInstance().isE3Launch() &&
						topic != -1) {
						page = (MultiItemPage)np;
					} else {
						page = null;
					}
        			if (page != null) {
				    	lastPageItem = page.getCellCount(lastPageItem);
					}
					newPage = np.createPage(nav);

					currentPages.pages[outIndex] = newPage;
     				initPage(lesson, topic, newPage);

					newPage.requestNavigation(nav);
				} catch (IOException e) {
					e.printStackTrace();

					if (configRetry > 0) {
						throw e;	// let caller handle it
					}

					// fill all remaining slots with error pages
					for (int z = outIndex; z < currentPages.pages.length; z++) {
						currentPages.pages[z] = PlayerController.getInstance().getCourseLoader().createMessagePage(
								apologyText + e, "Internal Error",
								-1).createPage(nav);
					}
					currentPages.lastLoaded = currentPages.pages.length-1;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					// Any other failure replaces just this slot, and the loop continues.
					currentPages.pages[outIndex] = PlayerController.getInstance().getCourseLoader().createMessagePage(
							apologyText + e, "Internal Error",
							-1).createPage(nav);
				}
				currentPages.lastLoaded = outIndex;
				currentPages.loaded[outIndex] = true;
				outIndex++;
			}
		}
	}


	private void releasePages() {
		Page[] pageArray;

		if (currentPages != null && (pageArray = currentPages.pages) != null) {
			for (int i = 0; i < pageArray.length; i++) {
				if (pageArray[i] != null) {
					pageArray[i].release();
				}
			}
		}
	}


	public void requestPages(int engineState, int lesson, int topic, PageNavigator nav) {
		int requestedKey = packKey(lesson, topic, engineState);

		// In E3 mode CODE_4B loads a topic the same way CODE_0C does, so it must use the same key
		// to match a prefetch.
		if (Settings.getInstance().isE3Launch() && engineState == EngineConstants.CODE_4B) {
			requestedKey = packKey(lesson, topic, EngineConstants.CODE_0C);
		}

		if (loadedKey == requestedKey) {
			// the requested pages were prefetched: make them current
			if (pendingPages == null) {
			} else {
				currentPages = pendingPages;
				pendingPages = null;
			}
		} else {
			/*
			If the prefetcher has not been enabled, load the
			pages on this thread with fillPages(), retrying
			while it throws IOException.
			*/

			if (!enabled) {
				// Each IOException sleeps RETRY_DURATION and lowers the count. Once it reaches 0,
				// fillPages produces error pages and the loop ends. loadedKey is never set on this
				// path, so every request reloads.
				int configRetry = Settings.getInstance().getInt("RETRY_COUNT");
				while (true) {
					try {
                        fillPages(engineState, lesson, topic, nav, configRetry);
					} catch (IOException e) {
						System.out.println("Retrying loadPages for lesson: " + lesson + " topic: " + topic);
						try {
							Thread.sleep(Settings.getInstance().getInt("RETRY_DURATION"));
							configRetry--;
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							return;
						}
						continue;
					}
					return;
				}
			}

			/*
				If we don't have the appropriate pages, we
				must not already be working on them...
				Start from scratch; stop the background
				thread's current work; release any old pages;
				and set it to work:
				*/
			worker.cancel();
			releasePages();

			/*
				Create a fresh current cache for the
				background thread to fill.
			*/
			loadedKey = requestedKey;
			currentPages = new PageBuffer();
			pendingPages = null;

			// Retry count 0 makes load failures become error pages and never throws.
			worker.load(currentPages, engineState, lesson, topic, nav, 0);
		}
	}


	/*
	   Waits until the background worker
	   reports that it is ready
	*/
	public void awaitReady() {
		if (enabled) {
			// Spins every 200 ms with no timeout until the worker reports ready.
			while (!worker.ready) {
				try { Thread.sleep(200); } catch (InterruptedException e) { }
			}
		}
	}


	public void startWorker() {
		// Only one worker thread is created; later calls do nothing while prefetchThread is set.
		if (enabled && prefetchThread == null) {
			worker = new PrefetchWorker(this);
			prefetchThread = new Thread(worker, PREFETCHER_THREAD_NAME);
			prefetchThread.setPriority(Thread.MIN_PRIORITY);
			prefetchThread.start();
		}
	}


	/**
	 creates the <CODE>PagePrefetcher</CODE>
	*/
	public PagePrefetcher(NavigationState nav) {
		navigation = nav;
		loadedKey = -1;
	}


	/*
		The prefetcher is either enabled or not,
		based on value in config file.
	*/
	public static void configure(PlayerContext pc)
	{
		Settings s = Settings.getInstance();

		// First test DISABLE_PREFETCHER
		if (s.getBoolean("DISABLE_PREFETCHER")) {
            enabled = false;
        // Ok, now test LOCALLY_DISABLE_PREFETCHER, if we're running locally
		} else if (s.getBoolean("LOCALLY_DISABLE_PREFETCHER") && pc.isLocal()) {
            enabled = false;
        // Finally test for NON_PREFETCHER_OS
		} else if (s.matchesCurrentOs("NON_PREFETCHER_OS")) {
            enabled = false;
        }
        if (Settings.getInstance().getBoolean("DEBUG")) {
            System.out.println("Prefetcher enabled="+enabled);
        }
	}
}
