/*
 * AWT scrollbar that also serves as a ChildItem and gives fixed answers to most of that
 * interface's queries: not enabled, not visible, no text, not selected and always active. Showing
 * or hiding it also sets its box name and its enabled state together. setPosition differs from
 * setValue in that it also notifies adjustment listeners.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;

import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;

public class NameBoxScrollbar extends Scrollbar implements ChildItem
{

    private String boxName;

    public String getBoxName()
    {
        return boxName;
    }

    public void setBoxName( String newBoxName)
    {
        boxName = newBoxName;
    }

    public boolean isEnabledFlag()
    {
        return false;
    }

    public void setHighlighted(boolean flag)
    {
    }

    public void setMarked(boolean flag)
    {
    }

    public String getText()
    {
        return null;
    }

    public boolean isVisibleFlag()
    {
        return false;
    }

    public boolean isSelected()
    {
        return false;
    }

    public boolean isAvailable()
    {
        return false;
    }

    public boolean acceptsFocus()
    {
        return false;
    }

    public boolean isActive()
    {
        return true;
    }

    public void onNavigate(int i, int i1, NavigationState state)
    {
    }

    /**
     * Goes through setValue, so listeners get no adjustment event; use setPosition when they must
     * react to the reset.
     */
    public void reset()
    {
        setValue( getMinimum() );
    }

    public void dispose()
    {
    }

    public void applyVisibility()
    {
    }

    public String getAccessibleText()
    {
        return null;
    }

    /**
     *  This is the equivalent of setValue() for a Scrollbar. However, this method also fires the adjustment event,
     *  so subclasses of Containers that listen for adjustment events will automatically do what they need to do
     *  when the value is set this way.
     */
    public void setPosition( int newPosition)
    {
        setValue( newPosition );
        // In AWT, ADJUSTMENT_LAST has the same id as ADJUSTMENT_VALUE_CHANGED. The event carries
        // the requested value, not the clamped one. For example, with minimum 0, maximum 100 and
        // visible amount 10, setPosition(150) moves the thumb to 90, but the event reports 150.
        processAdjustmentEvent( new AdjustmentEvent( this, AdjustmentEvent.ADJUSTMENT_LAST, AdjustmentEvent.UNIT_INCREMENT, newPosition ) );
    }

    /**
     * Keeps the scrollbar out of keyboard focus traversal.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }
    
    public NameBoxScrollbar( Rectangle bounds, int orientation, int value, int visible, int minimum, int maximum)
    {
        super( orientation, value, visible, minimum, maximum );
        setBounds( bounds );
        setBoxName( "TSNameBoxRect" );
    }

    /**
     * Hiding clears the box name and disables the scrollbar; showing restores the name and enables
     * it. The state is changed before the component's own visibility.
     */
    public void setVisible( boolean visible  )
    {
        if( visible == false )
        {
            setBoxName( null );
            setEnabled(false);
        }
        else
        {
            setBoxName( "TSNameBoxRect" );
            setEnabled(true);
        }

        super.setVisible( visible );
    }

    /**
     * Uses the Scrollbar's default range. The setVisible(false) call below replaces the name just
     * set with null and disables the scrollbar, so the bar starts hidden and unnamed.
     */
    public NameBoxScrollbar( Rectangle bounds, int orientation )
    {
        super( orientation );
        setBounds( bounds );

        setBoxName( "TSNameBoxRect" );

        setVisible( false );
    }
}
