/*
 * Repositions the header's exit and help buttons each time the listened-to component is resized,
 * measuring from the right edge of the player container and using offsets read from PlayerContext;
 * the other three events are ignored.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class HeaderLayoutListener implements ComponentListener 
{

    HeaderLayoutListener(HeaderPanel headerPanel) 
    {
        this.headerPanel = headerPanel;
    }

    // Required by the interface, but not implemented.
    public void componentHidden(ComponentEvent ce) 
    {
    }

    public void componentMoved(ComponentEvent ce) 
    {
    }

    public void componentShown(ComponentEvent ce) 
    {
    }

    public void componentResized(ComponentEvent ce) 
    {
        Dimension ws;
        int x;
        int exitOffset;

        // Get the size of the PlayerEnv
        ws = PlayerContext.getInstance().getContainer().getSize();

        // Position the exit button
        exitOffset = PlayerContext.getInstance().getInt("ExitButton_X");
        // The exit button's right edge sits exitOffset pixels from the container edge, e.g. width
        // 800, button width 40 and ExitButton_X 10 give x = 750, while its y is kept.
        x = ws.width - this.headerPanel.exitButton.getSize().width - exitOffset;
        this.headerPanel.exitButton.setLocation(x, this.headerPanel.exitButton.getLocation().y);

        // Position the help button
        x -= PlayerContext.getInstance().getInt("HelpButton_X") + this.headerPanel.helpButton.getSize().width + exitOffset;
        // x was reduced by HelpButton_X, the help width and exitOffset again, so with HelpButton_X
        // 5 and width 40 it moves from 750 to 695.
        this.headerPanel.helpButton.setLocation(x, this.headerPanel.helpButton.getLocation().y);
    }

    private final HeaderPanel headerPanel;
}
