package com.zenvinor.legacy.awt.settings;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Manages the accessibility contexts when check box state is changed </p>
 * @see com.zenvinor.legacy.awt.settings.d
 */

public class b extends d
  implements Accessible
{
  AccessibleContext accessContext;

  /** Get the accessibility context for the checkbox */
  public AccessibleContext getAccessibleContext()
  {
    // Created on first request and kept, so a name set on it lasts until reset() drops the
    // context.
    if(accessContext == null)
      accessContext = new CheckBoxAccessibleContext(this);
    return accessContext;
  }

  /** Reset the accessibility context */
  public void reset()
  {
    super.reset();
    // After this, the next getAccessibleContext() builds a fresh context, which has no name until
    // one is set again.
    accessContext = null;
  }

  /** Toggles the state and announces the new checked or unchecked status */
  public void toggle()
  {
    super.toggle();

    // This runs after super.toggle(), so isChecked() already gives the new state. For example, a
    // box named "Colors" that becomes checked is spoken as "Colors, checked".
    String nameStr = getAccessibleContext().getAccessibleName();
    nameStr += isChecked()? ", checked" : ", unchecked";
    AccessibilityUtil.speak(nameStr);
  }

  /** Set the text specified as the text for this item
   * @param labelText - text to be set
   * @param toRepaint - flag whether to repaint
   */
  public void setLabelText(String labelText, boolean toRepaint)
  {
    super.setLabelText(labelText,toRepaint);
    getAccessibleContext().setAccessibleName(TextUtil.toPlainText(labelText));
  }

   /**
    * Instantiate the accessible check box and name it after its caption.
    */

  public b(String name, ActionListener listener, String altStr,
                          Boolean path)
  {
    super(name,listener,altStr,path);

    // The caption is passed through TextUtil.toPlainText before it is used as the name, the same
    // as in setLabelText.
    AccessibleContext accContext = getAccessibleContext();
    accContext.setAccessibleName(TextUtil.toPlainText(getCaption()));
  }
}
