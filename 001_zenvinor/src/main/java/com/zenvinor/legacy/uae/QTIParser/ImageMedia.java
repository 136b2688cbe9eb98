/*
 * Holds item metadata for an image attachment: an encoding label that defaults to Base64 and a
 * MIME type that defaults to image/jpeg. Both have plain setters that store the given string
 * unchanged. The constructor tags the object with type code 11104 so type-based list searches can
 * pick it out from audio and text entries.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class ImageMedia
    extends com.zenvinor.legacy.uae.QTIParser.ItemMetadata {
  /**
   * A descriptive label only; no encoding or decoding happens in this class.
   */
  private String encoding2 = "Base64";
  /**
   * Stays image/jpeg until setMimeType is called; no check is made that the type really names an
   * image.
   */
  private String mimeType = "image/jpeg";

  /**************************************************************************/
  /*    SET Encoding                                                        */
  /**************************************************************************/
  public void setEncoding2(String code) {
    encoding2 = code;
  }

  /**************************************************************************/
  /*    GET Encoding                                                        */
  /**************************************************************************/
  public String getEncoding2() {
    return encoding2;
  }

  /**************************************************************************/
  /*    SET Mime Type                                                       */
  /**************************************************************************/
  public void setMimeType(String type) {
    mimeType = type;
  }

  /**************************************************************************/
  /*    GET Mime Type                                                       */
  /**************************************************************************/
  public String getMimeType() {
    return mimeType;
  }

  /**************************************************************************/
  /*    CONSTRUCTOR                                                         */
  /**************************************************************************/
  public ImageMedia() {
    super();
    // 11104 is this class's only marker when it is looked up by type in lists.
    setTypeCode(11104);
  }
}
