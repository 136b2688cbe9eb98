/*
 * Reads a link page item: the parent's fields first, then a schema version string and a target
 * object that must be a ContentSource or the cast throws; getTarget returns that object.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.ContentSource;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public class LinkItem extends PageItem
{
    ContentSource target;
    protected String schemaVersion;
    
    public LinkItem() {
        this.schemaVersion = "1";
    }
    
    public ContentSource getTarget() {
        return this.target;
    }
    
    public void readFrom(final SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        this.schemaVersion = in.readOptionalString();
        this.target = (ContentSource)in.readObject();
    }
    
    public byte getClassCode() {
        return 62;
    }
}
