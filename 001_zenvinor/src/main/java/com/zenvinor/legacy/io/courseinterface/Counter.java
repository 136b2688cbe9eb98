/*
 * Holds a count, a limit and an active switch. InstanceManager.createCounter chooses which
 * implementation is built.
 */
package com.zenvinor.legacy.io.courseinterface;

/**
 * A count with a limit.
 */
public interface Counter
{

    public void setCount(int count);
    public void setLimit(int limit);
    public boolean isReached();
    public void setActive(boolean flag);
    public int getCount();
    public int getLimit();
}
