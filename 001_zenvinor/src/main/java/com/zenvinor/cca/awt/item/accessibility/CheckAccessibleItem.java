package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.CheckItemBase;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class CheckAccessibleItem extends CheckItemBase implements Accessible
{
  AccessibleContext context;

  /**
   * Created on first use and cleared by freePageResources.
   */
  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new CheckBoxAccessible2( this );
    }
    return context;
  }
 
  /**
   * Annouce selected/NOTselected when item is checked
   */
  public void speakChecked()
  {
    super.speakChecked();
    String text = getAccessibleText();
    // For example, the name "Option A" while checked gives "Option A, checked".
    text += isChecked() ? ", checked" : ", unchecked";
    AccessibilityUtil.speak( text );
  }

  public String getAccessibleText()
  {
    return ( getAccessibleContext().getAccessibleName() );
  }

  /**
   * The label is copied into the accessible name only at init. Later label changes are not carried
   * over.
   */
  private void applyName()
  {
    ( getAccessibleContext() ).setAccessibleName( label );
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    applyName();
  }

}
