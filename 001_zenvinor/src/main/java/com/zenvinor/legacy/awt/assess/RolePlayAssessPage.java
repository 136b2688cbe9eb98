/*
 * Drives one node of a role-play branching tree built from a paged item, with one child page per
 * page entry. advance returns to returnScreen when a return is pending, branches into the child
 * for the selected choice, or goes to the shared RoleplaySummaryPage. jumpBack records the chosen
 * answer on that summary and shows the outcome items. Checked, enabled and summary settings are
 * pushed down the tree recursively and labels are assigned top-down. Children are created in the
 * constructor or later by requestNavigation, and prepareBranch waits for childrenLoaded before
 * branching.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.SimpleItem;
import com.zenvinor.legacy.awt.SingleAudioItem;
import com.zenvinor.legacy.io.course.ItemBehavior2;
import com.zenvinor.legacy.io.course.MultiPathSummaryPage;
import com.zenvinor.legacy.io.course.Page;
import com.zenvinor.legacy.io.course.RolePlayBranchPage;
import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class RolePlayAssessPage extends MultiChoicePage {
   /**
    * Same value that onCreate passes to getCounterValue.
    */
   private static final int CREATE_CODE = 70;
   protected boolean selectable;
   /**
    * One slot per page entry; null when the item's start index is not -1 or it has no pages, and
    * slots stay null when loading is deferred.
    */
   protected RolePlayAssessPage[] children;
   /**
    * Page that showReturnScreen goes back to; each parent sets itself here when it creates or
    * enters a child.
    */
   protected AssessmentPage returnScreen;
   protected RoleplaySummaryPage summaryPage;
   /**
    * In this class it becomes true only in the constructor, once every child slot is filled;
    * prepareBranch blocks until it is true.
    */
   protected boolean childrenLoaded;
   /**
    * Index of the child to branch into; reset to 0 each time the page is shown.
    */
   protected int selectedIndex;
   private boolean pendingReturn;
   private boolean buttonsActive;
   private ButtonItem actionButton;
   public String label;

   public void paint (Graphics graphics) {
      super.paint(graphics);
      // Debug overlay that draws the branch label in the top right corner
      if (Settings.getInstance().getBoolean("DISPLAY_ROLEPLAY_BRANCH_ID", false)) {
         Graphics labelGraphics = graphics.create();
         labelGraphics.setColor(new Color(0, 0, 0));
         labelGraphics.setFont(TextPainter.getFont("Default", 1, 12));
         FontMetrics metrics = labelGraphics.getFontMetrics();
         // Right-aligns the label 10 pixels from the edge: on an 800-pixel page a 40-pixel label
         // starts at x = 750, with its baseline one text height plus 20 below the top.
         int x = this.getSize().width - metrics.stringWidth(this.label) - 10;
         int y = metrics.getHeight() + 20;
         labelGraphics.drawString(this.label, x, y);
         // The graphics copy is disposed so its colour and font changes do not reach later
         // painting.
         labelGraphics.dispose();
      }

   }

   public Vector buildBackground (Container container) {
      // The navigation panel is added first and the page background second; the panel spans the
      // whole container and the background is fixed at 604 by 476 from (100, 50).
      Vector layers = new Vector(2);
      SimpleItem pageBackground = new SimpleItem();
      String imageName = "PlayerPageBG||" + ColorUtil.toColorString(Color.white);
      pageBackground.setAltLabel(imageName);
      pageBackground.setBounds(100, 50, 604, 476);
      SimpleItem navPanel = new SimpleItem();
      navPanel.setBounds(new Rectangle(0, 0, container.getBounds().width, container.getBounds().height));
      navPanel.setAltLabel("NavPanel");
      navPanel.setVisible(true);
      navPanel.visibleFlag = true;
      layers.addElement(navPanel);
      layers.addElement(pageBackground);
      return layers;
   }

   public void dispose () {
      super.dispose();
      if (this.children != null) {
         // Children are disposed depth-first before the references are dropped; null slots from
         // deferred loading are skipped.
         for(int index = 0; index < this.children.length; ++index) {
            if (this.children[index] != null) {
               this.children[index].dispose();
            }
         }
      }

      this.children = null;
      this.returnScreen = null;
   }

   public void setVisible (boolean visible) {
      super.setVisible(visible);
      // Showing resets the page to the unanswered state: buttons off, first child selected, item
      // state reset, then behavior-38 items hidden when active2 is set or behavior-39 items
      // disabled otherwise.
      if (visible) {
         this.buttonsActive = false;
         this.setButtonsActive(false);
         this.selectedIndex = 0;
         this.resetState();
         if (this.active2) {
            this.showGroupItems();
         } else {
            this.hideItems();
         }

         this.repaint();
      } else {
         // Hiding saves course state; advance reaches this too, by hiding the page before it
         // branches.
         this.saveCourseState();
      }

   }

   public void refreshPage () {
      // The superclass refresh is not called; re-running the show path resets selection and
      // buttons instead.
      this.setVisible(true);
   }

   public int getChildCount () {
      return ((PagedItem)this.pageData).getChoiceCount();
   }

   protected void loadAudioItems () {
      // Only SingleAudioItem entries load audio; advance calls this on the child just before
      // showing it.
      for(int index = 0; index < this.items.length; ++index) {
         if (this.items[index] instanceof SingleAudioItem) {
            ((SingleAudioItem)this.items[index]).loadAudio();
         }
      }

   }

   /**
    * A pending return takes precedence over branching. The page branches into a child only when
    * children exist and the summary is neither roleplay-capable nor in roleplay mode. In every
    * other case control goes to summaryPage.
    */
   public void advance () {
      // Any playing clip is stopped before each of the three navigation choices.
      NavigationAudioController.stopClip();
      if (this.pendingReturn) {
         this.pendingReturn = false;
         this.showReturnScreen();
      } else if (this.children != null && !this.summaryPage.isRoleplayCapable() && !this.summaryPage.getRoleplay()) {
         // This page is hidden first, saving its state; then the child index is fixed, the summary
         // learns the new active page, and the child gets this page as its return target and loads
         // audio before it is shown.
         this.setVisible(false);
         this.prepareBranch();
         this.summaryPage.setActivePage(this.children[this.selectedIndex]);
         this.children[this.selectedIndex].setReturnScreen(this);
         this.children[this.selectedIndex].loadAudioItems();
         this.navigator.showPage(0, this.children[this.selectedIndex]);
      } else {
         this.navigator.showPage(0, this.summaryPage);
      }

   }

   public void setIndex (int index) {
      // The index argument is not used; any call behaves as advance.
      this.advance();
   }

   protected void prepareBranch () {
      // Waits until the child pages have been created
      while(!this.childrenLoaded) {
         try {
            Thread.sleep(250L);
         } catch (InterruptedException ignored) {
         }
      }

      // Only when hasBranch is true does the last item reporting isRequired set the index: with
      // items 0 to 2 and item 1 required, selectedIndex becomes 1. Otherwise it keeps its value, 0
      // since the page was last shown.
      for(int index = 0; index < this.assessItems.length; ++index) {
         if (((AssessmentChoiceItem)this.assessItems[index]).isRequired() && this.hasBranch()) {
            this.selectedIndex = index;
         }
      }

      int startIndex = ((PagedItem)((PagedItem)this.pageData).getPages()[this.selectedIndex]).getStartIndex();
      // A positive start index on the chosen page entry replaces that child with the page
      // MultiPathSummaryPage.lookup returns for it.
      if (startIndex > 0) {
         this.children[this.selectedIndex] = MultiPathSummaryPage.lookup(startIndex);
      }

   }

   protected int resolveNavCode (int outcome) {
      short none = 0;
      int navCode;
      // Outcome codes 29 to 32 map to navigation codes 44 to 47; any other value gives 0.
      if (outcome == 29) {
         navCode = 44;
      } else if (outcome == 30) {
         navCode = 45;
      } else if (outcome == 31) {
         navCode = 46;
      } else if (outcome == 32) {
         navCode = 47;
      } else if (outcome == 31) {
         navCode = 48;
      } else {
         navCode = none;
      }

      return navCode;
   }

   public void jumpBack () {
      int index;
      // Choices are disabled first so the answer cannot change while the outcome is shown.
      for(index = 0; index < this.assessItems.length; ++index) {
         this.assessItems[index].setEnabled(false);
      }

      int maxChoices = 0;
      int unusedValue = 0;
      int score = -1;
      int choiceCount = -1;
      int minChoices = -1;

      // Score and choice limits come from the first item reporting isRequired. With none, score,
      // count and minChoices stay -1, maxChoices stays 0, and index, which recordAnswer receives,
      // ends at the item count.
      for(index = 0; index < this.assessItems.length; ++index) {
         if (((AssessmentChoiceItem)this.assessItems[index]).isRequired()) {
            if (this.hasBranch()) {
               this.selectedIndex = 0;
            }

            score = ((AssessmentChoiceItem)this.assessItems[index]).getScore();
            choiceCount = ((AssessmentChoiceItem)this.assessItems[index]).getChoiceCount();
            minChoices = ((AssessmentChoiceItem)this.assessItems[index]).getMinChoices();
            maxChoices = ((AssessmentChoiceItem)this.assessItems[index]).getMaxChoices();
            break;
         }
      }

      // A skipped outcome switches the summary into roleplay and is recorded as wrong.
      if (minChoices == RoleplaySummaryPage.OUTCOME_SKIPPED) {
         this.summaryPage.setRoleplay(true);
         minChoices = RoleplaySummaryPage.OUTCOME_WRONG;
      }

      // A maxChoices of 30 gives navigation code 45; a value outside 29 to 32 gives 0.
      int navCode = this.resolveNavCode(maxChoices);
      this.summaryPage.recordAnswer(score, minChoices, choiceCount, index);
      // A dirty page moves the summary's index to this branch page's end index.
      if (this.pageData.isDirty()) {
         this.summaryPage.setIndex(((RolePlayBranchPage)this.pageData).getEndIndex());
      }

      // When the summary can run roleplay but is not in it, the outcome becomes 43 and the
      // navigation code 49; this test runs after the skipped check, so it sees what setRoleplay
      // changed.
      if (this.summaryPage.isRoleplayCapable() && !this.summaryPage.roleplay) {
         maxChoices = 43;
         navCode = 49;
      }

      // Outcome items for the navigation code are shown before the buttons are activated.
      this.applyOutcome(maxChoices);
      this.applyOutcomeFlags(42);
      this.showItems(navCode);
      this.setButtonsActive(true);
   }

   public boolean hasBranch () {
      return ((PagedItem)this.pageData).isShuffled();
   }

   public void setButtonsActive (boolean active) {
      this.buttonsActive = active;
      // Activation both enables and shows the action button; deactivation only disables it and the
      // navigation bar.
      if (active) {
         if (this.actionButton != null) {
            this.actionButton.setEnabled(true);
            this.actionButton.setVisible(true);
         }
         NavigationBarSwitcher.getInstance().setBarEnabled(true);
         this.applyOutcomeFlags(42);
      } else {
         if (this.actionButton != null) {
            this.actionButton.setEnabled(false);
         }
         NavigationBarSwitcher.getInstance().setBarEnabled(false);
      }

   }

   /**
    * Each matching behavior's count goes to useItemAudio. The type argument selects which behaviors
    * of the page branches apply.
    */
   protected void showItems (int behaviorType) {
      Enumeration behaviors = ItemBehavior2.enumerateItems(((Page)this.getCourseItem2()).branches, behaviorType);

      while(behaviors.hasMoreElements()) {
         this.useItemAudio(((Counter)behaviors.nextElement()).getCount());
      }

   }

   public void onPageEnter () {
      // Behavior type 40 lists the items to enable on entry; buttons are activated only when
      // active2 is set.
      Enumeration behaviors = ItemBehavior2.enumerateItems(((Page)this.getCourseItem2()).branches, 40);

      while(behaviors.hasMoreElements()) {
         this.enableItem(((Counter)behaviors.nextElement()).getCount());
      }

      if (this.active2) {
         this.setButtonsActive(true);
      }

   }

   public void enableItem (int index) {
      this.items[index].setEnabled(true);
   }

   public void disableItem (int index) {
      this.items[index].setEnabled(false);
   }

   private void hideItems () {
      // Behavior type 39 lists the items to disable.
      Enumeration behaviors = ItemBehavior2.enumerateItems(((Page)this.getCourseItem2()).branches, 39);

      while(behaviors.hasMoreElements()) {
         this.disableItem(((ItemBehavior2)behaviors.nextElement()).getCount());
      }

   }

   private void showGroupItems () {
      // Behavior type 38 lists the items passed to hideItem.
      Enumeration behaviors = ItemBehavior2.enumerateItems(((Page)this.getCourseItem2()).branches, 38);

      while(behaviors.hasMoreElements()) {
         this.hideItem(((Counter)behaviors.nextElement()).getCount());
      }

   }

   public void setChecked (boolean checked) {
      super.setChecked(checked);
      this.active2 = checked;
      if (checked) {
         this.showGroupItems();
      }

      // Only children whose active2 differs are updated, so the recursion skips subtrees already
      // in that state.
      if (this.children != null) {
         for(int index = 0; index < this.children.length; ++index) {
            if (((AssessmentPage)this.children[index]).active2 != checked) {
               this.children[index].setChecked(checked);
            }
         }
      }

   }

   public void onLeave () {
      this.resetPage();
      this.showGroupItems();
      NavigationAudioController.stopClip();
   }

   public void propagateEnabled (boolean enabled) {
      this.selectable = enabled;
      if (this.children != null) {
         for(int index = 0; index < this.children.length; ++index) {
            // Recurses only into children whose selectable flag, read through hasSubItems, differs
            // from the new value.
            if (this.children[index].hasSubItems() != enabled) {
               this.children[index].propagateEnabled(enabled);
            }
         }
      }

   }

   public boolean isFirstPage () {
      // Returns the buttonsActive flag, set by setButtonsActive and cleared when the page is
      // shown.
      return this.buttonsActive;
   }

   public boolean hasSubItems () {
      return this.selectable;
   }

   public void setEnabledState (boolean enabled) {
      this.summaryPage.requestFocusOnBar(enabled);
   }

   public void setNavigator (RoleplaySummaryPage summaryPage) {
      this.summaryPage = summaryPage;
      if (this.children != null) {
         for(int index = 0; index < this.children.length; ++index) {
            // Children that already have a summary page keep it, and their subtrees are not
            // visited.
            if (((RolePlayAssessPage)this.children[index]).summaryPage == null) {
               this.children[index].setNavigator(this.summaryPage);
            }
         }
      }

   }

   public void showReturnScreen () {
      this.navigator.showPage(0, this.returnScreen);
   }

   public AssessmentPage getReturnScreen () {
      return this.returnScreen;
   }

   public void setReturnScreen (AssessmentPage screen) {
      this.returnScreen = screen;
   }

   public boolean isPendingReturn () {
      return this.pendingReturn;
   }

   public void setPendingReturn (boolean pending) {
      this.pendingReturn = pending;
   }

   public boolean isRolePlay () {
      return true;
   }

   /**
    * Back on a branch page goes to the page it was reached from.
    */
   public boolean allowsReturn () {
      return this.returnScreen != null;
   }

   public boolean usesItemBounds () {
      return false;
   }

   protected void onCreate () {
      this.pageData.getCounterValue(70);
   }

   protected boolean shouldShowMultipleCorrect () {
      return false;
   }

   public synchronized void requestNavigation (PageNavigator pageNavigator) {
      // Refills every child slot with a new page from the matching entry, pointing it back here;
      // nothing happens when the children array was never allocated.
      if (this.children != null) {
         Page[] pages = ((PagedItem)this.pageData).getPages();

         for(int index = 0; index < this.children.length; ++index) {
            this.children[index] = (RolePlayAssessPage)pages[index].createPage(pageNavigator);
            this.children[index].setReturnScreen(this);
         }
      }

   }

   public boolean isChildrenLoaded () {
      return this.childrenLoaded;
   }

   protected String getTitleText () {
      return PlayerContext.getString("M_RolePlayPageScreenHint");
   }

   public RolePlayAssessPage (PageNavigator pageNavigator, PagedItem page, boolean deferLoading) {
      super(pageNavigator, page);
      this.selectable = true;
      this.buttonsActive = true;
      this.pendingReturn = false;
      this.childrenLoaded = false;
      this.label = "";
      Page[] pages = page.getPages();
      // Only a page with start index -1 gets children and button references; otherwise children
      // stays null and advance skips branching.
      if (page.getStartIndex() == -1) {
         if (pages != null) {
            this.children = new RolePlayAssessPage[pages.length];
            // With deferLoading the slots are left null and childrenLoaded stays false.
            if (!deferLoading) {
               for(int index = 0; index < this.children.length; ++index) {
                  this.children[index] = (RolePlayAssessPage)pages[index].createPage(pageNavigator);
                  this.children[index].setReturnScreen(this);
               }

               this.childrenLoaded = true;
            }
         }

         if (page.getWeight() != 0) {
            ButtonItem item = (ButtonItem)this.items[page.getWeight()];
         }

         // A nonzero pass count is the index in items of the action button that setButtonsActive
         // enables and shows.
         if (page.getPassCount() != 0) {
            this.actionButton = (ButtonItem)this.items[page.getPassCount()];
         }
      }

      // Feedback is always on, so the inherited page behaves as an exclusive choice.
      this.feedbackEnabled = true;
      this.savedState = page.getAudio();
   }

   public boolean isDeferred () {
      return true;
   }

   public void assignLabel (int index) {
      // A page returning to the summary takes its score text as label; any other takes its
      // parent's label plus its own 1-based position, so children of A are A1 and A2 and a child
      // of A1 is A11.
      if (this.getReturnScreen() instanceof RoleplaySummaryPage) {
         this.label = ((RoleplaySummaryPage)this.getReturnScreen()).scoreText;
      } else {
         this.label = ((RolePlayAssessPage)this.getReturnScreen()).label.concat(String.valueOf(index));
      }

      // The label is set before recursing, so each child reads its parent's new label.
      if (this.children != null) {
         for(int childIndex = 0; childIndex < this.children.length; ++childIndex) {
            this.children[childIndex].assignLabel(childIndex + 1);
         }
      }

   }
}
