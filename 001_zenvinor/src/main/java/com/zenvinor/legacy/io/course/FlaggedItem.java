/*
 * Adds one boolean to a PageItem's serialized form; readFrom reads it after the parent's fields
 * and a version string, and setFlag and isFlag change and read it later.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.io.IOException;

/**
 * A PageItem that carries a boolean flag.
 */

public class FlaggedItem extends PageItem {
    private boolean flag;

    protected String version19 = "1";

    public byte getClassCode() {
        return 60;
    }

    public void setFlag(boolean f) { flag = f; }

    public boolean isFlag() {
        return flag;
    }

    public void readFrom(SerializeDataInputStream s) throws IOException {
        super.readFrom(s);
        version19 = s.readOptionalString();
        flag = s.readBoolean();
    }
}
