/*
 * Marks text course assets by returning class code 4 from getClassCode.
 */
package com.zenvinor.legacy.io;

public abstract class TextFileID extends CourseAsset {
   public byte getClassCode() {
      return 4;
   }
}
