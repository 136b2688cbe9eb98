/*
 * Base of the render kinds: it keeps an ordered list of text blocks and area definitions.
 * getFirstArea and getNextArea visit only items carrying SPAN_CODE, which AreaDefinition's
 * constructor sets, so text blocks are skipped. getFirstElement and getNextElement visit every
 * item. The constructor sets type code RENDER_OBJECT_CODE, which subclasses keep while adding
 * their own category.
 */
package com.zenvinor.legacy.uae.QTIParser;

////////////////////////////////////////////////////////////////////
//  Render Object  
////////////////////////////////////////////////////////////////////

public class RenderObject extends TypedObject
{
  /**
   * Holds TextBlock and AreaDefinition items in insertion order. setMattext and addLabel are the only
   * adders here.
   */
  private ListManager items = new ListManager();
  private String renderName;

  public TypedObject getNextElement() {
    return items.nextItem();
  }

  public TypedObject getFirstElement() {
    return items.getFirst();
  }

  public void setMattext(String value) 
  {
     TextBlock text = new TextBlock(value);
     items.addItem(text);
  }
  public void addLabel() 
  {
     AreaDefinition span = new AreaDefinition();
     items.addItem(span);
  }
  public AreaDefinition getCurrentLabel() {
    // Call right after addLabel: if setMattext was the latest add, the last item is a TextBlock
    // and this cast throws ClassCastException.
    return (AreaDefinition)items.getLast();
  }
  public AreaDefinition getFirstArea() {
    return (AreaDefinition)items.firstOfType(QtiConstants.SPAN_CODE);
  }
  public AreaDefinition getNextArea() {
    return (AreaDefinition)items.nextOfType(QtiConstants.SPAN_CODE);
  }

  public RenderObject() 
  {
    setTypeCode(QtiConstants.RENDER_OBJECT_CODE);
  }
}
