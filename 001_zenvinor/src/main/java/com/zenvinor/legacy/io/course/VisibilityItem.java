/*
 * Reads a page item carrying a visibility flag, which is true by default and is replaced by the
 * boolean read after the parent's fields and a version string.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public class VisibilityItem extends PageItem
{
    protected String version;
    public boolean visible;
    
    public VisibilityItem() {
        this.version = "1";
        this.visible = true;
    }
    
    @Override
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        this.version = in.readOptionalString();
        this.visible = in.readBoolean();
    }
    
    @Override
    public byte getClassCode() {
        return 29;
    }
}
