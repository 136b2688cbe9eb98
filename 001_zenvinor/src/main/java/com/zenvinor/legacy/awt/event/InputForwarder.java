/*
 * Passes key presses and every mouse and mouse-motion event, unchanged, to the event handler of a
 * popup text item. Key typed and key released are dropped. The handler is fetched from the item
 * again on each event, so a handler replaced on the item takes effect from the next event.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.PopupTextItem;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class InputForwarder implements KeyListener, MouseMotionListener, MouseListener {
    /**
     * The item whose handler receives events; every forwarding method dereferences it.
     */
    PopupTextItem view;

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        view.getEventHandler().keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        view.getEventHandler().mouseClicked(e);
    }

    public void mouseExited(MouseEvent e) {
        view.getEventHandler().mouseExited(e);
    }

    public void mousePressed(MouseEvent e) {
        view.getEventHandler().mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        view.getEventHandler().mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
        view.getEventHandler().mouseEntered(e);
    }

    public void mouseMoved(MouseEvent e) {
        view.getEventHandler().mouseMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
        view.getEventHandler().mouseDragged(e);
    }

    public InputForwarder(PopupTextItem paramView) {
        this.view = paramView;
    }
}
