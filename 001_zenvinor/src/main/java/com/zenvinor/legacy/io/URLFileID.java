/*
 * Course asset with class code 5, whose openStream returns the value of getFallbackUrl.
 */
package com.zenvinor.legacy.io;

import java.io.IOException;

public class URLFileID extends CourseAsset {
   public byte getClassCode() {
      return 5;
   }

   public Object openStream() throws IOException {
      return this.getFallbackUrl();
   }
}
