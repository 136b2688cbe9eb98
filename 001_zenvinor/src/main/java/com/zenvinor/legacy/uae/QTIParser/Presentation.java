/*
 * Collects content blocks for display. setText wraps each string in a new TextBlock and appends
 * it, and getFirstContent followed by getNextContent walks the blocks in order through
 * ListManager's cursor. The class also stores a title, a description and a lowercased identifier.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class Presentation
    extends TypedObject {
  private ListManager contents = new ListManager();
  private String tag;
  private String title;
  private String description;
  private String source;

  public void setText(String text) {
    TextBlock temp = new TextBlock(text);
    // Each call appends another block instead of replacing earlier text.
    contents.addItem(temp);
  }

  public void setTitle(String ttt) {
    title = ttt;
  }

  public String getTitle() {
    return title;
  }

  /**
   * setView stores into description, which getDescription returns.
   */
  public void setView(String ttt) {
    description = ttt;
  }

  public String getDescription() {
    return description;
  }

  public String getSource() {
    return source;
  }

  public String getTag() {
    return tag;
  }

  public void setIdentifier(String tag) {
    // Lowercased with a fixed English locale so the result does not depend on the default locale;
    // a null tag throws NullPointerException.
    this.tag = tag.toLowerCase(new java.util.Locale("en", ""));
  }

  public Presentation() {
    super();
    setTypeCode(23000);
  }

  public TypedObject getLastContent() {
    return contents.getLast();
  }

  public TypedObject getNextContent() {
    return contents.nextItem();
  }

  public TypedObject getFirstContent() {
    return contents.getFirst();
  }

}
