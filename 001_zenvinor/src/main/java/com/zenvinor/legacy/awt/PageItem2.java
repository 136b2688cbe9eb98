package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.CloseBehavior;
import com.zenvinor.legacy.awt.event.TimedActionTask;
import com.zenvinor.legacy.awt.event.ItemActionTarget;
import com.zenvinor.legacy.awt.event.ItemBehavior;
import com.zenvinor.legacy.awt.event.NavigationResetBehavior;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.awt.item.PaintableItem;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.io.IOException;

/**
 * This class implements all the core functionality of a page item.
 *
 */

public class PageItem2 extends FocusableComponent implements ChildItem, PaintableItem
{

    //Over Ride course behavior
    private Boolean visibleOverride;

    /**
     * Sets the value that isEnabledState() reports while the player runs in override mode.
     * @param flag
     */
    public void setVisibleOverride(boolean flag){
       // visibleOverride stays null until this is called. After that, isEnabledState() reports it
       // whenever override mode is on.
       this.visibleOverride = new Boolean (flag);
    }


    /**
     * Called with the current navigation state. Does nothing by default.
     */
    public void update(NavigationState state)
    {
    }

    public boolean isTextHighlight(){
        return false;
    }

    public boolean isInputItem(){
        return false;
    }

    public void onShow()
    {
    }

    /**
     * @return true if scanBehaviors() found a behavior of type 64
     */
    public boolean hasBehavior()
    {
        return behaviorFound;
    }

    /**
     * courseItem must be set. The flag is only ever set to true, so a later scan of an item
     * without limit 64 keeps an earlier true.
     */
    public void scanBehaviors()
    {
        if (courseItem.getCounters()!=null)
        {
            if (courseItem.getCounters().length>0)
            {
                for (int i=0;i<courseItem.getCounters().length;i++)
                {
                    if (courseItem.getCounters()[i].getLimit()==64)
                    {
                        behaviorFound=true;
                    }
                }
            }
        }
    }

    public void onHide()
    {
    }

    public void onLeave()
    {
    }

    public void onSelect()
    {

    }

    /**
     * Determines whether this item can be selected or not.
     */
    public boolean isSelectable()
    {
        return false;
    }

    /**
     * Paint the item at the specified coordinates.
     */
    public void paintAt(Graphics g, int x, int y)
    {
        paintFill(g ,x, y);
        paintBorder(g, x, y);
    }

    protected boolean innerBorder;

    /**
     * Set up the inner border flag to indicate
     * whether or not the repaint of the border
     * should have a 1 pixel inner border.
     * @param flag
     */
    public void setInnerBorder(boolean flag){
        innerBorder = flag;
    }


    /**
     * Show the border if one should appear.
     */
    public void paintBorder(Graphics g, int x, int y)
    {
             // Drawing at width-1 and height-1 keeps the right and bottom edges inside the bounds,
             // e.g. a 100x40 item draws columns 0 to 99.
             if (bordered)
            {
                Graphics tempGraphics = g.create();
                tempGraphics.setColor(PlayerContext.getInstance().getColor(outerBorderColor));
                if (rounded)
                {
                    tempGraphics.drawRoundRect(x, y, getBounds().width-1, getBounds().height-1, arcWidth, arcHeight);
                }
                else
                {
                    tempGraphics.drawRect(x, y, getBounds().width-1, getBounds().height-1);
                }
                if (innerBorder)
                {
                    tempGraphics.setColor(PlayerContext.getInstance().getColor(innerBorderColor));
                   if (rounded)
                    {
                        // The inner border sits directly inside the outer one: for width 100,
                        // columns 1 and 98 against 0 and 99.
                        tempGraphics.drawRoundRect(x+1, y+1, getBounds().width-3, getBounds().height-3, arcWidth, arcHeight);
                    }
                    else
                    {
                        tempGraphics.drawRect(x+1, y+1, getBounds().width-3, getBounds().height-3);
                    }
                }

                // The default height of 1 draws no bar. The bar is drawn at (1,1) and ignores x
                // and y.
                if (topBarHeight>1)
                {
                    tempGraphics.setColor(PlayerContext.getInstance().getColor(outerBorderColor));
                    tempGraphics.fillRect(1,1,getBounds().width-2,topBarHeight);
                }

            tempGraphics.dispose();
        }
    }


