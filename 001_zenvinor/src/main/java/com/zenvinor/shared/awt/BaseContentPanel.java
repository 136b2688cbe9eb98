package com.zenvinor.shared.awt;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import com.zenvinor.shared.player.PlayerContext;

/**
 * A container of the player's content that fills its background with a colour given as a
 * colour spec ("key||fallback").
 */
public class BaseContentPanel extends Container
{
    private String backgroundSpec = null;

    public void setBackgroundSpec(String spec)
    {
        backgroundSpec = spec;
        repaint();
    }

    /**
     * The children are placed by hand, so a layout of the parent keeps the panel at its size.
     */
    public Dimension getPreferredSize()
    {
        return getSize();
    }

    public void paint(Graphics g)
    {
        if (backgroundSpec != null)
        {
            Color background = PlayerContext.getInstance().getColor(backgroundSpec);
            if (background != null)
            {
                g.setColor(background);
                g.fillRect(0, 0, getSize().width, getSize().height);
            }
        }
        super.paint(g);
    }
}
