/*
 * Supplies pages to the player by loading a page queue for a topic, lesson or course and building
 * each entry into a Page. Loading happens either synchronously in loadPages, when prefetching is
 * disabled by configure, or on a low-priority PrefetchWorker thread created by startThread.
 * currentPages is the set being displayed and pendingPages is a set queued ahead by scheduleTopic.
 * currentKey records which lesson, topic and mode the current or queued set belongs to, so a
 * matching loadPages call can promote the pending set instead of reloading. Callers on other
 * threads wait for the worker by polling its flags with short sleeps rather than with locks.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.ContentNotFoundException;
import com.zenvinor.legacy.io.VersionMismatchException;
import com.zenvinor.legacy.io.course.LessonEntry;
import com.zenvinor.legacy.io.courseinterface.ArrayPageQueue;
import com.zenvinor.legacy.io.courseinterface.CourseEntry;
import com.zenvinor.legacy.io.courseinterface.PageEntry;
import com.zenvinor.legacy.io.courseinterface.PageQueue;
import com.zenvinor.shared.io.courseinterface.PageSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.io.UTFDataFormatException;

public class Prefetcher implements PageSource {
  // Packs lesson and topic into one key; modes other than 0 use 0xFFFF as topic.
  private int computeKey(int i, int j, int k) {
    // Example: lesson 3, topic 5, mode 0 gives 196608 | 5 = 196613; the same lesson in mode 2
    // gives 196608 | 65535 = 262143.
    return i << 16 | (k != 0 ? 65535 : j);
  }
  /**
   * Called for every built page so it carries its lesson, topic and the shared navigation state.
   */
  public void preparePage(int i, int j, Page page) {
    page.initialize(i, j, navigation);
  }
  /**
   * Clears the navigation state of the lesson two before i, so loading lesson 5 clears lesson 3;
   * lessons 0 and 1 clear nothing.
   */
  private void clearLessonState(int i) {
    int j;
    j = i - 2;
    if (j >= 0)
      navigation.clear(j);
  }
  // Moves the position two topics back, continuing into the previous lesson if needed.
  private void stepBack(int i, int j) {
    // Example: lesson 2, topic 1 gives k = -1, so if lesson 1 has 4 topics the position becomes
    // lesson 1, topic 3; from lesson 0 nothing changes.
    int k, l, i1;
    l = i - 1;
    k = j - 2;
    if (k >= 0)
      navigation.setPosition(i, k);
    else if (l >= 0) {
      i1 = (k + navigation.getTopicCount(l));
      if (i1 >= 0) {
        navigation.setPosition(l, i1);
      }
    }
  }
  /**
   * Wraps a message and a title in a one-entry queue so errors are shown as an ordinary page.
   */
  private PageQueue createErrorContent(String s, String s1) {
    PageEntry apageentry[] = new PageEntry[1];
    apageentry[0] = PlayerController.getInstance().getIoHandler().createEntry(s,
        s1,
        8);
    return new ArrayPageQueue(apageentry);
  }
  /**
   * i is the load mode, j the lesson, k the topic and l the retries left. The first switch only
   * builds the description used in error text. The second switch fetches the queue.
   * UTFDataFormatException is an IOException, so the specific catches must stay ahead of the
   * general IOException catch.
   */
  PageQueue loadContent(int i, int j, int k, int l) throws IOException {
    PageQueue pagequeue;
    pagequeue = null;
    String s;
    s = null;
    switch (i) {
      case 0: // '\0'
        s = PlayerContext.getInstance().getString("M_TheTopic") +
            " " +
            navigation.getTopic(j, k).getTitle() +
            " |p ";
        break;
      case 9: // '\t'
        s = PlayerContext.getInstance().getString("M_TheTopicTest") +
            " " +
            navigation.getTopic(j, k).getTitle() +
            " |p ";
        break;
      case 1: // '\001'
        s = PlayerContext.getInstance().getString("M_TheLessonPretest") +
            " " +
            navigation.getLesson(j).getTitle() +
            " |p ";
        break;
      case 2: // '\002'
        s = PlayerContext.getInstance().getString("M_TheLessonTest") +
            " " +
            navigation.getLesson(j).getTitle() +
            " |p ";
        break;
      case 7: // '\007'
        s = PlayerContext.getInstance().getString("M_TheCoursePretest") +
            " " +
            navigation.getCourse().getName() +
            " |p ";
        break;
      case 8: // '\b'
        s = PlayerContext.getInstance().getString("M_TheCourseTest") +
            " " +
            navigation.getCourse().getName() +
            " |p ";
        break;
    }
    try {
      switch (i) {
        case 0: // '\0'
          // Topic loads move the navigation position two topics back before fetching the topic's
          // own queue.
          stepBack(j, k);
          pagequeue = navigation.getTopic(j, k).getPageQueue();
          break;
        case 4: // '\004'
          if (Settings.getInstance().isE3Launch()) {
            stepBack(j, k);
            pagequeue = navigation.getTopic(j, k).getPageQueue();
          } else {
            stepBack(j, k);
            pagequeue = navigation.getTopic(j, k).getPageQueue();
          }
          break;
        case 1: // '\001'
        case 2: // '\002'
          // Lesson pretest and test load the lesson queue, then drop the state of the lesson two
          // back.
          pagequeue = navigation.getLesson(j).createQueue(NavigationState.LOAD_MODE);
          clearLessonState(j);
          break;
        case 7: // '\007'
        case 8: // '\b'
          pagequeue = navigation.getCourse().createQueue(NavigationState.LOAD_MODE);
          break;
        case 9: // '\t'
          pagequeue = navigation.getTopic(j, k).createQueue(NavigationState.LOAD_MODE);
          break;
        // Any unrecognised mode yields an error page that includes the mode number.
        default:
          pagequeue = createErrorContent(PlayerContext.getInstance().getString("M_ContentNotLoaded") +
              " " +
              APOLOGY_MESSAGE +
              PlayerContext.getInstance().getString("M_InvalidEngineState") +
              i,
              "Internal Error");
          break;
      }
    } catch (ContentNotFoundException contentnotfoundexception) {
      pagequeue = createErrorContent(PlayerContext.getInstance().getString("M_ContentFor") +
          " " + s +
          PlayerContext.getInstance().getString("M_IsNotAvailable"),
          "No Content");
    } catch (UTFDataFormatException utfdataformatexception) {
      pagequeue = createErrorContent(PlayerContext.getInstance().getString("M_ContentFor") +
          " " + s +
          PlayerContext.getInstance().getString("M_ObsoleteSSM") +
          " " +
          utfdataformatexception +
          PlayerContext.getInstance().getString("M_ShowThisMessage"),
          "Load Error");
    } catch (VersionMismatchException versionmismatchexception) {
      pagequeue = createErrorContent(PlayerContext.getInstance().getString("M_ContentFor") +
          " " + s +
          PlayerContext.getInstance().getString("M_VersionMismatch") +
          " " +
          versionmismatchexception +
          PlayerContext.getInstance().getString("M_ShowThisMessage"),
          "Load Error");
    } catch (IOException ioexception) {
      ioexception.printStackTrace();
      // With no retries left the failure becomes an error page; otherwise it is rethrown so
      // loadPages can sleep and retry.
      if (l <= 0) {
        pagequeue = createErrorContent(PlayerContext.getInstance().getString("M_ContentFor") +
            " " + s +
              PlayerContext.getInstance().getString("M_CouldNotBeLoaded") +
            ioexception,
            "Load Error");
      } else {
        throw ioexception;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      pagequeue = createErrorContent(PlayerContext.getInstance().getString("M_ContentFor") +
          " " + s +
          " could not be loaded. " +
          APOLOGY_MESSAGE +
          exception,
          "Internal Error");
    }
    return pagequeue;
  }
  /**
   * Asks the worker to stop and wakes it in case it is waiting, then polls every 250 ms until the
   * thread has died. Only then does it release the current pages and drop every reference, so the
   * worker is no longer filling a set while that set is torn down.
   */
  public void shutdown() {
    if (prefetchThread != null && prefetchThread.isAlive()) {
      worker.requestStop();
      worker.wake();
      while (prefetchThread.isAlive())
        try {
          Thread.sleep(250L);
        } catch (Exception exception) {}
    }
    prefetchThread = null;
    worker = null;
    navigation = null;
    if (currentPages != null) {
      disposePages();
      currentPages.pages = null;
    }
    if (pendingPages != null) {
      pendingPages.pages = null;
    }
    currentPages = null;
    pendingPages = null;
  }
  /**
   * Recognises the worker thread by the name given to it in startThread.
   */
  public boolean isPrefetchThread() {
    return Thread.currentThread().getName().equals(PREFETCHER_THREAD_NAME);
  }
  /**
   * Waits in 200 ms steps for at most 180000 ms (900 polls) for the worker to finish its load,
   * returning null on interrupt or timeout. Without a worker it returns at once. The result is a
   * new array, but the Page objects in it are shared with currentPages.
   */
  public Page[] awaitCurrentPages() {
    Page apage[] = null;
    int wait = 0, max = 200;
    int timeout = 180000;
    try {
      while (worker != null && !worker.isLoadDone() && wait < timeout) {
        Thread.sleep(max);
        wait += max;
      }
    } catch (InterruptedException exception) {
      System.out.println("Prefetcher error:  Current thread was interrupted while waiting for");
      System.out.println("                   prefetch thread to finish loading current set of pages.");
      exception.printStackTrace();
      return null;
    }
    if (wait >= timeout) {
      System.out.println("Prefetcher error:  Exceeded timeout threshold while waiting for");
      System.out.println("                   prefetch thread to finish loading current set of pages.");
      return null;
    }
    if (currentPages.pages != null) {
      apage = new Page[currentPages.pages.length];
      System.arraycopy(currentPages.pages,
                       0,
                       apage,
                       0,
                       currentPages.pages.length);
    }
    return apage;
  }
  /**
   * Same array copy as awaitCurrentPages but without waiting, so entries the worker has not filled
   * yet are null; currentPages must be non-null.
   */
  public Page[] getLoadedPages() {
    Page apage[] = null;
    if (currentPages.pages != null) {
      apage = new Page[currentPages.pages.length];
      System.arraycopy(currentPages.pages,
                       0,
                       apage,
                       0,
                       currentPages.pages.length);
    }
    return apage;
  }
  /**
   * Blocks in 200 ms steps until page i is marked loaded. An index past the end is clamped, so
   * asking for page 7 of 5 returns page 4. It returns null if the worker thread is dead or
   * interrupted or there is no current set. With no prefetch thread the loop is skipped and the
   * page is returned directly.
   */
  public Page getPage(int i) {
    boolean flag, flag1;
    flag1 = true;
    while (prefetchThread != null && flag1) {
      try {
        if (!prefetchThread.isAlive()) {
          System.out.println("n> DEADLOCK: prefetch thread is dead");
          flag1 = false;
        } else if (prefetchThread.isInterrupted()) {
          System.out.println("n> DEADLOCK: prefetch thread is interrupted");
          flag1 = false;
        } else if (currentPages == null) {
          flag1 = false;
        } else {
          if (currentPages.pages != null) {
            if ((currentPages.pages.length - 1) < i) {
              System.out.println("n> prefetch thread could not read upto page " + i);
              i = currentPages.pages.length - 1;
            }
            if (currentPages.loaded[i])
              break;
          }
          Thread.sleep(200L);
        }
      } catch (InterruptedException _ex) {}
    }
    flag = flag1 && currentPages != null;
    return flag ? currentPages.pages[i] : null;
  }
  /**
   * After the worker reports stopped, currentKey is reset to -1, so the next loadPages with a
   * different key reloads instead of promoting a pending set.
   */
  public void cancelAndWait() {
    if (worker != null) {
      for (worker.requestStop(); !worker.isStopped();) {
        try {
          Thread.sleep(250L);
        } catch (InterruptedException _ex) {}
      }
    }
    currentKey = -1;
  }
  /**
   * If the wait times out, the topic is still scheduled after the message is printed. If the wait
   * is interrupted, nothing is scheduled.
   */
  public void loadTopicWhenReady(int i, int j, int k, LoadOptions loadoptions, int l) {
    int timeout, max, wait;
    timeout = 180000;
    wait = 0;
    max = 200;
    try {
      while (worker != null && !worker.isLoadDone() && wait < timeout) {
        Thread.sleep(max);
        wait += max;
      }
      scheduleTopic(i, j, k, loadoptions, l);
    } catch (InterruptedException exception) {
      System.out.println("Prefetcher error:  Current thread was interrupted while waiting for");
      System.out.println("                   prefetch thread to finish loading current topic.");
      exception.printStackTrace();
    }
    if (wait >= timeout) {
      System.out.println("Prefetcher error:  Exceeded timeout threshold while waiting for");
      System.out.println("                   prefetch thread to finish loading current topic.");
    }
  }
  /**
   * Stops the worker's current job and queues the topic into a fresh pendingPages under its key; a
   * later loadPages with the same key takes over this set. Does nothing when prefetching is
   * disabled.
   */
  public void scheduleTopic(int i, int j, int k, LoadOptions loadoptions, int l) {
    if (enabled) {
      worker.requestStop();
      currentKey = computeKey(j, k, i);
      pendingPages = new PageSet();
      worker.enqueue(pendingPages, i, j, k, loadoptions, l);
    }
  }
  /**
   * Loads a set on the calling thread. It releases the old pages, starts a new PageSet, then
   * builds the queue's entries in order, recording each in lastLoaded and loaded. The queue's lock
   * is held across reset and the whole iteration.
   */
  private void loadPagesNow(int i, int j, int k, LoadOptions loadoptions, int l) throws IOException {
    PageQueue pagequeue;
    disposePages();
    currentPages = new PageSet();
    pendingPages = null;
    pagequeue = loadContent(i, j, k, l);
    int advancePos, index;
    synchronized (pagequeue) {
      pagequeue.reset();
      currentPages.pages = new Page[pagequeue.getCount()];
      advancePos = 0;
      currentPages.loaded = new boolean[pagequeue.getCount()];
      for (index = 0; index < pagequeue.getCount(); index++) {
        currentPages.loaded[index] = false;
      }
      index = 0;
      while (pagequeue.hasNext()) {
        try {
          PageEntry pageentry = pagequeue.next();
          // The advance position is threaded only through course entries that are lesson entries,
          // with no source file, for a real topic (k != -1).
          if (pageentry instanceof CourseEntry && pageentry instanceof LessonEntry &&
              !Settings.getInstance().isE3Launch() &&
              k != -1) {
            // advance returns the position to hand to the next lesson entry, so it accumulates
            // across the queue.
            advancePos = ((LessonEntry) pageentry).advance(advancePos);
          }
          currentPages.pages[index] = pageentry.build(loadoptions);
          preparePage(j, k, currentPages.pages[index]);
          currentPages.pages[index].applyOptions(loadoptions);
        } catch (IOException ioexception) {
          ioexception.printStackTrace();
          // With retries left the whole set is abandoned for a retry. Otherwise this slot and
          // every later slot get error pages, and lastLoaded points at the last slot.
          if (l > 0)
            throw ioexception;
          for (int i1 = index; i1 < currentPages.pages.length; i1++) {
            currentPages.pages[i1] = PlayerController.getInstance().getIoHandler().createEntry(APOLOGY_MESSAGE +
                ioexception,
                "Internal Error",
                -1).build(loadoptions);
          }
          currentPages.lastLoaded = currentPages.pages.length - 1;
          return;
        } catch (Exception exception) {
          exception.printStackTrace();
          currentPages.pages[index] = PlayerController.getInstance().getIoHandler().createEntry(APOLOGY_MESSAGE +
              exception,
              "Internal Error",
              -1).build(loadoptions);
        }
        currentPages.lastLoaded = index;
        currentPages.loaded[index] = true;
        index++;
      }
    }
  }
  /**
   * Releases each non-null page of the current set but leaves the array and its references in
   * place.
   */
  private void disposePages() {
    if (currentPages != null) {
      Page apage[] = currentPages.pages;
      if (apage != null) {
        for (int i = 0; i < apage.length; i++)
          if (apage[i] != null)
            apage[i].release();

      }
    }
  }
  /**
   * Same key means the set is already current or queued, so only a pending set is promoted. When
   * disabled, it loads synchronously with RETRY_COUNT retries. When enabled, it stops the worker,
   * releases pages and queues a fresh current set with 0 retries.
   */
  public void loadPages(int i, int j, int k, LoadOptions loadoptions) {
    Settings config;
    int key, retry, duration;
    config = Settings.getInstance();
    key = computeKey(j, k, i);
    // Mode 4 under an E3 launch uses the mode-0 key, so it matches a topic that was prefetched as
    // mode 0.
    if (Settings.getInstance().isE3Launch() && i == 4) {
        key = computeKey(j, k, 0);
    }
    if (currentKey == key) {
      if (pendingPages != null) {
        currentPages = pendingPages;
        pendingPages = null;
      }
    } else {
      if (!enabled) {
        retry = config.getInt("RETRY_COUNT");
        // Each failure sleeps RETRY_DURATION, then counts down. With RETRY_COUNT 3, calls at 3, 2
        // and 1 may throw, but the call at 0 turns failures into error pages and ends the loop. An
        // interrupted sleep abandons the retries.
        while (true) {
          try {
            loadPagesNow(i, j, k, loadoptions, retry);
            break;
          } catch (IOException e) {
            System.out.println("Retrying loadPages for lesson: " + j + " topic: " + k);
            try {
              duration = config.getInt("RETRY_DURATION");
              Thread.sleep(duration);
            } catch (InterruptedException e1) {
              e1.printStackTrace();
              break;
            }
          }
          retry--;
        }
      } else {
        worker.requestStop();
        disposePages();
        currentKey = key;
        currentPages = new PageSet();
        pendingPages = null;
        worker.enqueue(currentPages, i, j, k, loadoptions, 0);
      }
    }
  }
  /**
   * Polls the worker's ready flag every 200 ms with no timeout; a no-op when prefetching is
   * disabled.
   */
  public void awaitReady() {
    if (enabled) {
      while (!worker.ready)
        try {
          Thread.sleep(200L);
        } catch (InterruptedException _ex) {}
    }
  }
  /**
   * Creates the worker and its thread at most once, at minimum priority, under the name
   * isPrefetchThread checks.
   */
  public void startThread() {
    if (enabled && prefetchThread == null) {
      worker = new PrefetchWorker(this);
      prefetchThread = new Thread(worker, PREFETCHER_THREAD_NAME);
      prefetchThread.setPriority(1);
      prefetchThread.start();
    }
  }
  /**
   * currentKey starts at -1 to mark that nothing has been loaded or queued yet.
   */
  public Prefetcher(NavigationState navigationstate) {
    navigation = navigationstate;
    currentKey = -1;
  }
  /**
   * Sets the flag shared by all instances, so it belongs before startThread. Any one of the three
   * settings disables prefetching, and nothing here sets it back to true.
   */
  public static void configure(PlayerContext playerContext) {
    Settings config;
    config = Settings.getInstance();
    if (config.getBoolean("DISABLE_PREFETCHER"))
      enabled = false;
    else if (config.getBoolean("LOCALLY_DISABLE_PREFETCHER") && playerContext.isLocal())
      enabled = false;
    else if (config.matchesCurrentOs("NON_PREFETCHER_OS"))
      enabled = false;
    if (Settings.getInstance().getBoolean("DEBUG")) {
      System.out.println("Prefetcher enabled=" + enabled);
    }
  }
  /**
   * Set queued ahead by scheduleTopic, waiting for a loadPages call with the same key.
   */
  private PageSet pendingPages;
  /**
   * Set whose pages are displayed and handed out by getPage.
   */
  private PageSet currentPages;
  private NavigationState navigation;
  private PrefetchWorker worker;
  private Thread prefetchThread;
  /**
   * Key from computeKey for the set that is current or queued, or -1.
   */
  private int currentKey;
  private static boolean enabled = true;
  private static final String PREFETCHER_THREAD_NAME = "__PRE_FETCHER";
  /**
   * Resolved once when the class initialises, so a PlayerContext instance must already be
   * available by then.
   */
  static final String APOLOGY_MESSAGE;
  static {
    APOLOGY_MESSAGE = PlayerContext.getInstance().getString("M_ZenvinorApologizes");
  }
}
