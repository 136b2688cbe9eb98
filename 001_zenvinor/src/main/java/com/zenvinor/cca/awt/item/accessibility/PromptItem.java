/*
 * Prompt text item whose label comes from one of two places. For the "prompt_std" group it is the
 * prompt text of the parent feedback page. For any other group it is a localized string looked up
 * from a key in the item data. pendingRefresh guards the feedback-page refresh: resetState and
 * resetVisibility clear it, and the next setVisible(true) reloads the label once and sets the flag
 * again. init enables the item.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;

/** ---------------------------------------------------------------------------
 * Title:          PromptItem
 *
 * Description:    AWT component for displaying prompt text.
 * ---------------------------------------------------------------------------
 */
public class PromptItem extends InputTextItemAcc
{
  /**
   * While true, setVisible skips the refresh; it starts true so nothing is refreshed before init
   * or a reset clears it.
   */
  private boolean pendingRefresh = true;

  static final String MULTI_SUFFIX = ".multi.";
  static final String SINGLE_SUFFIX = ".single.";

  public void setVisible( boolean tf )
  {
    if( tf && !pendingRefresh )
    {
      // The refresh applies only to the prompt_std group inside a FeedbackPage; other prompts keep
      // the label set in init.
      if( getGroupId().equalsIgnoreCase( "prompt_std" ) &&
                getParentPage() instanceof FeedbackPage )
      {
        FeedbackPage page = (FeedbackPage) getParentPage();

        setLabel( page.getPromptText() );
        pendingRefresh = true;
      }
    }

    super.setVisible( tf );
  }

  public void resetState()
  {
    pendingRefresh = false;
  }

  public void resetVisibility()
  {
    super.resetVisibility();
    pendingRefresh = false;
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    if( itemData != null )
    {
      // Clearing the flag here lets the first setVisible(true) load the prompt from the feedback
      // page.
      if( getGroupId().equalsIgnoreCase( "prompt_std" ) )
      {
        pendingRefresh = false;
      }
      else
      {
        String label = "";
        String promptKey = itemData.findString( "text." + getGroupId() );
        // A missing or empty key leaves the label as the empty string.
        if( ( promptKey != null ) && ( promptKey.length() > 0 ) )
        {
          label = PlayerContext.getString( promptKey );
        }
        // if the item has a singular prompst key, set it here
        if( "M_Assessment_Nasba_Prompt".equals( promptKey ) )
        {
          setSingularLabel( PlayerContext.getString( promptKey + "_singular" ) );
        }
        setLabel( label );
      }
    }

    // prompts are always enabled
    setEnabled( true );
  }
}