    /**
     * Fill in the area of the item that should be colored.
     */
    protected void fillArea(Graphics g, int x, int y, int w, int h)
    {
        if (rounded)
        {
            // The rounded fill always covers the whole component from the origin and ignores x, y,
            // w and h.
            g.fillRoundRect(0,0,getSize().width,getSize().height,arcWidth,arcHeight);
        }
        else
        {
            g.fillRect(x, y, w, h);
        }
    }

    /**
     * Fill in the color fill for the item.
     */
    protected void paintFill(Graphics g, int x, int y)
    {
        // Fill is painted only when the enabled state, or the override in override mode, is true
        // and a fill color key is set.
        if (isEnabledState())
        {
            if (backgroundColorName!=null)
            {
                Graphics backGraphics = g.create();
                Color backgroundColor = PlayerContext.getInstance().getColor(backgroundColorName);
                backGraphics.setColor(backgroundColor);
                fillArea(backGraphics,x, y, getBounds().width,getBounds().height);
                backGraphics.dispose();
            }
        }
    }



    /**
     * Sets the focus traversable flag; an item that has a behavior also
     * takes it as its input mode.
     */
    public void setTraversableFlag(boolean flag)
    {
        focusTraversable=flag;
        // inputMode follows the flag only for items in which scanBehaviors() found limit 64.
        if (hasBehavior())
        {
            inputMode=flag;
        }
    }

    /** @return The PageItemInfo for this PageItem.
      */
    public PageItemInfo getCourseItem()
    {
        return courseItem;
    }

    /** Whether this item is used as an input target.
    */
    protected boolean inputMode;

    protected boolean behaviorFound;

    protected boolean focusable;

    public void setFocusCandidate(boolean flag)
    {
        focusable = flag;
    }

    public boolean isFocusCandidate()
    {
        return focusable;

    }

    /**
     *  Checks whether this item is an 'active' component, independently
     *  of its focus.
     */
    public boolean clickable = false;

    public boolean isActive()
    {
        return clickable;
    }

    public void setActive(boolean flag)
    {
        clickable = flag;
    }

    /**
     * Releases the page and the PageItemInfo of this item, unless
     * releaseOnReset is false.
     */
    public void reset()
    {
        // When releaseOnReset is false, nothing is reset, not even the superclass state.
        if (releaseOnReset)
        {
            super.reset();
            page = null;
            courseItem = null;
        }
    }

    /**
     * Translates r by the location of each ancestor below the ContentPanel, so r ends up in panel
     * coordinates. Without a ContentPanel it returns null after translating through every
     * ancestor.
     */
    protected ContentPanel findContentPanel(Rectangle r)
    {
        Component parent = getParent();
        while ((parent != null) && !(parent instanceof ContentPanel))
        {
            Point offset = parent.getLocation();
            r.translate(offset.x, offset.y);
            parent = parent.getParent();
        }
        return (ContentPanel)parent;

    }

    /**
     * Repaint the section of the enclosing ContentPanel that covers this item.
     */
    public void clippedRepaint()
    {
        // getBounds() is in parent coordinates; findContentPanel converts it in place.
        Rectangle r = getBounds();
        ContentPanel clipPanel = findContentPanel(r);
        if (clipPanel!=null)
        {
            clipPanel.clippedPaint(r);
        }
   }


    /**
     * Does nothing by default.
     */
    public void onNavigate(int direction, int variant, NavigationState state)
    {
    }

    /**
     * Get the text content associated with this item. Returns null by default.
     */
    public String getAccessibleText()
    {
        return null;
    }

