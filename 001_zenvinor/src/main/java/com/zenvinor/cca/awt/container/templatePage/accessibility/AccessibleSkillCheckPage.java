/*
 * Voices skill-check steps through AccessibilityUtil and keeps a filtered page text buffer. Setup
 * arranges items, then builds the buffer from the read-order items other than hotspots and
 * input-text items, ending with the navigation node's label. Completing steps walks from the
 * current step to the last while completingSteps keeps refreshPage from running. Reveals outside
 * setup update the buffer before the superclass changes visibility, so earlier visibility can
 * still be tested.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PageTextBuffer;
import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.container.templatePage.SkillCheckPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.accessibility.StepAccessibleItem2;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleSkillCheckPage extends SkillCheckPage implements Accessible {
  AccessibleContext accessibleContext;
  /**
   * Looked up by the id "prompt_std" in init; it is the fourth choice for first focus.
   */
  private PageItemAwt promptItem = null;
  private boolean inSetup = false;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessibleSkillCheckPageContainer(this);
    }
    return accessibleContext;
  }

  protected void completeSteps(ActionEvent ae) {
    prepareStepCompletion();
    resetStepDisplay();
    clippedPaint();
    PageItemAwt item;
    StepAccessibleItem2 step;
    if (steps != null && steps.size() > 0) {
      // With 3 steps, currentStep 2 gives the singular message and 0 or 1 the plural one.
      // currentStep must index into steps, since the cast below has no bounds check.
      if (currentStep == steps.size() - 1) {
        AccessibilityUtil.announce(PlayerContext.getString("M_StepWillBeCompleted"));
      } else {
        AccessibilityUtil.announce(PlayerContext.getString("M_StepsWillBeCompleted"));
      }

      // Per step the order is: its text, its linked item's text, every section revealed but
      // disabled, its entries described, the response disabled and the buffer moved to its end.
      step = (StepAccessibleItem2) steps.elementAt(currentStep);

      AccessibilityUtil.announce(step.getAccessibleText());
      item = step.getLinkedItem();
      if (item != null) {
        AccessibilityUtil.announce(item.getAccessibleText());
      }
      this.textBuffer.rewind();
      int numSections = step.getSectionCount();
      for (int j = 0; j < numSections; j++) {
        revealSection(j);
        setSectionEnabled(j, false);
      }
      AccessibilityUtil.announce(step.describeEntries());
      setResponseEnabled(false);
      this.textBuffer.moveToEnd();
      clippedPaint();
	  // The same sequence repeats for each further step while advanceToNextStep returns true.
	  while ( advanceToNextStep() ) {
		  step = (StepAccessibleItem2) steps.elementAt(currentStep);
		  AccessibilityUtil.announce( step.getAccessibleText() );
		  item = step.getLinkedItem();
		  if ( item != null ) {
			  AccessibilityUtil.announce( item.getAccessibleText() );
		  }
		  this.textBuffer.rewind();
		  resized();
		  step = (StepAccessibleItem2) steps.elementAt(currentStep);
		  numSections = step.getSectionCount();
		  for ( int j = 0; j  < numSections ; j++ ) {
			  revealSection( j );
			  setSectionEnabled( j , false );
		  }
		  AccessibilityUtil.announce( step.describeEntries() );
		  setResponseEnabled( false );
		  this.textBuffer.moveToEnd();
		  clippedPaint();
	  }      
    }
    PlaybackApi.getInstance().refreshControls();
    // completingSteps must be cleared before refreshPage, which does nothing while it is true.
    attemptCount = 0;
    completingSteps = false;
    refreshPage();
    validate();
    resized();
  }

  /**
   * Returns the first match: a still-visible previously focused item when focus is being restored
   * (this also clears stop-focus-forward), then the step focus item, the visible step button, the
   * visible prompt item, and finally the superclass choice.
   */
  public Component getFirstItemFocus() {
	 if ( isRestoringFocus() ) {
		 PageItemAwt tempItem = (PageItemAwt) PageItemAwt.getCurrentlyFocusedItem();
		 if ( tempItem != null && tempItem.isVisible() ) {
			 setStopFocusForward(false);
			 return tempItem;
		 }
	 }
	 Component focusItem = getStepFocusItem();
	 if ( focusItem != null ) {
		 return focusItem;
	 } else if ( stepButton != null && stepButton.isVisible() ) {
		 return stepButton;
	 } else if ( promptItem != null && promptItem.isVisible() ) {
		 return promptItem;
	 } else {
		 return super.getFirstItemFocus();
	 }
  }

  /**
   * Replaces any earlier buffer but keeps the old one when getPageItems is null. The current
   * navigation node must exist, because its label is appended after the items.
   */
  public void setupPageTextBuffer() {
    if (this.getPageItems() != null) {
      Vector accessibleItems = this.getPageItemsByReadOrder();
      Vector tmpVector = new Vector();
      for (int i = 0; i < accessibleItems.size(); i++) {
        if ( !((PageItemAwt) accessibleItems.elementAt(i)).isHotspotItem()
        	   && !((PageItemAwt) accessibleItems.elementAt(i)).isInputTextItem()) {
          tmpVector.addElement(accessibleItems.elementAt(i));
        }
      }
      this.textBuffer = new PageTextBuffer(tmpVector);
      this.textBuffer.append(getNavigationMgr().getCurrentNode().getLabel());
      this.textBuffer.rewind();
    }
  }
  
  public void setupPage(boolean reverse) {
    inSetup = true;
    super.setupPage(reverse);
	arrangeItems();
	setupPageTextBuffer();
    inSetup = false;
  }

  // Drops the animation items from the page items when animation data is present.
  protected CourseInterface removeAnimationItem(
      CourseInterface cairdoso, CourseItemData[] cid, CourseItemData animData,
      CourseItemData[] pageItems) {
    if (animData != null) {
      // Sized one shorter than pageItems, so it fills exactly when pageItems holds a single item
      // typed animation_item; for example, 5 items with one animation give 4.
      CourseItemData[] newItems = new CourseItemData[pageItems.length - 1];
      int index = 0;
      for (int i = 0; i < pageItems.length; i++) {
        if (pageItems[i].getType().equals("animation_item")) {
          continue;
        } else {
          newItems[index] = pageItems[i];
          index++;
        }
      }
      cairdoso.setItems(newItems);
      return cairdoso;
    } else {
      return cairdoso;
    }
  }

  /**
   * Left empty, so dimming requests leave this page's items unchanged.
   */
  public void setItemsDimmed(boolean isDimmed) {
  }

  protected void refreshPage() {
	// While steps are being completed the refresh is skipped entirely; otherwise the buffer is
	// rewound after it.
	if ( !completingSteps ) {
	    super.refreshPage();
	    this.textBuffer.rewind();
	}
  }

  public void setItemsVisibility(PageItemAwt item, boolean visibility) {
    if (!inSetup && visibility) {
      // The current step's linked item is only read when it is newly shown
      // outside of review mode.
      if ((steps == null || steps.elementAt(currentStep) == null
          || ((StepAccessibleItem2) steps.elementAt(currentStep)).getLinkedItem() != item)
          || (!this.isReviewMode() && !item.isVisible())) {
        updateBuffer(item, false, true);
      }
    }
    super.setItemsVisibility(item, visibility);
  }

  public void revealAllItems() {
    if (this.getFirstItemFocus() != null)
      this.getFirstItemFocus().requestFocus();
    if (currentStep == 0) {
      setStepControlsEnabled(false);
    }
    StepAccessibleItem2 step;
    boolean firstStep = false;
    for (int i = 0; i < steps.size(); i++) {
      step = (StepAccessibleItem2) steps.elementAt(i);
      // A step's linked item is buffered only when that step was visible before this loop showed
      // it. firstStep is reset each pass, so it holds just that per-step result.
      if ( step.isVisible() ) {
        firstStep = true;
      }
      this.setItemsVisibility(step, true);
      if ( firstStep ) {
        PageItemAwt item = step.getLinkedItem();
        if ( item != null ) {
          updateBuffer(item, false);
        }
        firstStep = false;
      }
    }
    allItemsRevealed = true;
    updateStepLayout();

    validate();
    resized();
    // A title whose plain text is "Intro" is prepended as "Intro. "; with no title data there is
    // no prefix.
    if (pageData != null && pageData.getTitle() != null && pageData.getTitle().getPlainText() != null) {
      this.getPageTextBuffer().prepend(
          pageData.getTitle().getPlainText() + ". ");
    }
    this.textBuffer.rewind();
  }
  
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }
  
  public void init(CourseInterface course) {
	  super.init(course);
	  promptItem = this.getPageItemById("prompt_std");
  }

  public static class AccessibleSkillCheckPageContainer extends Container.AccessibleAWTContainer {
    private final AccessibleSkillCheckPage page;

    public AccessibleRole getAccessibleRole() {
  	  return AccessibleRole.PANEL;
    }

    public AccessibleSkillCheckPageContainer(AccessibleSkillCheckPage skillCheckPage) {
      skillCheckPage.super();
      page = skillCheckPage;
    }
  }
}
