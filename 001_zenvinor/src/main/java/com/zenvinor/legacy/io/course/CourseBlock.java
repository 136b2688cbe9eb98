/*
 * Reads a course block record: a version string, an array of file references, a block ID and a
 * second file-reference array. They are consumed in that order, so reading ends with the stream
 * positioned just after the block.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.URLFileID;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;

import java.io.IOException;

public class CourseBlock
  extends SerializedObject
{
  public CourseBlock() {}
  
  public void readFrom(SerializeDataInputStream stream)
    throws IOException
  {
    String version = stream.readOptionalString();
    FileReference[] fileReferences = (FileReference[])stream.readObjectArray("com.zenvinor.legacy.io.course.FileReference");
    URLFileID BlockID = (URLFileID)stream.readObject();
    FileReference[] postRefs = (FileReference[])stream.readObjectArray("com.zenvinor.legacy.io.course.FileReference");
  }
  
  public byte getClassCode()
  {
    return 34;
  }
}
