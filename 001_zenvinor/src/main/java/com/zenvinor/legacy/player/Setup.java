/*
 * Starts the player in a fixed order. It may first wait for communication setup, then starts audio
 * init and the idle timers, and initializes the widgets for the launch type. It then configures
 * caches and the work-in-progress indicator, loads the course, initializes the controller and
 * loads course data. Next it applies the launch state, may wait for embedded content, may show a
 * topic-launch warning and runs any pending launch. Only after all that does it set ready,
 * activate the navigation bar and notify the context. A load failure reports the error and leaves
 * ready false.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.ToolbarCallbacks;
import com.zenvinor.legacy.awt.CourseEventListener;
import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.shared.awt.ErrorReporter;
import com.zenvinor.shared.awt.WipIndicator;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.coursestats.StatsTracker;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SessionIdleTimer;
import com.zenvinor.shared.player.IdleTimer;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.Settings;

public class Setup implements Runnable {
   private boolean ready = false;
   public PlayerController controller;
   public PlayerContext context;

   /**
    * Checks launch types in order, and the first match wins. A topic launch resets and suppresses
    * navigation, restores the bookmark and turns auto-advance off. It uses launch state 104 unless
    * results are suppressed, the bookmark is a unit or the course is complete, in which case it
    * uses 101. A review launch does the same with 101. Restart and the default case use 100 with a
    * refresh pending. An embedded launch restores the bookmark without setting a launch state.
    */
   private void updateStartState() {
      if(this.context.isTopicLaunch()) {
         this.controller.resetRequired = true;
         this.controller.suppressNav = true;
         this.controller.navigator.restoreBookmark2(false);
         NavigationAudioController.getInstance().setAutoAdvance(false);
         if(!Settings.getInstance().isResultsSuppressed() && !this.controller.navigator.isBookmarkUnit() && !this.context.isCourseComplete()) {
            this.controller.setLaunchState(104);
         } else {
            this.controller.setLaunchState(101);
         }
      } else if(this.context.isReviewLaunch()) {
         this.controller.suppressNav = true;
         this.controller.navigator.restoreBookmark2(false);
         NavigationAudioController.getInstance().setAutoAdvance(false);
         this.controller.setLaunchState(101);
      } else if(this.context.isRestartLaunch()) {
         this.controller.setLaunchState(100);
         this.controller.setRefreshPending(true);
      } else if(Settings.getInstance().isEmbedded()) {
         this.controller.navigator.restoreBookmark2(false);
         NavigationAudioController.getInstance().setAutoAdvance(false);
      } else {
         this.controller.setLaunchState(100);
         this.controller.setRefreshPending(true);
      }

   }

   /**
    * Loads the two widget classes reflectively and calls one callback on each. A failure is
    * printed, and startup continues.
    */
   public void initLegacyWidgets() {
      try {
         ((ToolbarCallbacks)Class.forName("com.zenvinor.legacy.awt.AnimatedImageItem").newInstance()).onClose();
         ((ToolbarCallbacks)Class.forName("com.zenvinor.legacy.awt.DissolveComponent").newInstance()).onFinish();
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   /**
    * Prepares the playback window only when the launch is neither embedded nor accessible.
    */
   public void initPlayerWindow() {
      try {
         if(!Settings.getInstance().isEmbedded() && !Settings.getInstance().isAccessibleMode()) {
            ((CourseEventListener)Class.forName("com.zenvinor.legacy.awt.AudioPlaybackItem").newInstance()).initWindow();
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   public void initHooks() {

   }

   public boolean isReady() {
      return this.ready;
   }

   /**
    * Sleeps one second before checking the counter. The counter runs from 120 down to 0, so up to
    * 121 sleeps can pass before the wait gives up. RemoteControlE3 calls markFinished on the
    * initComm command. An interrupt is swallowed, so it only cuts one sleep short.
    */
   private void waitForCommInit() {
      boolean debug = Settings.getInstance().getBoolean("DEBUG");
      int remaining = 120;

      // polls once a second, giving up after about 120 tries
      while(!((PlayerAppletContext)this.context).isFinished()) {
         try {
            if(debug)
               System.out.println(new StringBuffer().append("thread [").append(Thread.currentThread().getName()).append("]......waiting for applet comm init......").append(remaining).toString());

            Thread.sleep(1000L);
         } catch (InterruptedException interruptedexception) {
         }

         if(remaining <= 0)
            break;

         --remaining;
      }

   }

   public void run() {
      String browser = this.context.getLaunchParameter("browser");
      // The communication wait applies only to IE launches with custom content.
      if(browser != null && browser.equals("IE")) {
         PlayerAppletContext appletContext = (PlayerAppletContext)this.context;
         if(PlayerAppletContext.isCustomContent()) {
            this.waitForCommInit();
         }
      }

      this.ready = false;
      if(Settings.getInstance().isAudioEnabled()) {
         DynamicClassHelper.invokeQuietly(null, "init", null, null, "Setup.run()");
      }

      if(Settings.getInstance().getProperty("IDLE_SECONDS") != null) {
         // The idle counter is reset before the idle timer starts.
         StatsTracker.resetIdle();
         IdleTimer.getInstance().start();
      }

      if(Settings.getInstance().getProperty("IDLE_SESSION_SECONDS") != null) {
         SessionIdleTimer.getInstance().start();
      }

      try {
         if(!Settings.getInstance().isEmbedded() && !Settings.getInstance().isE3Launch()) {
            ((ToolbarCallbacks)Class.forName("com.zenvinor.legacy.awt.FadingTextItem").newInstance()).onFinish();
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      if(!Settings.getInstance().isE3Launch())
         this.initLegacyWidgets();
      else
         this.initPlayerWindow();

      TextItem.refreshAccessibilityMode();
      System.out.println(new StringBuffer().append(PlayerContext.getInstance().messages.getString("M_PlayerVersionString")).append(this.context.getVersion()).toString());
      PagePrefetcher.configure(this.context);
      TextPainter.initCache();
      ButtonItem.initHash();
      PageView.resetFlags();
      // The first matching rule wins: DISABLE_WIP, then JVM types 2 or 3 with DISABLE_WIP_JRE,
      // then accessible mode. Only when none applies is the indicator enabled.
      if(Settings.getInstance().getBoolean("DISABLE_WIP")) {
         WipIndicator.enabled = false;
      } else if((AppFlags.getJvmType() == 2 || AppFlags.getJvmType() == 3) && Settings.getInstance().getBoolean("DISABLE_WIP_JRE")) {
         WipIndicator.enabled = false;
      } else if(Settings.getInstance().isAccessibleMode()) {
         WipIndicator.enabled = false;
      } else {
         WipIndicator.enabled = true;
      }

      // E3 launches load the configured course path; every other launch loads a fixed relative
      // path.
      if(Settings.getInstance().isE3Launch())
         CourseLoader.load(this.context, Settings.getInstance().getCoursePath());
      else
         CourseLoader.load(this.context, "output/out8x6/course.ssm");

      this.controller = PlayerController.getInstance();
      this.controller.initialize(this.context);

      // These four steps must stay in this order, because stats are initialized between loading
      // the course and loading its data. Any exception ends run with ready false.
      try {
         this.controller.loadCourseMeta();
         this.controller.loadCourse();
         PlayerContext.getInstance().initCourseStats();
         this.controller.loadCourseData();
      } catch (Exception exception1) {
         ErrorReporter.report(exception1);
         return;
      }

      Object stats = this.context.getStatistics();
      // A preview with deferred stats and no stats yet is marked ready right away. It skips the
      // launch state, the waits and the navigation bar activation.
      if(Settings.isPreviewMode() && stats == null && this.context.isStatsDeferred()) {
         this.ready = true;
         return;
      }

      // Auto-advance is forced off before updateStartState, which also turns it off for some
      // launch types.
      if(!Settings.getInstance().isAudioEnabled()) {
         System.out.println("Audio disabled, therefore disabling BS_AUTO_ADVANCE");
         Settings.getInstance().put("BS_AUTO_ADVANCE", "false");
      }

      this.updateStartState();
      // Embedded launches wait up to about 121 seconds for isContentReady. RemoteControlE3 sets
      // that flag on displayFlashComplete through setContentReady(true).
      if(Settings.getInstance().isEmbedded()) {
         int remaining = 120;

         while(!((PlayerAppletContext)PlayerContext.getInstance()).isContentReady()) {
            try {
               Thread.sleep(1000L);
            } catch (InterruptedException interruptedexception1) {
            }

            if(remaining <= 0)
               break;

            --remaining;
         }
      }

      if(Settings.getInstance().isE3Launch() && PlayerContext.getInstance().isTopicLaunch() && !Settings.getInstance().isResultsSuppressed() && Settings.getInstance().getBoolean("E3_TOPIC_LAUNCH_WARNING", true)) {
         AccessibilityMessages.showMessage(PlayerContext.getString("M_E3TopicLaunchResultsMsg"));
      }

      if(PlayerContext.hasPendingLaunch()) {
         PlayerContext.getInstance().runPendingLaunch();
      }

      // ready turns true before the navigation bar is activated and before the context is told
      // that setup is complete.
      this.ready = true;
      NavigationBarSwitcher.getInstance().getActiveBar().activate();
      this.context.onSetupComplete();
   }

   public Setup(PlayerContext context) {
      this.context = context;
   }
}
