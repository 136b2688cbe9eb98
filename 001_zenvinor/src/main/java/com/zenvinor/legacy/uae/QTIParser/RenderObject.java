package com.zenvinor.legacy.uae.QTIParser;

////////////////////////////////////////////////////////////////////
//  Render Object  
////////////////////////////////////////////////////////////////////

public class RenderObject extends TypedObject
{
  /**
   * Holds TextBlock and AreaDefinition items in insertion order. addText and addSpan are the only
   * adders here.
   */
  private ListManager items = new ListManager();
  private String renderName;

  public TypedObject getLastItem() {
    return items.nextItem();
  }

  public TypedObject getFirstItem() {
    return items.getFirst();
  }

  public void addText(String value) 
  {
     TextBlock text = new TextBlock(value);
     items.addItem(text);
  }
  public void addSpan() 
  {
     AreaDefinition span = new AreaDefinition();
     items.addItem(span);
  }
  /**
   * The item getLast returns must be a span, or the cast throws ClassCastException.
   */
  public AreaDefinition getSpan() {
    return (AreaDefinition)items.getLast();
  }
  public AreaDefinition getFirstSpan() {
    return (AreaDefinition)items.firstOfType(QtiConstants.SPAN_CODE);
  }
  public AreaDefinition getLastSpan() {
    return (AreaDefinition)items.nextOfType(QtiConstants.SPAN_CODE);
  }

  /**
   * All subclasses share this type code. The concrete kind is kept in the category.
   */
  public RenderObject() 
  {
    setTypeCode(QtiConstants.RENDER_OBJECT_CODE);
  }
}
