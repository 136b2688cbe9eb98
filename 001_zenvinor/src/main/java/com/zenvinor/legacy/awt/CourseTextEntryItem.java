/*
 * Text entry whose text area is editable only when the course item's flag is set. The flag is
 * reapplied after both `loadResources` and `updateVisibility`, and `setEnabled` ignores every
 * request. It builds a basic text area from the factory instead of the parent's variant without
 * scroll bars.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.FlaggedItem;

public class CourseTextEntryItem extends TextEntryItem
{
  public void setActive(boolean active)
  {
    textArea.setEditable(active);
  }

  public void updateVisibility()
  {
    super.updateVisibility();
    setActive(((FlaggedItem) courseItem).isFlag());
  }

  public String getAccessibleText()
  {
    return getText();
  }

  public void setEnabled(boolean enabled)
  {
  }

  protected TextAreaItem createTextArea()
  {
    Object[] paramArray = new Object[]{this};
    return TextAreaFactory.getInstance().createBasicTextArea(paramArray);
  }

  public void loadResources()
  {
    super.loadResources();
    setActive(((FlaggedItem) courseItem).isFlag());
  }

  public CourseTextEntryItem()
  {
    super();
  }
}
