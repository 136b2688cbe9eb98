/*
 * Adds spoken feedback and an accessibility context to a draggable hotspot item. init reads the
 * item's alternate text from its course data and sets a description that depends on whether the
 * item is a drag source or a drag target. The nested context builds the accessible name from that
 * text, a role prefix and the answer state. onPickup and onDrop announce through AccessibilityUtil
 * only on a skill-try page whose skill try is not disabled, and gaining focus announces the
 * current name. answerValue holds a value set directly or copied from another item by
 * setValueFrom.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.DragManager;
import com.zenvinor.cca.awt.container.templatePage.TemplatePage;
import com.zenvinor.cca.awt.item.ChoiceFeedbackItem;
import com.zenvinor.cca.awt.item.DragDropItem;
import com.zenvinor.cca.awt.item.HotspotItem;
import com.zenvinor.cca.awt.item.PageItem3;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.InputEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * DraggableItem is a object that can be dragged and dropped on DragDropTargets.
 * It can also own a value assigned by calling setValueFrom with another item.
 * Accessibility Player version of DraggableItem.
 */
public class DraggableItem extends HotspotItem implements Accessible {
   /**
    * Created lazily by getAccessibleContext and nulled by freeAllResources, so after freeing, the
    * next request builds a new context.
    */
   AccessibleContext accessibleContext;
   /**
    * Spoken as the whole accessible name once the answer is shown, replacing any alternate text
    * and role prefix.
    */
   String answerValue = "";
   /**
    * Plain-text alternate text set by init. It is the starting point of the accessible name built
    * by DragItemAccessible.
    */
   String altText = "";

   static boolean usesValueText(DraggableItem item) {
      return item.useValueText;
   }
    
   //Required Implementation for Accessible interface
   public AccessibleContext getAccessibleContext() {
      if (accessibleContext == null) {
         accessibleContext = new DragItemAccessible(this, this);
      }
      return accessibleContext;
   }
    
   /**
    * Reads the name through the context, so the spoken text matches what assistive technology is
    * given as the name.
    */
   public String getAccessibleText() {
      AccessibleContext ac = getAccessibleContext();
      return ac.getAccessibleName();
   }
    
   public void freeAllResources() {
      super.freeAllResources();
      accessibleContext = null;
      altText = null;
   }

   /**
    * The message is built before super.onDrop runs, so it reads the drag state as it stood at the
    * moment of the drop. For example, a dragged item with text Apple gives Apple, two spaces, the
    * drop string, a space, then this item's name.
    */
   public void onDrop(InputEvent ie) {
      if (isDragTargetItem() && DragManager.getInstance().isDragging() && 
          (getParentPage() != null) && 
          (getParentPage().isSkillTryPage()) && 
          !((TemplatePage) getParentPage()).isSkillTryDisabled()) {
         String tmpStr = "";
         // A null dragged item, or one with null accessible text, leaves the prefix empty, so only
         // this target's name is announced.
         DragDropItem de = DragManager.getInstance().getDraggedItem();
         //...Set a prefix value:
         if (de != null) {
            if (de.getAccessibleText() != null)
               tmpStr = de.getAccessibleText() + "  " + PlayerContext.getString("M_SkillTryDrop") + " ";
         }

         AccessibilityUtil.announce(tmpStr + getAccessibleContext().getAccessibleName());
      }
      super.onDrop(ie);
   }
    
   public void onPickup(InputEvent e) {
      // The superclass handles the pickup first. The announcement follows only for a drag source
      // on a skill-try page that is not disabled.
      super.onPickup(e);
      if (isDragSourceItem() && (getParentPage() != null) && 
          (getParentPage().isSkillTryPage()) && 
          !((TemplatePage) getParentPage()).isSkillTryDisabled()) {
         AccessibilityUtil.announce(getAccessibleText() + " " + PlayerContext.getString("M_SkillTryPickup"));
      }
   }
    
   public void init(CourseItemData iad) {
      super.init(iad);
      
      String t = null;
      // useValueText chooses the source attribute: value when set, otherwise alttextValue. A null
      // result leaves altText at its previous value.
      if (useValueText) {
         t = iad.getAttributes().getString("value");
      }
      else {
         t = iad.getAttributes().getString("alttextValue");
      }
      if (t != null) {
         altText = TextUtil.toPlainText(t);
      }
      // The source check comes first, so an item that is both a source and a target gets the
      // source description.
      if (isDragSourceItem()) {
         getAccessibleContext().setAccessibleDescription(TextUtil.toPlainText(PlayerContext.getString("M_DragSourceItemDescription")));
      }
      else if (isDragTargetItem()) {
         getAccessibleContext().setAccessibleDescription(TextUtil.toPlainText(PlayerContext.getString("M_DragTargetItemDescription")));
      }
   }
    
   public String getAnswerValue() {
      return answerValue;
   }
    
   public void setAnswerValue(String value) {
      answerValue = value;
   }
    
   public void setValueFrom(PageItem3 ii) {
      // The cast accepts only a ChoiceFeedbackItem. Any other PageItem3 throws ClassCastException
      // before answerValue changes.
      answerValue = ((ChoiceFeedbackItem)ii).getValue();
   }
    
   public void onFocusChanged(boolean hasFocus) {
      super.onFocusChanged(hasFocus);
      
      // Only gaining focus is spoken; losing focus stays silent after the superclass handles it.
      if (hasFocus) {
         String message = getAccessibleContext().getAccessibleName();
         AccessibilityUtil.announce(message);
      }
   }

   public boolean hasFocus() {
      // A hidden or disabled item never reports focus, whatever the superclass says.
      if (!isVisible() || !isEnabled()) return false;

      return super.hasFocus();
   }

   public static class DragItemAccessible extends Component.AccessibleAWTComponent {

       private final DraggableItem owner;
   	DraggableItem helper;

       public AccessibleRole getAccessibleRole() {
       	return AccessibleRole.PUSH_BUTTON;
       }

       /**
        * Built in order: start from altText. If the value is shown, keep that text behind a
        * highlighter prefix when the helper is highlighted, otherwise clear it. If the value is
        * not shown, prefix the text with the source or target string. A shown answer then
        * overrides the result.
        */
       public String getAccessibleName() {
       	String nameText = "";
       	if (owner.altText != null && owner.altText != "") {
       		nameText = owner.altText;
       	}
       	if (DraggableItem.isValueShown(owner)) {
       		if (helper.isHighlighted()) { 
       			// the button became a highlighter item
   				nameText = PlayerContext.getString("M_Highlighter") + " " + nameText;
       		} else {
       			nameText = "";
       		}
       	} else if (owner.isDragSourceItem()) {
   			nameText = PlayerContext.getString("M_DragSourceItem") + " " + nameText;
       	}  else if (owner.isDragTargetItem()) {
       		nameText = PlayerContext.getString("M_DragTargetItem") + " " + nameText;
       	} 
   		// Checked last, so it wins over every earlier branch. For example, a source item with text
   		// Apple and answerValue B is named just B.
   		if (owner.isAnswerShown()) {
   			nameText = owner.answerValue;
   		}
           return nameText;
       } 

       public DragItemAccessible(DraggableItem owner, DraggableItem helper) {
           // owner.super() ties the inner AWT accessible class to the owning item. helper is the
           // item asked whether it is highlighted.
           owner.super();
           this.owner = owner;
   		this.helper = null;
           this.helper = helper;
       }
   }
}
//----------------------------------------------------------------------------//
// End of DraggableItem.java                                                  //
//----------------------------------------------------------------------------//
