/*
 * A text content item with type code 11103 and otherwise the same shape as TextBlock: a text
 * string and a MIME type that defaults to text/plain, each with a plain getter and setter. Its
 * type code is what lets type-based list searches tell it apart from TextBlock entries.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class TextFragment
    extends com.zenvinor.legacy.uae.QTIParser.ItemMetadata {
  /**
   * Starts null, unlike TextBlock's empty default, but the constructor assigns it before any
   * getter can run.
   */
  private String text;
  /**
   * A descriptive label only; the text is returned unchanged whatever type is set.
   */
  private String mimeType = "text/plain";

  /**************************************************************************/
  /*    SET Text                                                            */
  /**************************************************************************/
  public void setText(String text) {
    // Replaces the whole fragment; null is accepted and returned later by getText.
    this.text = text;
  }

  /**************************************************************************/
  /*    GET Text                                                            */
  /**************************************************************************/
  public String getText() {
    return this.text;
  }

  /**************************************************************************/
  /*    SET MimeType                                                        */
  /**************************************************************************/
  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  /**************************************************************************/
  /*    GET MimeType                                                        */
  /**************************************************************************/
  public String getMimeType() {
    return this.mimeType;
  }

  /**************************************************************************/
  /*    CONSTRUCTOR                                                         */
  /**************************************************************************/
  public TextFragment(String text) {
    super();
    this.text = "";
    setTypeCode(11103);
    // After construction getText returns exactly this argument, null included, until setText is
    // called.
    this.text = text;
  }
}
