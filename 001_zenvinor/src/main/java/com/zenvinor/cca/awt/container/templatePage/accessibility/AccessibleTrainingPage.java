/*
 * Voices training-step completion and records the text of revealed step content. Setup builds a
 * page text buffer from the read-order items minus hotspots and input-text items, followed by the
 * navigation node's label. After setup, each reveal updates the buffer before the superclass
 * changes visibility. Completing steps reveals every remaining section disabled, announces the
 * pickup and drop text, and marks each step completed.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PageTextBuffer;
import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.container.templatePage.TrainingPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.awt.item.accessibility.StepAccessibleItem;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleTrainingPage extends TrainingPage implements Accessible {
  AccessibleContext accessibleContext;
  /**
   * Holds the plain text of each newly revealed step content item followed by a period: "Click OK"
   * then "Save" give "Click OK.Save.". resetState clears it.
   */
  private String spokenText = "";

  /**
   * Starts true, so visibility changes made before the first setupPage never update the buffer.
   */
  private boolean inSetup = true;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessibleTrainingPageContainer(this);
    }
    return accessibleContext;
  }

  protected void completeSteps(ActionEvent ae) {
    prepareStepCompletion();
    PageItemAwt item;
    StepAccessibleItem step;
    // Because of the currentStep bound, nothing is announced once the step index is past the last
    // step.
    if (steps != null && steps.size() > 0 && currentStep < steps.size()) {
      if (currentStep == steps.size() - 1) {
        AccessibilityUtil.announce(PlayerContext.getString("M_StepWillBeCompleted"));
      } else {
        AccessibilityUtil.announce(PlayerContext.getString("M_StepsWillBeCompleted"));
      }

      step = (StepAccessibleItem) steps.elementAt(currentStep);

      // Only the current step announces its own text and linked item text; later steps in the loop
      // announce only their pickup and drop text.
      AccessibilityUtil.announce(step.getAccessibleText());
      item = step.getLinkedItem();
      if (item != null) {
        AccessibilityUtil.announce(item.getAccessibleText());
      }

      int numSections = step.getSectionCount();
      for (int j = 0; j < numSections; j++) {
        revealSection(j);
        setSectionEnabled(j, false);
      }
      AccessibilityUtil.announce(step.getPickupDropText());
      step.markCompleted(true);

	  while ( advanceToNextStep() ) {
		  this.textBuffer.rewind();
		  resized();
		  step = (StepAccessibleItem) steps.elementAt(currentStep);
		  numSections = step.getSectionCount();
		  for ( int j = 0; j  < numSections ; j++ ) {
			  revealSection( j );
			  setSectionEnabled( j , false );
		  }
		  AccessibilityUtil.announce( step.getPickupDropText() );
		  step.markCompleted( true );
	  }
	  
    }
    // Cleared before refreshPage and validate, with the control refresh done last.
    completingSteps = false;
    refreshPage();
    validate();

    PlaybackApi.getInstance().refreshControls();
  }

  public void resetState() {
    super.resetState();
    spokenText = "";
  }

  /**
   * Replaces any earlier buffer and keeps the old one when getPageItems is null. The current
   * navigation node must exist for its label to be appended.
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
    setupPageTextBuffer();
    inSetup = false;
  }

  // Drops the animation items from the page items when animation data is present.
  protected CourseInterface removeAnimationItem(
      CourseInterface cairdoso, CourseItemData[] cid, CourseItemData animData,
      CourseItemData[] pageItems) {
    if (animData != null) {
      // Fills exactly when pageItems holds a single item typed animation_item; 4 items with one
      // animation give 3.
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

  protected void revealStepContent(Vector stepContent) {
    if ((stepContent != null) && (stepContent.size() > 0)) {
      for (int i = 0; i < stepContent.size(); i++) {
        TextItem2 step = (TextItem2) stepContent.elementAt(i);
        // Already displayed items are skipped and add nothing to spokenText. Each TextItem2 is
        // shown through this class's setItemsVisibility, so outside setup it also enters the
        // buffer.
        if (!step.isDisplayed()) {
          setItemsVisibility(step, true);
          spokenText = spokenText + step.getPlainText() + ".";
        }
      }
    }
  }

  public void refreshPage() {
    super.refreshPage();
    // Only rewinds the existing buffer, so textBuffer must already have been built.
    this.textBuffer.rewind();
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public void setItemsVisibility(PageItemAwt item, boolean visibility) {
    if (!inSetup && visibility) {
      // Runs before the superclass changes visibility.
      updateBuffer(item, false, true);
    }
    super.setItemsVisibility(item, visibility);
  }

  public static class AccessibleTrainingPageContainer extends Container.AccessibleAWTContainer {
    private final AccessibleTrainingPage page;

    public AccessibleRole getAccessibleRole() {
  	  return AccessibleRole.PANEL;
    }

    public AccessibleTrainingPageContainer(AccessibleTrainingPage trainingPage) {
      trainingPage.super();
      page = trainingPage;
    }
  }
}
