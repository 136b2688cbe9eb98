/*
 * A typed container (type code 10001) that appends TypedObject entries to an internal Vector in
 * insertion order. It offers no lookup or traversal of its own.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Vector;

public class ItemList
    extends com.zenvinor.legacy.uae.QTIParser.TypedObject {
  /**
   * Package-visible, so other classes in this package read it directly; it is created in the
   * constructor, so addItem never sees it null.
   */
  Vector items;

  /**************************************************************************/
  /*    ADD Item                                                            */
  /**************************************************************************/
  public void addItem(com.zenvinor.legacy.uae.QTIParser.TypedObject ttt) {
    items.addElement(ttt);
  }

  /**************************************************************************/
  /*    CONSTRUCTOR                                                         */
  /**************************************************************************/
  public ItemList() {
    super();
    setTypeCode(10001);
    items = new Vector();
  }
}
