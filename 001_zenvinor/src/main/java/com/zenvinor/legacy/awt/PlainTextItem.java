/*
 * Text item adding no behavior beyond passing text and alignment to `TextItem`.
 */
package com.zenvinor.legacy.awt;

public class PlainTextItem extends TextItem {
  /**
   * initialize the PlainTextItem
   */
  public PlainTextItem(String text, String align)
  {
    super(text,align);
  }

  public PlainTextItem()
  {
  }

}
