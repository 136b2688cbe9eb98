/*
 * Toolbox button that switches auto advance in the navigation audio controller and mirrors that
 * state in its label and alt text. Clicks run through `actionPerformed` into `applyAutoAdvance`,
 * and focus changes run through `setFocused`, which swaps the label and sets the controller's
 * flag. It also observes the controller: it enables itself on some button event types when a clip
 * exists and disables itself on another. Its two labels and two images come from player strings
 * looked up at construction.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ButtonEvent;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

public class AutoAdvanceToggle extends ToolboxButton implements ActionListener, Observer
{
  String onLabel;
  String offLabel;

  /**
   * Enabling is refused while the button has a parent that is disabled; disabling always applies.
   */
  public void setEnabled(boolean enabled)
  {
    if (enabled)
    {
      if (getParent() != null)
      {
        if (getParent().isEnabled())
        {
          super.setEnabled(enabled);
        }
      }
      else
      {
        super.setEnabled(enabled);
      }
    }
    else
    {
      super.setEnabled(enabled);
    }
  }

  public void update(Observable observable, Object obj)
  {
    if (obj instanceof ButtonEvent)
    {
      switch (((ButtonEvent) obj).getType())
      {
        // Types 2 and 4 enable the button only when the controller holds a clip, type 3 always
        // disables it, and every other type is ignored.
        case 2:
        case 4:
        {
          if (NavigationAudioController.getInstance().hasClip())
            setEnabled(true);

          break;
        }
        case 3:
        {
          setEnabled(false);
          break;
        }
        default:
        {
          break;
        }
      }

    }
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    // Clicks are ignored while offscreen painting is suppressed.
    if (OffscreenImageContainer.suppressPaint)
      return;

    buttonClicked();
    applyAutoAdvance(isSelected());
  }

  /**
   * Shown while auto advance is active: the label takes the off text, the alt text offers to turn
   * it off, and the controller flag is set to true.
   */
  public void showOffState()
  {
    if (labelItem != null)
    {
      labelItem.setFormattedText(offLabel);
    }

    altLabel = "Turn Auto Advance Off";

    NavigationAudioController.getInstance().setAutoAdvance(true);
  }

  public void showOnState()
  {
    if (labelItem != null)
    {
      labelItem.setFormattedText(onLabel);
    }

    altLabel = "Turn Auto Advance On";

    NavigationAudioController.getInstance().setAutoAdvance(false);
  }

  /**
   * False clears the controller's auto advance. True does not set the flag here; it only restarts
   * audio on the current page when that page is observing. The flag itself is set through
   * `setFocused`.
   */
  public void applyAutoAdvance(boolean flag)
  {
    if (!flag)
    {
      NavigationAudioController.getInstance().setAutoAdvance(false);
    }
    else
    {
      Page page = PlayerController.getInstance().getCurrentPage();

      if (page != null && page.isObserving())
      {
        page.startAudio();
      }
    }
  }

  public void onSelectionChanged(boolean flag)
  {
    setFocused(flag);
  }

  public void setFocused(boolean focused)
  {
    super.setFocused(focused);

    // Unfocused maps to the on state, where the controller flag is false; focused maps to the off
    // state, where it is true.
    if (!focused)
    {
      showOnState();
    }
    else
    {
      showOffState();
    }

    // The label item is repainted separately because its text changed and it is a separate
    // component.
    clippedRepaint();

    if (labelItem != null && labelItem.isVisible())
      labelItem.clippedRepaint();
  }

  AutoAdvanceToggle(String name)
  {
    super(name);
    this.offLabel = PlayerContext.getInstance().getString("M_AutoAdvanceOff");
    this.onLabel = PlayerContext.getInstance().getString("M_AutoAdvanceOn");
    // Image keys are built from the button name; for example, the name "Auto" gives
    // "M_Auto_IMAGEOFF" and "M_Auto_IMAGEON".
    setOffImage(ImageLoader.loadImage(PlayerContext.getInstance().getString(
        new StringBuffer().append("M_").append(name).append("_IMAGEOFF").toString())));
    setOnImage(ImageLoader.loadImage(PlayerContext.getInstance().getString(
        new StringBuffer().append("M_").append(name).append("_IMAGEON").toString())));
    registerListener(this);
    NavigationAudioController.getInstance().addObserver(this);
  }
}
