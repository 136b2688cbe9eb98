/*
 * Reads a range page item, with its bounds, label and current value after the parent's fields, and
 * tests numbers against the bounds.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public class RangeItem extends PageItem
{
    int value;
    String label;
    int maxValue;
    int minValue;
    protected String version;
    
    public RangeItem() {
        this.version = "1";
    }
    
    @Override
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        this.version = in.readOptionalString();
        this.minValue = in.readInt();
        this.maxValue = in.readInt();
        this.label = in.readOptionalString();
        this.value = in.readInt();
    }
    
    public int getValue() {
        return this.value;
    }
    
    /**
     * Both bounds are inclusive: with min 1 and max 5, 1 and 5 pass and 6 fails. Before readFrom
     * both are 0, so only 0 passes.
     */
    public boolean isInRange(final int v) {
        return v >= this.minValue && v <= this.maxValue;
    }
    
    @Override
    public byte getClassCode() {
        return 52;
    }
}
