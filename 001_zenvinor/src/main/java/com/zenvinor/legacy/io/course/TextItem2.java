/*
 * Adds one optional text string, read after the PageItem fields, to the serialized form of a page
 * item with class code 63.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

public class TextItem2 extends PageItem {
    public byte getClassCode() {
        return 63;
    }

    protected String text = "1";

    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
        text = s.readOptionalString();
    }
}
