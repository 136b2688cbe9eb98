/*
 * Holds item metadata for an audio attachment: an encoding label that defaults to Base64 and a
 * MIME type, each with a plain getter and setter. The constructor tags the object with type code
 * 11105, which type-based lookups such as ListManager's searches use to tell it apart from image
 * and text entries.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class AudioMedia
    extends com.zenvinor.legacy.uae.QTIParser.ItemMetadata {
  /**
   * A label only; nothing here encodes or decodes data, and the setter stores whatever string it
   * is given, null included.
   */
  private String encoding3 = "Base64";
  /**
   * Returned by getMimeType until setMimeType replaces it.
   */
  private String mimeType = "audio/base";

  /**************************************************************************/
  /*    SET Encoding 3                                                      */
  /**************************************************************************/
  public void setEncoding3(String code) {
    encoding3 = code;
  }

  /**************************************************************************/
  /*    GET Encoding 3                                                      */
  /**************************************************************************/
  public String getEncoding3() {
    return encoding3;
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
  public AudioMedia() {
    super();
    // Distinguishes audio from image (11104) and text (11102, 11103) metadata in lists that hold
    // all of them.
    setTypeCode(11105);
  }
}
