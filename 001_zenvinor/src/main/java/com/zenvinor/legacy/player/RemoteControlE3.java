/*
 * Handles string commands sent from page script by matching their prefixes in
 * remoteControlFunction: page moves, audio stop and play, toolbar rebuilds, focus requests, launch
 * flags and LMS calls that are answered from course statistics. Unmatched commands go to the
 * superclass. Each call stores the command's tokenizer in the shared params field, and the chosen
 * handler consumes tokens from it. UI work runs inline when OffscreenImageContainer.syncDispatch
 * (and for some commands uiLocked) is set; otherwise it runs in a task started through LockUiTask,
 * such as ResumeTask, SuspendTask, ToolbarCommandTask or AudioPlayTask.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.ContentToolbar;
import com.zenvinor.legacy.awt.CourseEventListener;
import com.zenvinor.legacy.awt.NavigationBarPanel;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.FocusableComponent;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.io.AudioTrack;
import com.zenvinor.legacy.io.PlainCourseAsset;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ListUtil;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Rectangle;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class RemoteControlE3 extends RemoteControl {
   public boolean enabled = true;
   /**
    * Replaced at the start of every remoteControlFunction call. Tokens read by one handler
    * (playAudio, collectParams, getTestParams, showUaeButtons) are gone for any later reader of
    * the same tokenizer.
    */
   StringTokenizer params;
   
   /**
    * Acts only while the controller is active. It focuses the first focusable component of the
    * current panel, or, when there is none, the first enabled toolbar component.
    */
   public void restoreFocus() {
      if(this.controller.isActive()) {
         if(ComponentLocator.findFirstFocusable(this.controller.getCurrentPanel()) != null)
            ComponentLocator.findFirstFocusable(this.controller.getCurrentPanel()).requestFocus();
         else
            PlayerController.getInstance().getToolbarManager().focusFirstEnabledComponent(false);
      }

   }

   /**
    * When focus is inside the active navigation bar or on a toolbar button, focus returns to the
    * applet, and the bar's default item is focused unless a toolbar button still holds focus.
    * Otherwise the active page is stopped, if it supports export.
    */
   public void focusNavigationBar(Applet applet) {
      // The active bar is cast to Container so isAncestorOf can test whether the focused component
      // lies inside it.
      if((FocusableComponent.getFocusedComponent() != null && ((Container) NavigationBarSwitcher.getInstance().getActiveBar()).isAncestorOf(FocusableComponent.getFocusedComponent())) || PlayerController.getInstance().getToolbarManager().hasActiveFocusedButton()) {
         applet.requestFocus();
         if(!PlayerController.getInstance().getToolbarManager().hasActiveFocusedButton())
            NavigationBarSwitcher.getInstance().focusDefault();
      } else {
         Page page = NavigationState.getInstance().getActivePage();
         if(page.supportsExport())
            page.onStop();
      }

   }

   /**
    * Clears the toolbar and rebuilds it from tokens of the form "command|label", trimming both
    * halves. For example, "doNext()|Next" adds an item with id UAE_Next, button name UaeNextButton
    * and command doNext(). Tokens without a '|' are skipped.
    */
   public void showUaeButtons(StringTokenizer tokenizer) {
      String unusedText = "";
      String unusedLabel = "";
      // Not reset per token, so an unrecognized label reuses the previous match's button name, or
      // "" before any match.
      String buttonName = "";
      byte unusedIndex = -1;
      PlayerController.getInstance().getToolbarManager().clearItems();

      while(tokenizer.hasMoreTokens()) {
         String token = tokenizer.nextToken();
         int separator = token.indexOf("|");
         if(separator != -1) {
            String commandPart = token.substring(0, separator);
            String labelPart = token.substring(separator + 1);
            String command = commandPart.trim();
            String label = labelPart.trim();
            if(super.debug)
               System.out.println(new StringBuffer().append("RemoteControlE3 -- show ").append(label).append(" with javascript command = ").append(command).toString());
            // Labels are compared ignoring case, but the item id keeps the label's own case.
            if(label.equalsIgnoreCase("start"))
               buttonName = "UaeStartButton";
            else if(label.equalsIgnoreCase("end"))
               buttonName = "UaeEndButton";
            else if(label.equalsIgnoreCase("status"))
               buttonName = "UaeStatusButton";
            else if(label.equalsIgnoreCase("done"))
               buttonName = "UaeDoneButton";
            else if(label.equalsIgnoreCase("mark for review"))
               buttonName = "UaeMarkForReviewButton";
            else if(label.equalsIgnoreCase("take incomplete failed parts"))
               buttonName = "UaeTakeIncompleteFailedPartsButton";
            else if(label.equalsIgnoreCase("Review Test"))
               buttonName = "UaeReviewTestButton";
            else if(label.equalsIgnoreCase("Close Status"))
               buttonName = "UaeCloseStatusButton";
            else if(label.equalsIgnoreCase("Next"))
               buttonName = "UaeNextButton";
            else if(label.equalsIgnoreCase("Previous"))
               buttonName = "UaePreviousButton";
            PlayerController.getInstance().getToolbarManager().addItem(new StringBuffer().append("UAE_").append(label).toString(), buttonName, command, true);
         }
      }

      // The refresh happens once, after every item has been added.
      PlayerController.getInstance().getToolbarManager().refreshToolbar();
      // In accessible mode with an E3 launch, a visible page that supports export is stopped after
      // the toolbar changes.
      if(Settings.getInstance().isAccessibleMode() && Settings.getInstance().isE3Launch()) {
         Page page = NavigationState.getInstance().getActivePage();
         if(page.supportsExport() && page.isVisible())
            page.onStop();
      }

      ContentToolbar.setUpdatingFlag(true);
   }

   public String getStateText(PlayerContext context) {
      return context.getCodeBase().toString();
   }

   public String getStatusText(PlayerContext context) {
      return context.getCodeBase().toString();
   }

   /**
    * Works only when the alternate navigation bar is active, and clears the toolbar before reading
    * tokens. "forward" and "back" only set flags, while the other known words map to toolbar
    * buttons. After the loop, forward decides whether the navigation control is visible and back
    * decides whether the bar's focused item is enabled. A navigation refresh then runs under the
    * UI lock.
    */
   public void updateNavButtons(StringTokenizer tokenizer) {
      if(NavigationBarSwitcher.getInstance().isAlternateActive()) {
         String unusedText = "";
         boolean forward = false;
         boolean back = false;
         boolean skip = false;
         PlayerController.getInstance().getToolbarManager().clearItems();

         while(tokenizer.hasMoreTokens()) {
            String command = tokenizer.nextToken();
            if(command != null) {
               // Stays "" for forward, back and unknown words, so those tokens add no toolbar
               // item.
               String buttonName = "";
               // All words except the keyboard one are matched ignoring case. "keyboard" is a
               // case-sensitive prefix, so "keyboardXYZ" is normalized to "keyboard".
               if(command.equalsIgnoreCase("forward"))
                  forward = true;
               else if(command.equalsIgnoreCase("back"))
                  back = true;
               else if(command.equalsIgnoreCase("tryagain"))
                  buttonName = "TryAgainButton";
               else if(command.equalsIgnoreCase("skip")) {
                  skip = true;
                  buttonName = "SkipButton";
               } else if(command.equalsIgnoreCase("showme"))
                  buttonName = "ShowMeButton";
               else if(command.equalsIgnoreCase("steps"))
                  buttonName = "StepsButton";
               else if(command.equalsIgnoreCase("done"))
                  buttonName = "DoneButton";
               else if(command.equalsIgnoreCase("hint"))
                  buttonName = "HintButton";
               else if(command.equalsIgnoreCase("task"))
                  buttonName = "TaskButton";
               else if(command.startsWith("keyboard")) {
                  command = "keyboard";
                  buttonName = "KybdAltButton";
               }

               if(!buttonName.equals("")) {
                  // The keyboard button goes through insertItem instead of addItem, and continue
                  // skips the audio check below.
                  if(command.equals("keyboard")) {
                     PlayerController.getInstance().getToolbarManager().insertItem(command, buttonName, command, true);
                     continue;
                  }
                  PlayerController.getInstance().getToolbarManager().addItem(command, buttonName, command, true);
                  // A "task" button asks page script to start audio when navigation audio and the
                  // audio setting are on, the controller is idle, and there is either no clip or
                  // the clip is not playing.
                  if(command.equalsIgnoreCase("task") && NavigationAudioController.isEnabled() && Settings.getInstance().isAudioEnabled() && NavigationAudioController.getInstance().isIdle() && (!NavigationAudioController.getInstance().hasClip() || !NavigationAudioController.getInstance().isPlaying())) {
                     System.out.println("audio clip is not loaded and not playing");
                     // The script call is the toolbar panel's command prefix followed by
                     // "callAudio".
                     PlayerContext.getInstance().callJavaScript(new StringBuffer().append(PlayerController.getInstance().getToolbarManager().getToolbarPanel().getCommandPrefix()).append("callAudio").toString());
                  }
               }
            }
         }

         // A skip button hides the forward control even if "forward" was also sent.
         if(skip)
            forward = false;

         ((NavigationBarPanel) NavigationBarSwitcher.getInstance().getActiveBar()).setNavVisible(forward);
         ((NavigationBarPanel) NavigationBarSwitcher.getInstance().getActiveBar()).getFocusedItem().setEnabled(back);

         // The lock flag is set before the RefreshNavigation task starts.
         AwtUtil task = LockUiTask.lock(new RefreshNavigation(this));

         AwtUtil.setLocked(true);
         task.start();
      }
   }

   /**
    * Resolves path relative to baseUrl with java.net.URL, so a base ending in .../course/page.htm
    * with path audio/a.mp3 gives .../course/audio/a.mp3. It wraps the result in an AudioTrack and
    * a PageItemInfo with empty bounds and index 21. AudioPlaybackItem is loaded reflectively as a
    * CourseEventListener and played. Playback failures are always printed; URL or setup failures
    * are printed only in verbose mode.
    */
   public void openFrameWindow(String baseUrl, String path) {
      try {
         AudioTrack track = new AudioTrack();

         track.setFileName((new URL(new URL(baseUrl), path)).toString());
         PageItemInfo itemInfo = InstanceManager.createPageItemInfo();

         itemInfo.setSource(track);
         itemInfo.setBounds(new Rectangle());
         itemInfo.setIndex(21);

         try {
            CourseEventListener listener = (CourseEventListener)Class.forName("com.zenvinor.legacy.awt.AudioPlaybackItem").newInstance();

            listener.setCourseItem(itemInfo);
            listener.play();
         } catch (Exception exception1) {
            exception1.printStackTrace();
         }
      } catch (Exception exception) {
         if(super.verbose)
            exception.printStackTrace();
      }

   }

   /**
    * Returns the path of the item's course-item stats, or null when the item has no course item or
    * the stats are null. The cast throws ClassCastException when the stats are not an AudioTrack.
    */
   public String getAudioName(PageItem2 item) {
      String name = null;
      if(item.getCourseItem() != null) {
         PlainCourseAsset asset = (AudioTrack)item.getCourseItem().getStats();
         if(asset != null)
            name = asset.getPath();
      }

      return name;
   }

   /**
    * With syncDispatch set, the match-and-play search runs on the caller's thread. Otherwise the
    * same search runs in an AudioPlayTask started under LockUiTask.
    */
   public void playAudio(final String audioName) {
      if(OffscreenImageContainer.syncDispatch)
         try {
            if(audioName != null) {
               NavigationState navigationState = PlayerController.getInstance().navigator.navigation;
               PageItem2[] items = navigationState.getActivePage().getAudioItems();
               // Both sides go through ListUtil.normalize, so the match is on normalized text and
               // not on the raw path.
               String wanted = ListUtil.normalize(audioName);
               boolean found = false;

               for(int index = 0; index < items.length; ++index) {
                  String itemName = getAudioName(items[index]);
                  if(ListUtil.normalize(itemName).equals(wanted)) {
                     if(super.debug)
                        System.out.println(new StringBuffer().append("Playing Audio : ").append(itemName).toString());

                     items[index].play();
                     NavigationAudioController.getInstance().updateForNavigation(navigationState, 1);
                     found = true;
                     // ends the search after the first match
                     index = items.length;
                  }
               }

               if(!found) {
                  if(verbose)
                     System.out.println(new StringBuffer().append("Audio not found in cache list ").append(audioName).toString());

                  // Fallback for names missing from the page's item list: the name is resolved
                  // against the page href and played directly.
                  openFrameWindow(navigationState.getActivePage().getPageInfo().getHref(), audioName);
               }
            }
         } catch (Exception exception) {
            System.out.println("Exception playing audio");
            exception.printStackTrace();
         }
      else
         LockUiTask.lock(new AudioPlayTask(this, audioName)).start();
   }

   /**
    * Consumes every remaining token and joins them with a comma after each one. Tokens a and b
    * give "testRemotefunction got these params: [a,b,]". The text is printed and also returned.
    */
   public String getTestParams() {
      String result = "testRemotefunction got these params: [";

      while(params.hasMoreTokens()) {
         String token = params.nextToken();
         result = new StringBuffer().append(result).append(token).toString();
         result = new StringBuffer().append(result).append(",").toString();
      }

      result = new StringBuffer().append(result).append("]").toString();
      System.out.println(result);
      return result;
   }

   /**
    * Copies every remaining token into a Vector, turning the literal tokens "null" and
    * "EMPTY_STRING" into "". If an exception occurs, the elements collected so far are still
    * returned.
    */
   private Vector collectParams() {
      Vector vector = null;

      try {
         vector = new Vector();

         while(params.hasMoreTokens()) {
            String token = params.nextToken();
            if(token.equals("null") || token.equals("EMPTY_STRING"))
               token = "";

            vector.addElement(token);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return vector;
   }

   /**
    * Returns the text before the first '?', or the whole command when it has none. For example,
    * "LMSGetValue?x" gives "LMSGetValue".
    */
   private String stripQuery(String command) {
      String unusedText = "";
      String name = null;
      int queryStart = command.indexOf("?");
      if(queryStart != -1)
         name = command.substring(0, queryStart);
      else
         name = command;

      return name;
   }

   /**
    * The function name is the command text before '?', and the arguments are the remaining tokens.
    * The lookup result comes from the context's CourseStatistics. Any exception, including a
    * Vector with fewer than two elements, is printed and "" is returned.
    */
   private String handleLmsCall(String command, PlayerContext context) {
      String result = null;

      try {
         result = "";
         String function = stripQuery(command);
         Vector values = collectParams();
         if(function.startsWith("LMSSetValue")) {
            // For LMSSetValue, the raw text after the first comma replaces argument 1, but only
            // when that text itself holds a comma. For "LMSSetValue?key,a,b" the value is "a,b".
            int comma = command.indexOf(",");
            int valueStart = comma + 1;
            if(comma != -1 && command.length() > valueStart) {
               String value = command.substring(valueStart);
               if(value.indexOf(",") != -1) {
                  if(value.equals("EMPTY_STRING") || value.equals("undefined"))
                     value = "";

                  values.setElementAt(value, 1);
               }
            }
         }

         result = ((CourseStatistics)context.getStatistics()).lookupEntry(function, values);
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return result;
   }

   public void onInit() {
   }

   /**
    * A null command or context returns "". Otherwise the first matching prefix wins, and each
    * branch returns its own result; most return "".
    */
   public String remoteControlFunction(String command, PlayerContext context, Applet applet) {
      if(context == null || command == null) {
         if(verbose)
            System.out.println("E3 remoteControlFunction : Parameter is null");

         return "";
      }

      // The tokenizer is set before any branch runs, so every handler below reads this command's
      // tokens.
      params = tokenize(command);
      // Page audio and timers are stopped and page state is saved before the page changes. The
      // move runs inline when syncDispatch or uiLocked is set; otherwise it runs as a locked
      // task.
      if(command.startsWith("e3moveToNextPage")) {
         PlayerController.getInstance().stopAudio();
         PlayerController.getInstance().getCurrentPage().onStop();
         PlayerController.getInstance().getCurrentPage().saveCourseState();
         ((CourseStatistics)context.getStatistics()).setStatValue(2, null);
         CourseNavigator navigator = PlayerController.getInstance().navigator;
         if(OffscreenImageContainer.syncDispatch || OffscreenImageContainer.uiLocked)
            navigator.handleInput();
         else
            LockUiTask.lock(new ResumeTask(this, navigator)).start();

         return "";
      }

      // Same stop-and-save preparation as the next-page move, without the statistic reset. It
      // moves back inline or through a SuspendTask.
      if(command.startsWith("e3moveToPreviousPage")) {
         PlayerController.getInstance().stopAudio();
         PlayerController.getInstance().getCurrentPage().onStop();
         PlayerController.getInstance().getCurrentPage().saveCourseState();
         CourseNavigator navigator = PlayerController.getInstance().navigator;
         if(OffscreenImageContainer.syncDispatch || OffscreenImageContainer.uiLocked)
            navigator.moveBack();
         else
            LockUiTask.lock(new SuspendTask(this, navigator)).start();

         return "";
      }

      // The header variant and the plain variant below stop the clip the same way, and only while
      // navigation audio is enabled and active.
      if(command.startsWith("headerE3stopWeFile")) {
         if(NavigationAudioController.isEnabled() && NavigationAudioController.isAudioActive()) {
            if(super.debug)
               System.out.println("Stopping Audio");

            NavigationAudioController.stopClip();
         }

         return "";
      }

      if(command.startsWith("e3stopWeFile")) {
         if(NavigationAudioController.isEnabled() && NavigationAudioController.isAudioActive()) {
            if(super.debug)
               System.out.println("Stopping Audio");

            NavigationAudioController.stopClip();
         }

         return "";
      }

      // Plays the next unread token as the audio name, and only when navigation audio is enabled
      // and active and a token remains.
      if(command.startsWith("e3playWeFile")) {
         if(NavigationAudioController.isEnabled() && NavigationAudioController.isAudioActive() && params.hasMoreTokens())
            playAudio(params.nextToken());

         return "";
      }

      if(command.startsWith("e3focusNavbar")) {
         focusNavigationBar(applet);
         return "";
      }

      if(command.startsWith("e3ToolbarData")) {
         // Failures while rebuilding buttons are printed and ignored, so the focus handling below
         // still runs.
         try {
            updateNavButtons(params);
         } catch (Exception exception) {
            System.out.println("Exception in updateToolbar");
            exception.printStackTrace();
         }

         // In accessible mode with an E3 launch, an exportable page is stopped instead of moving
         // focus. Otherwise focus moves to the navigation bar unless AppFlags.skipFocus is set.
         if(Settings.getInstance().isAccessibleMode() && Settings.getInstance().isE3Launch()) {
            Page page = NavigationState.getInstance().getActivePage();
            if(page.supportsExport())
               page.onStop();
         } else if(!AppFlags.skipFocus)
            focusNavigationBar(applet);

         return "";
      }

      if(command.startsWith("e3UAEIsLoaded")) {
         PlayerAppletContext.setLaunchFlag(params);
         return "";
      }

      if(command.startsWith("e3UaeToolbarData")) {
         // A StartAssessment command always builds the buttons inline and marks the applet context
         // ended. The exact "sendnothing" command changes nothing. Any other command builds inline
         // or through a ToolbarCommandTask, depending on the dispatch flags.
         if(command.indexOf("StartAssessment") != -1) {
            showUaeButtons(params);
            if(super.verbose)
               System.out.println("UAE toolbar has initialized");

            ((PlayerAppletContext)PlayerContext.getInstance()).setEnded(true);
         } else if(!command.startsWith("e3UaeToolbarData?e3UaeToolbarData?sendnothing"))
            if(OffscreenImageContainer.syncDispatch || OffscreenImageContainer.uiLocked)
               showUaeButtons(params);
            else
               LockUiTask.lock(new ToolbarCommandTask(this, params)).start();

         return "";
      }

      if(command.startsWith("e3InFrontPage")) {
         PlayerAppletContext.setReviewModeFromToken(params);
         return "";
      }

      if(command.startsWith("e3UaeCheckForNavBar")) {
         // Answers page script with the literal strings "true" or "false".
         if(PlayerController.getInstance().getToolbarManager() == null)
            return "false";
         else
            return "true";
      }

      // Returns the context's code base as text.
      if(command.startsWith("e3getFullPlayerCodeBase"))
         return getStatusText(context);

      // Commands starting with LMS, e3sobjectiveNums4Tests or shouldUsePraAPI skip this block and
      // go to handleLmsCall.
      if(!command.startsWith("LMS") && !command.startsWith("e3sobjectiveNums4Tests") && !command.startsWith("shouldUsePraAPI")) {
         // Focuses the applet's parent and then the applet. It then focuses the current page's
         // container when the page does not support export; otherwise it focuses the bar default,
         // or clears the displayed container when the navigation mode is 3.
         if(command.startsWith("requestAppletFocus")) {
            if(applet.getParent() != null)
               applet.getParent().requestFocus();

            applet.requestFocus();
            if(PlayerController.getInstance().getCurrentPage() != null)
               if(!PlayerController.getInstance().getCurrentPage().supportsExport())
                  NavigationBarSwitcher.getInstance().focusContainer(PlayerController.getInstance().getCurrentPage());
               else if(NavigationState.getCurrentMode() != 3)
                  NavigationBarSwitcher.getInstance().focusDefault();
               else
                  PlayerController.getInstance().setDisplayedContainer((Container) null);
            else if(NavigationState.getCurrentMode() != 3)
               NavigationBarSwitcher.getInstance().focusDefault();
            else
               PlayerController.getInstance().setDisplayedContainer((Container) null);

            // Accessible mode additionally moves focus to the content component.
            if(Settings.getInstance().isAccessibleMode())
               PlayerController.getInstance().content.requestFocus();

            return "";
         } else if(command.startsWith("testRemote"))
            return getTestParams();
         else if(command.startsWith("e3sLocaleFromUnifiedPlayer"))
            return Settings.getInstance().getProperty("COURSE_LOCALE", "en");
         else if(command.startsWith("displayFlashComplete")) {
            ((PlayerAppletContext)context).setContentReady(true);
            // Setup's embedded-launch wait polls isContentReady on the applet context.
            return "";
         } else if(command.startsWith("initComm")) {
            ((PlayerAppletContext)context).markFinished();
            // Setup.waitForCommInit polls isFinished on the applet context. This branch returns
            // "initialized" after calling markFinished.
            return "initialized";
         } else
            return super.remoteControlFunction(command, context, applet);
      } else
         return handleLmsCall(command, context);
   }

   /**
    * Each instance loads CourseStatsCodec when it is constructed.
    */
   public RemoteControlE3() {
      System.out.println("[RemoteControlE3()] Load ResultsUtil");
      CourseStatsCodec.load();
   }
}
