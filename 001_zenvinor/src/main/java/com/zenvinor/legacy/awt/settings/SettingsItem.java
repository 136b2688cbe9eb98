package com.zenvinor.legacy.awt.settings;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Constructor;

/**
 * <p>Title: CPD </p>
 * <p>Description: Creates check box components </p>
 */
public class SettingsItem extends ButtonFilteredItem
    implements KeyListener
{

    /**
     * Class objects for the constructor signature in create(). Each is looked up on first use and
     * then reused.
     */
    static Class booleanClass;
    static Class actionListenerClass;
    static Class stringClass;

    static Class classForName(String className)
    {
        Class result = null;
        try
        {
            result = Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            // This is rethrown as an Error, so the catch (Exception) blocks in create() do not
            // handle it.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return result;
    }

    // cache images
  protected ImageBuffer uncheckedImage; 
  protected ImageBuffer checkedImage; 
 
  /** Handle Enter or Space key presses. */
  public void keyPressed(KeyEvent ke)
  {
    int code = ke.getKeyCode();

    // Enter and Space toggle only while the item is enabled. Other keys are ignored here.
    if (isEnabled() && (code == KeyEvent.VK_ENTER ||
                        code == KeyEvent.VK_SPACE))
    {
      toggle();
    }
  }

  /** Whether the box is checked. */
  protected boolean checked = false;

  /**
   * Return whether the box is checked.
   * @return true if the box is checked.
   */
  public boolean isChecked()
  {
    return(checked);
  }

  /**
   * Set the checked field.
   * @param checked is the boolean field.
   */
  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }

  /**
   * Toggle the checked status.
   */
  public void toggle()
  {
    setChecked(!isChecked());
    // Repaint so that paintButton draws the image for the new state.
    this.repaint();
  }

  /**
   * Set the button state to state.  override to repaint the button
   * @param state new state of the button
   */
  public void setButtonState(int state)
  {
    super.setButtonState(state);
    this.repaint();
  }

  /**
   * Paint this item and its check box image.
   * @param g the graphics context for rendering.
   * @param x the horizontal origin
   * @param y the vertical origin
   */
  public void paintButton(Graphics g, int x, int y)
  {
    super.paintButton(g, x, y);

    // Both images are loaded in the constructor, and dispose() sets them to null.
    ImageData idata = (isChecked() ? checkedImage : uncheckedImage);

    // The image is drawn 100 pixels right of x and centred vertically. For example, a 14-pixel
    // image in a 30-pixel-high item is drawn at y+8.
    idata.draw(g, x+(int)(100), y+(getBounds().height - idata.getHeight())/2);
  }


  /**
   * releases memory allocated by this controls
   */

  public void dispose()
  {
    super.dispose();

    if (uncheckedImage != null)
    {
      uncheckedImage.release();
      uncheckedImage = null;
    }

    if (checkedImage != null)
    {
      checkedImage.release();
      checkedImage = null;
    }
  }

  /**
   * factory method for creating a settings item, the accessible variant
   * in 508 mode
   * @param textContent
   * @param referenceID
   * @return SettingsItem
   */
  public static SettingsItem create(String textContent, String referenceID, Boolean allowKeyboardFocus)
  {
    SettingsItem item = null;
    // The order must match the four-argument constructor. The null slot is the ActionListener, so
    // items built here get no listener.
    Object[] args = new Object[] { textContent, null, referenceID, allowKeyboardFocus};

    Constructor constructor = null;
    String   className   = null;
    Class    classTicket = null;

    // The accessible subclass AccessibleSettingsItem is used only when accessibility is available and SECTION_508_MODE
    // is set.
    if (PlayerContext.getInstance().isAccessibilityEnabled() &&
        Settings.getInstance().getBoolean("SECTION_508_MODE"))
    {
      className = "com.zenvinor.legacy.awt.settings.AccessibleSettingsItem";
    }

    else
    {
      className = "com.zenvinor.legacy.awt.settings.SettingsItem";
    }

    try
    {
      // A failure in any of the three steps is only logged. The next step then fails on the null
      // result, and create() returns null.
      classTicket = Class.forName(className);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("SettingsItem(): Error loading " + className + e.toString());
    }

    try
    {
      // matches SettingsItem(String, ActionListener, String, Boolean)
      constructor = classTicket.getConstructor(
        stringClass == null ? stringClass = classForName("java.lang.String") : stringClass,
        actionListenerClass == null ? actionListenerClass = classForName("java.awt.event.ActionListener") : actionListenerClass,
        stringClass == null ? stringClass = classForName("java.lang.String") : stringClass,
        booleanClass == null ? booleanClass = classForName("java.lang.Boolean") : booleanClass);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("SettingsItem(): Error finding constructor for " + className + e.toString());
    }

    try
    {
      item = (SettingsItem)constructor.newInstance(args);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("SettingsItem(): Error creating " + className + e.toString());
    }

    return item;
  }

  /**
   * Instantiate the settings item.
   * @param name is the new caption buffer.
   * @param id is the caption buffer.
   * @param listener will receive action events.
   */

  public SettingsItem(String name, ActionListener listener, String id,
                      Boolean allowKeyboardFocus)
  {
    super(name,listener,id,allowKeyboardFocus);

    // Loaded once per item and released in dispose().
    try {
    checkedImage   = IoCache.loadImage("menupnl/checkbox_checked.gif",true);
    uncheckedImage = IoCache.loadImage("menupnl/checkbox_unchecked.gif",true);
    } catch (java.io.IOException e) {
      System.out.println("couldn't load the check box images: " + e);
    }

    setOverrideModalDialog(true);

    // Clicks go through CheckBoxMouseListener and Enter or Space through keyPressed, so both reach
    // toggle().
    addMouseListener(new CheckBoxMouseListener(this));
    addKeyListener(this);
  }
}
