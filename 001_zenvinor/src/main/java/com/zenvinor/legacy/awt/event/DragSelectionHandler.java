/*
 * Lets a PopupTextItem be moved inside its parent by mouse drag or by arrow keys. A press on the
 * item arms dragging. The first drag event hides the popup and shows a proxy, the item's own text
 * item, which then follows the pointer. The release removes the proxy and moves the item to the
 * clamped release point. clampX and clampY pull positions back inside the parent and below the
 * header height read from PlayerContext; that same height is added to mouse y before it is
 * compared with item bounds.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.PopupTextItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.shared.awt.event.HeaderEventAdapter;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class DragSelectionHandler extends HeaderEventAdapter {
    /**
     * dragFrame counts drag events since the press; dragging means a press landed on the item;
     * dragStarted means the proxy is out and moving.
     */
    int dragFrame;
    boolean dragging;
    boolean dragStarted;
    TextItem dragProxy;
    PopupTextItem item;

    private boolean isArrowKey(KeyEvent keyevent)
    {
        return keyevent.getKeyCode() == KeyEvent.VK_UP || keyevent.getKeyCode() == KeyEvent.VK_DOWN || keyevent.getKeyCode() == KeyEvent.VK_RIGHT || keyevent.getKeyCode() == KeyEvent.VK_LEFT;
    }

    public void keyPressed(KeyEvent keyevent)
    {
        if(isArrowKey(keyevent))
        {
            Rectangle rectangle = item.getBounds();
            switch(keyevent.getKeyCode())
            {
            case KeyEvent.VK_UP: 
                // Each arrow press moves the item 5 pixels; with a header height of 30, an item at
                // y 32 moves up to 27 and is clamped back to 30.
                int j = clampY(rectangle.y - 5, item);
                item.setBounds(rectangle.x, j, rectangle.width, rectangle.height);
                break;

            case KeyEvent.VK_DOWN: 
                int k = clampY(rectangle.y + 5, item);
                item.setBounds(rectangle.x, k, rectangle.width, rectangle.height);
                break;

            case KeyEvent.VK_RIGHT: 
                int l = clampX(rectangle.x + 5, item);
                item.setBounds(l, rectangle.y, rectangle.width, rectangle.height);
                break;

            case KeyEvent.VK_LEFT: 
                int i = clampX(rectangle.x - 5, item);
                item.setBounds(i, rectangle.y, rectangle.width, rectangle.height);
                break;
            }
        }
    }

    public void mouseMoved(MouseEvent mouseevent)
    {
        // A hidden or disabled item leaves the cursor as it is.
        if(!item.isVisible() || !item.isEnabled());
        else
        {
            Rectangle rectangle = item.getBounds();
            int i = mouseevent.getX();
            int j = mouseevent.getY();
            if(rectangle.contains(i, j + PlayerContext.getInstance().getInt("M_8x6HeaderPanel_HEIGHT")))
                setHandCursor(true, (Component)mouseevent.getSource());
            else
                setHandCursor(false, (Component)mouseevent.getSource());
        }
    }

    public void setHandCursor(boolean flag, Component component)
    {
        // Changes the cursor only when its type differs, switching between predefined type 13 and
        // type 0, the default cursor.
        if(flag && component.getCursor().getType() != 13)
            component.setCursor(Cursor.getPredefinedCursor(13));
        else
        if(!flag && component.getCursor().getType() != 0)
            component.setCursor(Cursor.getPredefinedCursor(0));
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if(item.isEnabled())
        {
            // Only a drag that actually moved is finished here. A press and release with no drag
            // in between only clears dragging.
            if(dragStarted)
            {
                dragProxy.setVisible(false);
                // Removing the proxy lets the next drag add it back through the getParent check in
                // mouseDragged.
                dragProxy.getParent().remove(dragProxy);
                int i = mouseevent.getX();
                int j = mouseevent.getY() + PlayerContext.getInstance().getInt("M_8x6HeaderPanel_HEIGHT");
                int k = clampX(i, item);
                int l = clampY(j, item);
                item.setLocation(k, l);
                item.showPopup();
                item.setActionEnabled(true);
                dragStarted = false;
                dragging = false;
            }
        }
        dragging = false;
    }

    private void moveProxyTo(int k, int l)
    {
        dragProxy.setVisible(false);
        dragProxy.setLocation(k, l);
        dragProxy.setVisible(true);
    }

    private int clampY(int y, Component component1)
    {
        // Overflow past the parent's bottom is checked before the header: with parent height 400
        // and item height 50, y 360 becomes 348, while y 10 with header height 30 becomes 30.
        if(y + component1.getBounds().height > component1.getParent().getBounds().height)
            y = component1.getParent().getBounds().height - component1.getBounds().height - 2;
        else
        if(y <= PlayerContext.getInstance().getInt("M_8x6HeaderPanel_HEIGHT"))
            y = PlayerContext.getInstance().getInt("M_8x6HeaderPanel_HEIGHT");
        return y;
    }

    private int clampX(int i, Component component1)
    {
        // With parent width 500 and item width 100, x 450 becomes 398; any x of 0 or less becomes
        // 3.
        if(i + component1.getBounds().width > component1.getParent().getBounds().width)
            i = component1.getParent().getBounds().width - component1.getBounds().width - 2;
        else
        if(i <= 0)
            i = 3;
        return i;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        // Runs only on the first drag event of a drag, since dragStarted is set just below.
        if(dragging && !dragStarted)
        {
            if(dragProxy.getParent() == null)
            {
                item.getParent().add(dragProxy);
                dragProxy.setBounds(item.getBounds());
            }
            item.hidePopup();
            item.onChange();
            item.setActionEnabled(false);
            dragProxy.setVisible(true);
        }
        if(dragging)
        {
            dragStarted = true;
            dragFrame++;
            // The proxy moves on drag events 1, 4, 7 and so on, one event in three, with its
            // top-left corner at the clamped pointer position.
            if(dragFrame % 3 == 1)
            {
                int i = clampX(mouseevent.getX(), dragProxy);
                int j = clampY(mouseevent.getY() + PlayerContext.getInstance().getInt("M_8x6HeaderPanel_HEIGHT"), dragProxy);
                moveProxyTo(i, j);
            }
        }
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        if(item.getBounds().contains(mouseevent.getX(), mouseevent.getY() + PlayerContext.getInstance().getInt("M_8x6HeaderPanel_HEIGHT")) && item.isEnabled())
        {
            dragging = true;
            dragFrame = 0;
        }
    }

    public DragSelectionHandler(PopupTextItem popuptextitem)
    {
        dragProxy = popuptextitem.getTextItem();
        item = popuptextitem;
        dragStarted = false;
    }
}
