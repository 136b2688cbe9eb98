/*
 * Rating statement item that reads its statement text followed by the label for the selector's
 * current index, through a context with the LABEL role. That name is given only while the item has
 * focus and neither suppressPaint nor uiLocked is set. speakText announces the same text.
 * freePageResources drops the helper, and getAccessibleContext recreates it with the rating
 * description.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.StatementItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class RatingMultiAccessible extends StatementItem implements Accessible
{
  /**
   * Created with the instance, so the null branch of getAccessibleContext runs only after
   * freePageResources; this first helper gets its description in init.
   */
  LabelAccessible accessibleHelper = new LabelAccessible( this );
  /**
   * Index 0 holds the no-selection label and 1 to 5 the item labels, each with a leading space so
   * it can follow the statement text directly. The array is built once, when the class loads.
   */
  private static String [] optionLabels =
  {
    " " + PlayerContext.getInstance().getString( "M_NoSelection" ),
    " " + PlayerContext.getInstance().getString( "M_Item1" ),
    " " + PlayerContext.getInstance().getString( "M_Item2" ),
    " " + PlayerContext.getInstance().getString( "M_Item3" ),
    " " + PlayerContext.getInstance().getString( "M_Item4" ),
    " " + PlayerContext.getInstance().getString( "M_Item5" )
  };

  public RatingMultiAccessible()
  {
  }

  public AccessibleContext getAccessibleContext()
  {
    if ( accessibleHelper == null )
    {
      accessibleHelper = new LabelAccessible( this );
      accessibleHelper.setAccessibleDescription( PlayerContext.getInstance().getString( "M_RatingMultiDescription" ) );
    }
    return accessibleHelper;
  }

  public String getAccessibleText()
  {
    String result = "";
    // selector.getIndex() must lie in 0 to 5, or the lookup throws ArrayIndexOutOfBoundsException;
    // index 3, for example, appends " " plus the M_Item3 string.
    String classLabel = optionLabels[ selector.getIndex() ];
    result = TextUtil.toPlainText( getText() ) + classLabel;
    return result;
  }

  protected void speakText()
  {
    super.speakText();
    AccessibilityUtil.announce( getAccessibleText() );
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    AccessibleContext context = getAccessibleContext();
    // Needed because the helper made by the field initializer has no description of its own.
    context.setAccessibleDescription( PlayerContext.getInstance().getString( "M_RatingMultiDescription" ) );
  }

  public void freePageResources()
  {
    super.freePageResources();
    // The helper is recreated by getAccessibleContext when it is next needed.
    accessibleHelper = null;
  }

  public static class LabelAccessible extends Component.AccessibleAWTComponent {

      private final RatingMultiAccessible owner;

      public AccessibleRole getAccessibleRole() {
      	return AccessibleRole.LABEL;
      }

      /**
       * Returns the owner's accessible text only while the owner has focus and neither suppressPaint
       * nor uiLocked is set; otherwise "".
       */
      public String getAccessibleName() {
      	String text = "";
      	if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) {
      		text = owner.getAccessibleText();
      	}
          return text;
      }

      public LabelAccessible(RatingMultiAccessible owner) {
          // owner.super() binds the inner accessibility class to this item as its enclosing
          // Component.
          owner.super();
          this.owner = owner;
      }
  }
}
