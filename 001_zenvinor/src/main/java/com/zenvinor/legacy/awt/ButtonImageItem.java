/*
 * Draws a button from two image sets, a normal set and a pressed set, loaded from the course
 * item's content id and the id after it. setHovered chooses which set is current, and setFocused
 * does the same but repaints only when the set actually changed. paint draws the image at
 * buttonState from the current set.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageData;

import java.awt.Graphics;
import java.io.IOException;

public class ButtonImageItem extends ButtonItem implements Renderable
{


    protected boolean pressed = false;
    protected ImageData[] pressedImages;
    protected ImageData[] normalImages;
    private boolean ready=false;

    /**
     * Draws the image for the current button state.
     */
    public void paint(Graphics g)
    {
        // buttonState indexes the current set, so loadResources() must have run first; after
        // dispose() images is null.
        images[buttonState].draw(g,0, 0);
    }

    public void dispose()
    {
        super.dispose();
        if( normalImages != null )
        {
            for( int i = 0; i < normalImages .length; i++ )
            {
                normalImages[ i ].release();
            }

            if( pressedImages != null )
            {
                for( int i = 0; i < pressedImages .length; i++ )
                {
                    pressedImages[ i ].release();
                }
            }

            // Only reached when normalImages was loaded; both sets are released first and then
            // dropped.
            normalImages  = pressedImages = null;
            images=null;
        }
    }

    /**
     * Switches between the pressed and the normal image set.
     */
    public void setHovered(boolean b)
    {
        ImageData[] oldImages=images;
        pressed=b;
        if (pressed)
        {
            images=pressedImages;
        }
        else
        {
            images=normalImages;
        }
    }

    public boolean isPressed()
    {
        return pressed;
    }

    /**
     * Switches the image set and repaints if it changed.
     */
    public void setFocused(boolean b)
    {
        ImageData[] oldImages=images;
        setHovered(b);
        // Compares references, so calling setFocused(true) twice switches and repaints once.
        if (oldImages!=images)
        {
            repaint();
        }
    }

    public void loadResources() throws IOException {
        // Content id n gives the normal set and n+1 the pressed set; both reads expect the content
        // to be an Integer.
        normalImages    = ImageLoader.loadDefaultImageSet(2, ((Integer)courseItem.copyContent()).intValue());
        pressedImages    = ImageLoader.loadDefaultImageSet(2, ((Integer)courseItem.copyContent()).intValue()+1);
        this.images     = normalImages;
    }

}
