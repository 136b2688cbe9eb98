/*
 * Named value that tags itself with type code 11101 when constructed.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class Attribute
    extends com.zenvinor.legacy.uae.QTIParser.NamedValue {
  public Attribute() {
    super();
    setTypeCode(11101);
  }
}