    public boolean hasBehaviorTypes20Or10()
    {
        return hasBehaviorType(20) || hasBehaviorType(10);
    }

    public boolean hasBehaviorTypes11Or18Or19()
    {
        return hasBehaviorType(11) || hasBehaviorType(18) || hasBehaviorType(19);
    }

    public boolean hasBehaviorType54()
    {
        return hasBehaviorType(54);
    }

    /**
     * Unlike scanBehaviors(), this tolerates a null item or counter array and stops at the first
     * match.
     */
    private boolean hasBehaviorType(int type)
    {
        if (courseItem == null)
        {
            return false;
        }
        Counter[] behaviors = courseItem.getCounters();
        if (behaviors == null)
        {
            return false;
        }
        for (int i = 0; i < behaviors.length; i++)
        {
            if (behaviors[i].getLimit() == type)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the color and label keys of this item.
     */
    public void dispose()
    {
        // Only the color and label keys are cleared; courseItem and page are kept.
        altLabel=null;
        textColor=null;
        highlightColor=null;
        backgroundColorName=null;
        labelKey=null;
        outerBorderColor=null;
        innerBorderColor=null;
    }

    /**
     * Shifts the item to the right by the M_OldTemplateItemOffset setting.
     */
    public void adjustTemplateOffset()
    {
        Point location = getLocation();
        // getLocation() returns a copy, so the moved point must be set back.
        location.x+=PlayerContext.getInt("M_OldTemplateItemOffset");
        setLocation(location);
    }

    /**
     * Method for setting the PageItemInfo associated with this PageItem.
     */
    public void setCourseItem(PageItemInfo item)
    {
        // The item must be non-null, because scanBehaviors() reads its counters.
        courseItem = item;
        scanBehaviors();
    }

    public void setCaptionKey(String captionKey)
    {
    }

    public void setHint(String altLabel)
    {
    }

    /**
     * Return true if the Item is supposed to be selected, otherwise false.
     * In this case report a simple forwarding to the 'active' status.
     */
    public boolean isSelected()
    {
        return isActive();
    }

    /**
     * Sets the indent of the item.
     */
    public void setIndent(int indentLevel)
    {
        indent=indentLevel;
    }

    public int getAlignment()
    {return alignment;}

    /**
     * Set the position of the text within the label.
     */
    public void setAlignment(int alignment)
    {
        this.alignment=alignment;
    }

    protected String backgroundColorName;
    protected String outerBorderColor;
    protected String innerBorderColor;
    protected String labelKey;
    protected String highlightColor;
    protected String textColor;
    protected boolean bordered;
    protected boolean rounded;
    protected int arcWidth = 5, arcHeight = 5;
    protected int alignment;
    protected int indent;
    /** Space between the item's edges and its text, across and down. */
    protected int paddingX, paddingY;
    /** Vertical shift of the item's text (tooltips read it from their _OFFSET settings). */
    protected int offsetY;
    /** False for items that never show a focus highlight, such as tooltips. */
    protected boolean focusVisible = true;
    /** Set on header items: kept at their own position and handed to the header layout. */
    public boolean fixedPosition, layoutManaged;
    private boolean enabledState;

    public boolean isEnabledState()
    {
        // The override wins only in override mode and only after setVisibleOverride() has been
        // called.
        if ((PlayerContext.isOverrideMode())&& (visibleOverride!=null)){
           return visibleOverride.booleanValue();
         }
        return enabledState;
    }

    public void setEnabledState(boolean flag)
    {
        enabledState=flag;
    }

    /**
     * Layer index of the item.
     */
    protected int zIndex;

    /**
     * Return the layer index.
     */
    public int getZIndex()
    {
        return zIndex;
    }

    /**
     * When false, reset() leaves the item untouched.
     */
    protected boolean releaseOnReset = true;

    public void setBackgroundKey(String s)
    {
        backgroundColorName=s;
    }

    public void setLabelKey(String s)
    {
        labelKey=s;
    }

    public void setAltLabel(String s)
    {
        altLabel=s;
    }

    /**
     * Sets the color key used for the item's text.
     */
    public void setForegroundKey(String s)
    {
        textColor=s;
    }

    public String getForegroundKey()
    {
        return textColor;
    }

    public String getBackgroundKey()
    {
        return backgroundColorName;
    }

    public boolean isOptional()
    {
        return false;
    }

    public void setBordered(boolean flag)
    {
        bordered=flag;
    }

    /**
     * Allow the creation of a top bar along the top of the item's boundaries.
     */
    protected int topBarHeight=1;

    /**
     * Visibility applied by applyVisibility().
     */
    public boolean visibleFlag;

    /**
     * Creates the view for the given content and binds the content's behaviors to it.
     */
    public static PageItem2 createItem(Rectangle bounds, PageItemInfo content, Page page)
    {
        // The page serves as both action target and navigator, so a Page must be both an
        // ItemActionTarget and a PageNavigator.
        PageItem2 output=null;

        output = content.createView(bounds, page);

        // Content can turn clickable on, but never turns off a view that set it itself.
        if (!output.clickable)
        {
            output.clickable=content.isEnabled();
        }

        output.setTraversableFlag(content.isLocked());
        // the player's own pages name an item's colour in its title (PlaybackScreens.createButtons)
        if (content.getDescription() != null)
            output.setAltLabel(content.getDescription());

        // Assign any behaviors to the item based on its properties.
        PageItem2.applyBehaviors(output, content.getCounters(), page , page);

        return output;
    }



    /**
     * Applies visibleFlag to the component.
     */
    public void applyVisibility()
    {
        // In extended mode, FocusableComponent.setVisible is called directly, skipping the
        // unchanged-value check below and any subclass override.
        if (Settings.getInstance().isExtendedMode())
        {
            super.setVisible(visibleFlag);
        }
        else
        {
            setVisible(visibleFlag);
        }
    }


    public void setVisible( boolean flag )
    {
        // Don't do unneeded work.
        if( flag == isVisible() ) return;

        super.setVisible( flag );
     }


    /**
      * Bind the given behaviors to the target item, using the appropriate
      * command to fire when the event trap is triggered.
      */
    static void applyBehaviors(PageItem2 item, Counter[] behaviors, ItemActionTarget target, PageNavigator navigator)
    {
        // An item without behaviors is disabled and gets no listeners.
        if (behaviors == null || behaviors.length == 0)
        {
            item.setEnabled(false);
            return;
        }
        for (int i=0;i<behaviors.length;i++)
        {
            // Only reached counters are bound.
            if (behaviors[i].isReached())
            {
                ItemBehavior behavior = ItemBehavior.create(target, navigator, behaviors[i]);

                // Non-selectable text items become input targets for limits 21, 18, 27 and 10.
                if (item instanceof TextItem && !item.isSelectable())
                {
                    if (behaviors[i].getLimit()==21 ||
                            behaviors[i].getLimit()==18 ||
                            behaviors[i].getLimit()==27 ||
                            behaviors[i].getLimit()==10)
                    {
                        item.inputMode = true;
                    }
                }

                // They're either a mouse listener, action listener, or both.
                if (behavior instanceof MouseListener)
                {
                    item.addMouseListener((MouseListener)behavior);
                }
                if (behavior instanceof ActionListener)
                {
                    item.addGatedActionListener((ActionListener)behavior);
                }
                // Focus behaviors make the item traversable and give it focus on mouse hover.
                if (behavior instanceof FocusListener)
                {
                    item.setFocusTraversable (true);
                    item.addFocusListener((FocusListener)behavior);
                    item.addMouseListener (new FocusOnHoverListener(item));
                }

                // Reset and close behaviors mark the item clickable even if the content did not.
                if (behavior instanceof NavigationResetBehavior ||
                            behavior instanceof CloseBehavior)
                {
                    item.clickable = true;
                }

                // Show a descriptive tooltip if we want.
                if (Settings.getInstance().isExtendedMode() &&
                            behavior instanceof TimedActionTask
                            && item.canShowTip())
                {
                    String message = PlayerContext.getInstance().getString("M_ClickMeTip");

                    item.setFormattedTooltip(message);
                }
            }
        }
    }

    /**
     * A passive item: one that is not clickable.
     */
    public boolean isAvailable()
    {
        return !clickable;
    }

    /** Media kinds that keep a page from moving on by itself; audio items override hasAudio. */
    public boolean hasAudio()
    {
        return false;
    }

    public boolean hasVideo()
    {
        return false;
    }

    public boolean hasAnimation()
    {
        return false;
    }

    public boolean hasSimulation()
    {
        return false;
    }

    /**
     * Items without a highlight of their own ignore it; text items recolour their text.
     */
    public void setHighlighted(boolean highlighted)
    {
    }

    public boolean isVisibleFlag()
    {
        return visibleFlag;
    }

    public void setFloating(boolean floating)
    {
        fixedPosition = floating;
    }

    public boolean canShowTip()
    {
        return true;
    }

    public PageItem2(Rectangle bounds, boolean visible)
    {
        super(bounds, visible);
        // visibleFlag takes effect only through applyVisibleFlag().
        visibleFlag = visible;
    }

    /**
     * Reads the visibility of the item from its PageItemInfo.
     */
    public void loadResources() throws IOException
    {
        // Overwrites any earlier visibleFlag; call applyVisibleFlag() to show the change.
        visibleFlag=courseItem.isVisible();
    }

    public void setArcSize(int arcWidth, int arcHeight)
    {
        this.arcWidth=arcWidth;
        this.arcHeight=arcHeight;
    }

    public void setOffsetY(int offsetY)
    {
        this.offsetY=offsetY;
    }

    public void setRounded(boolean b)
    {
        rounded=b;
    }

    public void setPage(Page page)
    {
        this.page = page;
    }

    /**
     * Settings keys come from the name, e.g. "Box" reads M_Box_MAKEROUND, M_Box_ARC (default 5),
     * the color Box, M_Box_INNERBORDER, M_Box_OUTERBORDER and BoxFG.
     */
    public PageItem2(String name)
    {

        super(name);

        rounded=PlayerContext.getInstance().getBoolean(
                                                "M_" + name + "_MAKEROUND");
        if (rounded)
        {
            arcHeight=arcWidth=PlayerContext.getInt("M_" +
                                                            name + "_ARC", 5);
        }

        // A name that is itself a color key becomes the alt label and the fill color, and enables
        // the item.
        if (PlayerContext.getInstance().getColor(name)!=null)
        {
            //this is a color
            altLabel=name;
            setAltLabel(altLabel);
            setEnabledState(true);
            backgroundColorName=getAltLabel();
        }

        if ((PlayerContext.getInstance().getColor("M_" + name + "_INNERBORDER"))
                    !=null)
        {
            innerBorderColor =
                                        "M_" + name + "_INNERBORDER";
        }

        if ((PlayerContext.getInstance().getColor("M_" + name + "_OUTERBORDER"))
                    !=null)
        {
            outerBorderColor =
                                        "M_" + name + "_OUTERBORDER";
        }


        if ((PlayerContext.getInstance().getColor(name + "FG"))!=null)
        {
            //this is a color
            textColor=name+"FG";
        }
    }

    public PageItem2()
    {
    }

    protected PageItemInfo courseItem;
    protected Page page;

    {
        // Set the default border colors.
        innerBorderColor = "M_PageItemDefaultInnerBorderColor||" +
            ColorUtil.toColorString(new Color(0xA6A6A6));
        // Like the inner default above, this runs before any constructor body, so the name
        // constructor's border keys replace it when present.
        outerBorderColor = "M_PageItemDefaultOuterBorderColor||" +
            ColorUtil.toColorString(new Color(0x000000));
    }

}
