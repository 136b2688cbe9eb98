/*
 * Course text entry whose editability follows its FlaggedItem's flag, reapplied after each
 * visibility update and after dispose2 rebuilds the text area; setEnabled is a no-op here.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.FlaggedItem;

public class CourseTextEntryItem2 extends TextEntryItem2 {
	
	public void setActive(boolean flag) {
		textArea.setEditable(flag);
	}
	
	public void updateVisibility() {
		super.updateVisibility();
		setActive(((FlaggedItem) courseItem).isFlag());
	}
	
	public String getAccessibleText() {
		return getText();
	}
	
	public void setEnabled(boolean flag) {}
	
	protected AutoSizeTextArea createTextArea() {
		Object[] argObjects = {this, true};
		return TextAreaFactory.getInstance().createTextArea(argObjects);
	}
	
	public void dispose2() {
		super.dispose2();
		// Runs after super.dispose2 has made the new area editable, so the course item's flag
		// decides the final state.
		setActive(((FlaggedItem) courseItem).isFlag());
	}

}
