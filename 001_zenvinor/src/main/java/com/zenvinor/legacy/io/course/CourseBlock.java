package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.URLFileID;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;

public class CourseBlock
  extends SerializedObject
{
  public CourseBlock() {}
  
  /**
   * Reads a version, two db arrays and a URLFileID in that order, so the stream stays positioned
   * for whatever follows; nothing is stored.
   */
  public void readFrom(SerializeDataInputStream stream)
    throws IOException
  {
    String version = stream.readOptionalString();
    db[] fileReferences = (db[])stream.readObjectArray("com.zenvinor.legacy.io.course.db");
    URLFileID BlockID = (URLFileID)stream.readObject();
    db[] postRefs = (db[])stream.readObjectArray("com.zenvinor.legacy.io.course.db");
  }
  
  public byte getClassCode()
  {
    return 34;
  }
}
