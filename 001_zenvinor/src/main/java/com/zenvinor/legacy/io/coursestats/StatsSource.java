/*
 * Abstract contract for a stats store that can be reset, checked for data, saved, filled from a
 * ResultsBucket or URL, and read back.
 */
package com.zenvinor.legacy.io.coursestats;

import java.net.URL;

public abstract class StatsSource
{

    public abstract void reset();
    public abstract boolean hasData();
    public abstract void save();
    public abstract void loadStats( ResultsBucket results, boolean forIclipse );
    public abstract ResultsBucket getStats();

    public abstract void loadFromUrl(URL url);
}
