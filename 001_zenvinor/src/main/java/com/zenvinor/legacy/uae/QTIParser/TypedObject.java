package com.zenvinor.legacy.uae.QTIParser;

////////////////////////////////////////////////////////////////////
//  TypedObject holds the QTI type code
//  This is the super class of most of the QTI model Objects
////////////////////////////////////////////////////////////////////

public class TypedObject
{

  /**
   * The category separates subclasses that share a type code. For example, all render objects
   * carry RENDER_OBJECT_CODE and differ only in category. Both fields start at 0.
   */
  private int category;
  private int typeCode;

  public void setCategory(int newCategory) {
    category=newCategory;
  }
  public int getCategory() {
    return category;
  }


  public int getTypeCode() 
  {
    return typeCode;
  }
  public void setTypeCode(int pTypeCode) 
  {
    typeCode=pTypeCode;
  }
}
