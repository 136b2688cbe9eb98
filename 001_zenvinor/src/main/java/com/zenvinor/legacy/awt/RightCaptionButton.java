package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

/**
 * Toolbar button with a caption and optional left and right images.
 */
public class RightCaptionButton extends ButtonFilteredItem implements PlayerComponent
{

    /**
     * leftImage and rightImage are strips with four button states side by side; the *Width fields
     * hold the width of one state, not of the whole strip.
     */
    protected ImageBuffer leftImage = null;
    protected ImageBuffer rightImage = null;
    protected int leftImageWidth = 0;
    protected int rightImageWidth = 0;
    protected int textWidth = 0;
    protected int minWidth = 0;
    protected int maxWidth = 0;
    /**
     * Pixels added after the text when textWidth is computed; read from
     * M_<identifier>_TEXTRIGHTOFFSET in the constructor, default 0.
     */
    protected int textRightOffset = 0;
    
    // Cached parameter classes for the reflective constructor lookup.
    static Class actionListenerClass;
    static Class stringClass;
    
    /**
     * loadClass(): load the class from the classname provided
     */
    static Class loadClass( String className )
    {
        // Turns a missing class into an Error so callers need not catch a checked exception; in
        // this class it is only called with core platform class names.
        try {
            return Class.forName( className );
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public String getRolloverForeground()
    {
        // Resizable skins use their own rollover colour key instead of the inherited one.
        if( PlayerContext.isResizableSkin() )
            return "resizablebuttonItem.foreground.rollover";
        else
            return super.getRolloverForeground();
    }

    public void setShowing(boolean bShowing) {
        // The flag is ignored: this only resets the border state to 0 and does not change
        // visibility.
        applyStateColors(0);
    }

    /**
     * Creates the button, using the 508 accessible subclass when that mode is on.
     */
    public static RightCaptionButton createRightCaptionButton( String identifier, String caption, ActionListener listener, String commandStr )
    {
        // Returns null when the class cannot be loaded or built; errors are printed, not thrown,
        // so callers must check for null.
        RightCaptionButton ruleButton = null;                                   // Item to return
        Class ruleButtonSubClass = null;                        // Loaded Class
        Constructor ruleButtonSubClassConstructor = null;       // Constructor
        String subClassName;                                    // Name of class to return

        // check for 508 accessibility options
        //
        if ((PlayerContext.getInstance().isAccessibilityEnabled())
            && (Settings.getInstance().getBoolean("SECTION_508_MODE"))
           ) 
        {
            // The accessible class needs a public (String, String, ActionListener, String)
            // constructor and must be an nb, or creation fails and null is returned.
            subClassName = "com.zenvinor.legacy.awt.accessibility.ResourceButton";
        }
        else
        {
            subClassName = "com.zenvinor.legacy.awt.RightCaptionButton";
        }

        // Make sure the class exists.
        // 
        try {
            // A missing class returns null rather than falling back to the plain button.
            ruleButtonSubClass = Class.forName(subClassName);
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("RightCaptionButton.create508RightCaptionButton(): Error loading " + subClassName + e.toString());
            return null;
        }
        
        // Instantiate it for our caller.
        // 
        try {
            // Parameter types must match the four-argument constructor exactly and in order; the
            // Class objects are cached in static fields on first use.
            ruleButtonSubClassConstructor = ruleButtonSubClass.getConstructor((stringClass == null) ? (RightCaptionButton.stringClass = RightCaptionButton.loadClass("java.lang.String")) : RightCaptionButton.stringClass, 
                                                                              (stringClass == null) ? (RightCaptionButton.stringClass = RightCaptionButton.loadClass("java.lang.String")) : RightCaptionButton.stringClass,
                                                                              (actionListenerClass == null) ? (RightCaptionButton.actionListenerClass = RightCaptionButton.loadClass("java.awt.event.ActionListener")) : RightCaptionButton.actionListenerClass,
                                                                              (stringClass == null) ? (RightCaptionButton.stringClass = RightCaptionButton.loadClass("java.lang.String")) : RightCaptionButton.stringClass
                                                                             ); 
            // Any failure here is caught below, leaving ruleButton null.
            ruleButton = (RightCaptionButton) ruleButtonSubClassConstructor.newInstance(identifier, caption, listener, commandStr);
        }
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("RightCaptionButton.create508RightCaptionButton(): Error creating " + subClassName);
        }
        return ruleButton;
    }

    // ------------------------------------
    public static RightCaptionButton createRightCaptionButton( String identifier, ActionListener listener, String commandStr )
    {
        // The caption key is "M_" plus the identifier, e.g. M_HELP for identifier HELP.
        String caption = PlayerContext.getString( "M_" + identifier );
        
        return createRightCaptionButton( identifier, caption, listener, commandStr );
    }

    // ------------------------------------
    public void dispose()
    {
        // Image buffers are flushed after the superclass cleanup and the references dropped;
        // painting afterwards draws no side images.
        super.dispose();
        if( leftImage != null ) leftImage.release(); 
        if( rightImage != null ) rightImage.release();
        leftImage = null;
        rightImage = null;
    }

    public Dimension getPreferredSize()
    {
        Dimension pSize = null;
        // With no background image the size follows the label, or is 0x0 without one; with an
        // image the width is the sum of the parts, e.g. 10 + 80 + 10 = 100, and the height is the
        // image height.
        if (image == null) {
            if (labelItem != null) {
                pSize = labelItem.getPreferredSize();
            }
            else {
                pSize = new Dimension(0,0);
            }
        }
        else {
            pSize = new Dimension(textWidth + leftImageWidth + rightImageWidth, image.getHeight());
        }
        return pSize;
    }

    // -------------------------------------
    private void loadImages(String identifier)
    {
        // A null resource for either key leaves that side without an image and its width at 0.
        String leftKey = PlayerContext.getString( "M_" + identifier + "_IMAGELEFT" );
        String rightKey = PlayerContext.getString( "M_" + identifier + "_IMAGERIGHT" );

        if( leftKey != null ) {
            leftImage =  ImageLoader.loadImage( leftKey );
        }
        if( rightKey != null ) {
            rightImage = ImageLoader.loadImage( rightKey );
        }

        // Each strip holds four states, so a 120-pixel strip gives a 30-pixel frame.
        if( leftImage != null ) 
        {
            // divide by the number of states to get the actual width(not 
            //     total width)
            leftImageWidth = leftImage.getWidth() / 4;
            // Only the height of getPreferredSize() is used, so the not yet final textWidth does
            // not matter here.
            leftImage.setFrameSize(getPreferredSize().height,leftImageWidth);
        }

        if( rightImage != null ) {
            // divide by the number of states to get the actual width(not 
            //     total width)
            rightImageWidth = rightImage.getWidth() / 4;
            rightImage.setFrameSize(getPreferredSize().height,rightImageWidth);
        }

        // if there is a label expand the width of the button to fit the label
        if( labelItem != null ) {
            // This textWidth is provisional; resizeToText, run next in the constructor, replaces
            // it whenever the label measures wider than 0.
            textWidth = labelItem.getPreferredSize().width;
        } else if( image != null ) {
            // set the text width to the width of one state of the background image
            textWidth = image.getWidth() / 4;
        }

    }

    // ------------------------------------------------
    public void setLabelText(String text, boolean bHasRule)
    {
        super.setLabelText(text, bHasRule);
        // The text sits one pixel down; clearing layoutDone makes the next paint recompute yOffset
        // from the font before the width is recalculated.
        yOffset = 1;

        layoutDone = false;
        resizeToText();
    }

    // -------------------------------------
    public void resizeToText()
    {
        // initialize new width to bad val
        int newWidth = -1;
        // if there is a label expand the width of the button to fit the label
        if( labelItem != null ) newWidth = labelItem.measureStringWidth(baseFont, LocaleHelper.getGraphics(), labelItem.getText()) + (2*this.paddingX);
        // exit if could not find the new width
        if( newWidth <= 0 ) return;
        // if the new width is smaller than the minimum allowed width use the minimum width
        if( newWidth < minWidth ) newWidth = minWidth;
        // if the new width is larger than the maximum allowed width use the maximum width
        if( newWidth > maxWidth && maxWidth > 0 ) newWidth = maxWidth;
        // width of the text area including its offsets
        textWidth = newWidth + xOffset + textRightOffset;
        // resize the background image if there is one to have 4 states
        if( image != null ) {
            image = new ImageBuffer(image);
            // The background is rebuilt four frames wide, e.g. a textWidth of 50 gives a 200-pixel
            // buffer with 50-pixel frames.
            image.resize(textWidth*4,getSize().height);
            image.setFrameSize(getSize().height,textWidth);
        }
        // Example: text 90 plus insets 2x5 = 100, minWidth 80 and maxWidth 0 (no cap) keep 100;
        // with xOffset 4 and textRightOffset 6 textWidth is 110, and 10-pixel sides make the
        // button 130 wide.
        setSize(leftImageWidth + textWidth + rightImageWidth, getSize().height);
        // The label gets the clamped width without xOffset and textRightOffset.
        labelItem.setSize(newWidth, labelItem.getSize().height);
    }

    // -------------------------------------
    public void paintButton( Graphics g, int x, int y )
    {
        // Invisible buttons paint nothing, not even the label.
        if( isVisible() )
        {
            if(image == null)
            {
                paintBackgroundAndBorder(g);
            }
            else{
                // Resizable skins draw the background with paintBackgroundAndBorder and never the
                // centre image; side images appear only when imageOnPress or imageOnFocus is set.
                if( PlayerContext.isResizableSkin() )
                {
                    paintBackgroundAndBorder(g);
                    if( imageOnPress && leftImage != null )
                        leftImage.draw(g, x, y, buttonState);
                    if( imageOnFocus && rightImage != null )
                        rightImage.draw(g, x + leftImageWidth + textWidth, y, buttonState);
                }
                else
                {
                    // Otherwise the three images are placed left to right, each drawing the frame
                    // for buttonState.
                    if( leftImage != null )  leftImage.draw(g, x, y, buttonState);
                    image.draw(g, x + leftImageWidth, y, buttonState);
                    if( rightImage != null ) rightImage.draw(g, x + leftImageWidth + textWidth, y, buttonState);
                }
            }
            // A true M_<resourceKey>_HIDELABEL resource suppresses the label.
            if( (labelItem != null) && !PlayerContext.getBoolean("M_" + resourceKey + "_HIDELABEL") )
            {
                labelItem.setPainterColor(currentForeground);
                // yOffset is adjusted once, on the first paint with non-empty text; setLabelText
                // clears layoutDone so this repeats.
                if (layoutDone == false)
                {
                    // adjust yOffset once the button has non-empty text
                    //
                    if ((buttonText != null) && (buttonText.equals("") == false)) {
                        layoutDone = true;
                        centerVertically(baseFont);
                    }
                }
                // The label starts after the left image plus xOffset.
                labelItem.paintAt(g, x + xOffset + leftImageWidth, y + yOffset);
            }
        }
    }      

    // ----------------------------------------
    public RightCaptionButton( String identifier, String caption, ActionListener listener, String commandStr )
    {
        // Offsets and width limits must be set, and loadImages run, before resizeToText, which
        // uses all of them.
        super(identifier, caption, listener, commandStr);
        xOffset = PlayerContext.getInt( "M_" + identifier + "_TEXTOFFSET", 0);
        textRightOffset = PlayerContext.getInt( "M_" + identifier + "_TEXTRIGHTOFFSET", 0);
        // obtain the minimum and maximum widths allowed
        minWidth = PlayerContext.getInstance().getInt( identifier + "_WIDTH" );
        // A maxWidth of 0 or less means no upper limit in resizeToText.
        maxWidth = PlayerContext.getInstance().getInt( identifier + "_MAXWIDTH" );

        loadImages(identifier);
        resizeToText();
        // Registration comes last, after the button is fully sized.
        PlayerContext.getInstance().register(this);
    }

    // ----------------------------------------
    public RightCaptionButton( String identifier, ActionListener listener, String commandStr )
    {
        // Same caption lookup as the static factory, but this always builds this class, never the
        // accessible one.
        this(identifier, PlayerContext.getString( "M_" + identifier ), listener, commandStr);
    }
    // ----------------------------------------

}
