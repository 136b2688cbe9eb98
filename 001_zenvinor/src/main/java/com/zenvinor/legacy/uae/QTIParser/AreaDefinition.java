/*
 * Models one area or label entry of a render. It holds content, a match limit, a label reference,
 * range and shape kinds, an inclusive flag, a lower-cased ident and a description. Setters take
 * raw attribute strings. Keyword values are lower-cased with the English locale and mapped to
 * QtiConstants codes, and numbers go through QtiConstants.parseInt, so a bad number stores 0. The
 * constructor tags the object with SPAN_CODE and starts rangeType at SINGLE_VALUE_TYPE.
 */
package com.zenvinor.legacy.uae.QTIParser;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Area Definition Object
////////////////////////////////////////////////////////////////////

public class AreaDefinition extends TypedObject
{
  private NamedValue content;
  private int limit;
  private String label;
  private int rangeType;
  private int shapeType;
  private boolean inclusive=true;
  private String name;
  private String description;

  public TextBlock getMaterial() 
  {
    // The cast works only when content is a TextBlock, as setMattext stores; a different
    // NamedValue passed to setContent makes this throw ClassCastException.
    return (TextBlock)getContent();
  }
  public void setMattext(String value) 
  {
    content = new TextBlock(value);
  }

  public void setContent(NamedValue pContent) {
    content=pContent;
  }
  public NamedValue getContent() {
    return content;
  }

  public void setMatchMax(String value) {
    limit=QtiConstants.parseInt(value);
  }
  public int getLimit() {
    return limit;
  }


  public void setLabelRefId(String value) {
    label=value;
  }
  public String getLabel() {
    return label;
  }

  public void setRrange(String value) {
    // Lower-casing makes "Range" and "RANGE" match. Any other value, including "", selects
    // SINGLE_VALUE_TYPE, and a null value throws NullPointerException here.
    value=value.toLowerCase(new Locale("en" , ""));
    if (value.equals("range"))
       rangeType= QtiConstants.RANGE_TYPE;
    else
       rangeType= QtiConstants.SINGLE_VALUE_TYPE;
  }
  public int getRangeType() {
    return rangeType;
  }

  public void setRarea(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // An unrecognised word leaves shapeType unchanged, 0 if never set, whereas setRrange always
    // assigns a code.
    if (value.equals("ellipse"))
       shapeType= QtiConstants.ELLIPSE_SHAPE;
    else if (value.equals("rectangle"))
       shapeType= QtiConstants.RECTANGLE_SHAPE;
    else if (value.equals("bounded"))
       shapeType= QtiConstants.BOUNDED_SHAPE;
  }
  public int getShapeType() {
    return shapeType;
  }

  public void setRshuffle(String value) {
    value=value.toLowerCase(new Locale("en" , ""));
    // Only "no", in any case, clears the flag; every other value, such as "yes" or "", sets it.
    if (value.equals("no"))
          inclusive=false;
    else
          inclusive=true;
  }
  public boolean isInclusive() {
    return inclusive;
  }

  /**
   * The name is stored lower-cased with the English locale, so compare against getIdent in lower
   * case.
   */
  public void setIdent(String value) {
    name=value.toLowerCase(new Locale("en" , ""));
  }
  public String getIdent() {
    return name;
  }

  public void setMatchGroup(String value) {
    description=value;
  }
  public String getDescription() {
    return description;
  }


  /**
   * SPAN_CODE is what RenderObject.getFirstArea and getNextArea search for.
   */
  public AreaDefinition() {
    rangeType=QtiConstants.SINGLE_VALUE_TYPE;
    setTypeCode(QtiConstants.SPAN_CODE);
  }
}
