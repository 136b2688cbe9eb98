/*
 * A plain-text content item with type code 11102, created by Presentation.setText for each block
 * of text. It holds the text and a MIME type that defaults to text/plain, both with plain getters
 * and setters.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class TextBlock
    extends ItemMetadata {
  /**
   * Starts empty, but the constructor assigns its argument immediately, so a null argument leaves
   * it null.
   */
  private String text = "";
  /**
   * Only a label; changing it does not change how the text is stored or returned.
   */
  private String mimeType = "text/plain";

  /**************************************************************************/
  /*    SET Text                                                            */
  /**************************************************************************/
  public void setText(String text) {
    // Replaces the whole text; nothing is appended or trimmed.
    this.text = text;
  }

  /**************************************************************************/
  /*    GET Text                                                            */
  /**************************************************************************/
  public String getText() {
    return text;
  }

  /**************************************************************************/
  /*    SET Mime Type                                                       */
  /**************************************************************************/
  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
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
  public TextBlock(String text) {
    super();
    setTypeCode(11102);
    // Stored exactly as given, without trimming or case change, unlike the lowercasing done in the
    // condition classes.
    this.text = text;
  }

}
