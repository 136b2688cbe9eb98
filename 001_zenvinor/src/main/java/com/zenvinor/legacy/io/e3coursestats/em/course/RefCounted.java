package com.zenvinor.legacy.io.e3coursestats.em.course;

/**
 * <p>Description: Reference counter for course instances. 
 */
public abstract class RefCounted
{
    private int refCount = 0;

    /**
     * Add one to the refcount
     */
    public void acquire()
    {
        ++ refCount;
    }

    /**
     * Decrement refcount
     * @return the value before the decrement
     */
    public int release()
    {
        // Example: a count of 1 returns 1 and leaves 0.
        return(refCount --);
    }
}
