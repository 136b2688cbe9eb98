package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class DragItemAccessible extends Component.AccessibleAWTComponent {
	
    private final DraggableItem owner;
	DraggableItem helper;
    
    public AccessibleRole getAccessibleRole() {
    	return AccessibleRole.PUSH_BUTTON;
    }
    
    /**
     * Starts from the alt text. When the value is shown, the name gets a highlighter prefix if the
     * helper is highlighted and is cleared otherwise. In other cases it gets a drag-source or
     * drag-target prefix.
     */
    public String getAccessibleName() {
    	String nameText = "";
    	if (owner.altText != null && owner.altText != "") {
    		nameText = owner.altText;
    	}
    	if (DraggableItem.isValueShown(owner)) {
    		// The helper must be non-null whenever isValueShown is true.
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
		// A shown answer replaces whatever name was built above.
		if (owner.isAnswerShown()) {
			nameText = owner.answerValue;
		}
        return nameText;
    } 
    
    public DragItemAccessible(DraggableItem owner, DraggableItem helper) {
        owner.super();
        this.owner = owner;
		this.helper = null;
        this.helper = helper;
    }
}
