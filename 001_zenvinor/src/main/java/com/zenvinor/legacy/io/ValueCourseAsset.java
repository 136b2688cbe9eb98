/*
 * A CourseAsset that holds an in-memory value instead of file content, and openStream hands that
 * value back unchanged. PlaybackScreens uses it to attach a name or message key to a page item.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public class ValueCourseAsset extends CourseAsset {

    /**
     * After readFrom this is an Integer when the stream flags data; otherwise it keeps its
     * previous value.
     */
    Object value;

    /**
     * optional label of the asset.
     */
    protected String label;

    public Object openStream() throws IOException {
        return value;
    }

    /**
     * sets the value for the <code>Object</code>.
     * @param newValue The value to set.
     */
    public void setValue(Object newValue) {
        value = newValue;
    }

    /**
     * Reads the CourseAsset fields first, then label, then a flag and an optional int, so the
     * stream must follow this order.
     */
    public void readFrom(SerializeDataInputStream in) throws IOException {
        super.readFrom(in);
        label = in.readOptionalString();
        boolean hasData = in.readBoolean();
        if(hasData) {
            value = new Integer(in.readInt());
        }
    }

    public byte getClassCode() {
        return 2;
    }

    /**
     * Sets the file name to "Dummy" so the URL methods have a path, and sets label to "1".
     */
    public ValueCourseAsset(Object value) {
        super("Dummy");
        this.value = value;
        this.fileName = "Dummy";
        this.label = "1";
    }

    /**
     * Constructor for ValueCourseAsset.
     */
    public ValueCourseAsset() {
        super();
    }

}
