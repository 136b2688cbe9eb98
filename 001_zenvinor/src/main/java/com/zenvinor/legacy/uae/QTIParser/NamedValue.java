/*
 * A name/value string pair that inherits its type code from TypedObject; subclasses such as
 * Attribute set the code in their constructors.
 */
package com.zenvinor.legacy.uae.QTIParser;

public class NamedValue
    extends com.zenvinor.legacy.uae.QTIParser.TypedObject {
  /**
   * Both fields start null, and the setters store them exactly as given, without the case folding
   * that SimpleCondition's setters apply.
   */
  private String name;
  private String value;

  /**************************************************************************/
  /*    SET Name                                                            */
  /**************************************************************************/
  public void setName(String name) {
    // No validation is done, so null or empty names are accepted and getName returns them
    // unchanged.
    this.name = name;
  }

  /**************************************************************************/
  /*    GET Name                                                            */
  /**************************************************************************/
  public String getName() {
    return name;
  }

  /**************************************************************************/
  /*    SET Value                                                           */
  /**************************************************************************/
  public void setValue(String value) {
    // Replaces any earlier value; there is no history and no second value per name.
    this.value = value;
  }

  /**************************************************************************/
  /*    GET Value                                                           */
  /**************************************************************************/
  public String getValue() {
    return value;
  }
}
