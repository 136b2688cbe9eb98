/*
 * Turns input on one ActionComponent into ACTION_PERFORMED events fired through that component,
 * each preceded by a reset of the OffscreenImageContainer idle timers. A mouse action needs an
 * accepted press followed by a release while hovering is true; a key action needs only the release
 * of an activation key. The static flags uiLocked and modalPanelShown gate these paths, and
 * ignoreInput lets this source pass the modal check. attach builds the listener and registers it
 * for mouse, motion and key events on the source; detach drops the source reference.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.ChildItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * 
 * Mouse and keyboard handler that turns clicks and activation keys on an
 * ActionComponent into action events.
 * 
 * */

public class ComponentInputListener
  implements MouseMotionListener, MouseListener, KeyListener
{
  /**
   * When true, this source still reacts while OffscreenImageContainer.modalPanelShown is set.
   */
  private boolean ignoreInput;
  private boolean hovering;
  /**
   * Set only by a press that passed the enabled and modal checks, and cleared on every release, so
   * a release without such a press fires nothing.
   */
  private boolean pressed = false;
  private ActionComponent source;
  
  public void detach()
  {
    source = null;
  }
  
  // Tracing hook; does nothing.
  private void trace(String s) {}
  
  private void fireMouseAction(MouseEvent e)
  {
    OffscreenImageContainer.updateIdleTimers();
    // The mouse path wraps the original MouseEvent in a MouseActionEvent, while the key path sends
    // a plain ActionEvent; both use an empty command string.
    source.fireAction(new MouseActionEvent(source, ActionEvent.ACTION_PERFORMED, "", 0, e));
  }
  
  private void fireKeyAction()
  {
    OffscreenImageContainer.updateIdleTimers();
    source.fireAction(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
  }
  
  public void mouseMoved(MouseEvent e) {}
  
  public void mouseDragged(MouseEvent e)
  {
    // Dragging out and back in toggles hovering, so releasing back over the source still fires the
    // action its press started.
    boolean over = source.contains(e.getPoint());
    if (hovering != over) {
      hovering = over;
    }
    trace("mouseDragged");
  }
  
  public void mouseReleased(MouseEvent e)
  {
    if (source.isEnabled()) {
      if ((hovering) && (pressed))
      {
        // OffscreenImageContainer.uiLocked blocks the release action, but not key actions.
        if ((!OffscreenImageContainer.uiLocked) && ((!OffscreenImageContainer.modalPanelShown) || (ignoreInput))) {
          fireMouseAction(e);
        }
      }
    }
    // Cleared even when the release was disabled or blocked, so an old press cannot pair with a
    // later release.
    pressed = false;
    trace("mouseReleased");
  }
  
  public void mousePressed(MouseEvent e)
  {
    if ((source.isEnabled()) && ((!OffscreenImageContainer.modalPanelShown) || (ignoreInput)))
    {
      // Taking focus on press lets later activation keys reach this listener.
      source.requestFocus();
      pressed = true;
    }
    trace("mousePressed");
  }
  
  public void mouseExited(MouseEvent e)
  {
    hovering = false;
    trace("mouseExited");
  }
  
  public void mouseEntered(MouseEvent e)
  {
    hovering = true;
    if (source.isEnabled()) {
      // Focus follows the pointer unless the source is a ChildItem whose isAvailable returns true.
      if (((!(source instanceof ChildItem)) || (!((ChildItem)source).isAvailable())) && 
        (!OffscreenImageContainer.uiLocked) && ((!OffscreenImageContainer.modalPanelShown) || (ignoreInput)))
      {
        source.requestFocus();
      }
    }
    trace("mouseEntered");
  }
  
  public void mouseClicked(MouseEvent e) {}
  
  public void keyTyped(KeyEvent e) {}
  
  public void keyReleased(KeyEvent e)
  {
    // Unlike the mouse path, this needs no earlier press, and it also requires the source to be
    // visible.
    if ((!source.isVisible()) || (!source.isEnabled())) {
      return;
    }
    if (ColorUtil.isActivationKey(e)) {
      if ((!OffscreenImageContainer.modalPanelShown) || (ignoreInput)) {
        fireKeyAction();
      }
    }
  }
  
  public void keyPressed(KeyEvent e) {}
  
  public void setIgnoreInput(boolean ignore)
  {
    ignoreInput = ignore;
  }
  
  public ComponentInputListener(ActionComponent source)
  {
    hovering = false;
    
    ignoreInput = false;
    this.source = source;
  }
  
  public static ComponentInputListener attach(ActionComponent source)
  {
    ComponentInputListener inputListener = new ComponentInputListener(source);
    source.addMouseListener(inputListener);
    source.addMouseMotionListener(inputListener);
    source.addKeyListener(inputListener);
    return inputListener;
  }
}
