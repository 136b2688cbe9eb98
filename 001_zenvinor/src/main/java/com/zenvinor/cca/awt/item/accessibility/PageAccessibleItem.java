/*
 * Page label component that copies its displayed label into the accessible name of a context
 * reporting the TEXT role. updatePageLabel builds a spoken form from a topic or page word, the
 * page number, an optional sub-page letter and the total. setLabel copies raw label text into the
 * name, and getAccessibleText reads the name back with a trailing period. freePageResources drops
 * the context; the next getAccessibleContext builds a new one with no name until a label is set
 * again.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.PageItem;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * <p>
 * Title: PageAccessibleItem
 * </p>
 * <p>
 * Description: AWT component for displaying the page label (ex. Page 1 of 20).
 * </p>
 */
public class PageAccessibleItem extends PageItem implements Accessible
{
  AccessibleContext context;

  public PageAccessibleItem()
  {
  }

  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new TextFieldAccessible( this );
    }
    return context;
  }

  public String getAccessibleText()
  {
    return getAccessibleContext().getAccessibleName() + ".";
  }

  public void updatePageLabel( int currentPage, int currentSubPage, int totalPages )
  {
    super.updatePageLabel( currentPage, currentSubPage, totalPages );
    // The lesson-topic word is used only when the player is on a topic and the current lesson
    // index is 0; otherwise the page word is used.
    StringBuffer buf = new StringBuffer();
    // if we're on the Lesson Topic page, display the translated Lesson Topic word
    String topicLabel = CoursePlayer.current().isTopic() && navigator.getCurrentLesson().getIndex() == 0
        ? PlayerContext.getString( "M_LessonTopic" ) : PlayerContext.getString( "M_Page" );
    buf.append( topicLabel + " " );
    buf.append( currentPage );
    // A negative sub-page means none; 0 maps to 'a' and 1 to 'b', so page 3, sub-page 1 of 20
    // reads "3b", then the "of" word, then 20.
    if ( currentSubPage >= 0 )
    {
      buf.append( ( char ) ( 'a' + ( char ) currentSubPage ) );
    }
    buf.append( " " + PlayerContext.getString( "M_of" ) + " " + totalPages );
    // This replaces any name that setLabel stored earlier.
    getAccessibleContext().setAccessibleName(buf.toString());
  }

  public void setLabel( String text )
  {
    super.setLabel( text );
    getAccessibleContext().setAccessibleName( text );
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
  }

  /**
   * This AccessibleAWTComponent extension gives a PageAccessibleItem the TEXT role.
   * 
   *
   */

  public static class TextFieldAccessible extends Component.AccessibleAWTComponent {
  	private final PageAccessibleItem owner;

  	public AccessibleRole getAccessibleRole() {
          return AccessibleRole.TEXT;
      } 

  	public TextFieldAccessible(PageAccessibleItem owner) {
  		// The inner class needs an enclosing Component, and owner.super() binds it to this page
  		// label.
  		owner.super();
  		this.owner = owner;
  	}
  }
}
