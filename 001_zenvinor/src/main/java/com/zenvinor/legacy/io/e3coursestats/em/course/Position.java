package com.zenvinor.legacy.io.e3coursestats.em.course;

/**
 * <p>Description: Holds a position in the item list of a Course.
 * 
 *                 The value can only be read and changed by classes in
 *                 this package, so callers pass positions to the Course
 *                 to move them.
 */
public class Position 
{
    /**
     * Not range checked; it may be negative or past the last item, and Course methods treat such
     * values as having no item.
     */
    private int value = 0;
    
    /**
     * Copy another position instance
     * @param pbOriginal the position whose value to copy
     */
    public void assign(Position pbOriginal)
    {
        setValue(pbOriginal.getValue());
        return;
    }
    
    /**
     * Compute the distance from another position. Negative values 
     * imply we are before the other position.
     * @param pbOther the other position
     * @return the result
     */
    public int distanceFrom(Position pbOther)
    {
        // Example: a value of 7 against 3 gives 4, and 3 against 7 gives -4.
        return (getValue() - pbOther.getValue());
    }
    
    /**
     * Test whether two positions hold the same value.
     * @param pbOther the other position to test as equivalent
     * @return true if equal
     */
    public boolean isSameAs(Position pbOther)
    {
        return (getValue() == pbOther.getValue());
    }
    
    /**
     * Construct the object from another
     */
    public Position(Position pbOriginal)
    {
        // The copy holds its own value, so later changes to either position leave the other as it
        // was.
        this.value = pbOriginal.value;
        return;
    }    
    
    /**
     * Construct the object.
     */
    public Position(int value)
    {
        this.value = value;
        return;
    }

    /**
     * Construct the object, assign a default value of zero.
     */
    public Position() 
    {
        this.value = 0;
        return;
    }

    /**
     * Protected, so only classes in this package and subclasses can move a position; other callers
     * go through Course.
     */
    protected void setValue(int value) 
    {
        this.value = value;
        return;
    }
    
    protected int getValue() 
    {
        return this.value;
    }
}
