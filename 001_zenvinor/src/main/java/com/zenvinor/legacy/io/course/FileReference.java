/*
 * Reads a file reference under class code 25: a version string, an optional path and a URLFileID
 * object, in that order; the public fields are set only by readFrom.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.URLFileID;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;

public class FileReference extends SerializedObject {
    public byte getClassCode() { return 25; }

    protected String version20 = "1";
    public String path;
    public URLFileID file;

    public void readFrom(SerializeDataInputStream s) throws IOException {
        version20 = s.readOptionalString();
        path = s.readOptionalString();
        file =
                (URLFileID) s.readObject();
    }

}
