package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

/**
 * Utility object used to build accessibility text for a page.
 */

public class PageTextBuilder 
{
  // flag to signal that there's interactive content on the page
  private boolean interactive = false;
    
 
  private String heading = "";
  private String body = "";
  private String footer = "";

  /**
   * Speak the accessibility text for this page
   */
  public void speak()
  {	
     // The check always runs getAllText() a second time, so the joined text is built twice.
     if (getAllText() != null)
	      AccessibilityUtil.announce(getAllText());
  }

  /**
   * Speak the accessibility text for an item
   */
  public void speakItem(PageItem2 item)
  {	
     if (item.getAccessibleText() != null)
  	    AccessibilityUtil.announce(TextUtil.toSpeechText(item.getAccessibleText()));
  }

  /**
   * Speak the accessibility text for body text
   */
   public void speakBody()
   {	
      if (body != null)
	       AccessibilityUtil.announce(body);
   }

  /**
   * Return the "flat text" for the page
   */
  public String getFullText()
  {
	 // Sections are joined by single spaces even when empty, so a builder with nothing appended
	 // returns two spaces.
	 return heading + " " + body + " " + footer;
  }
  
  /**
   * Clears the Heading, Body, and Footer accessible text
   */
  public void clearAll()
  {
  	    body = "";
  	    heading = "";
   	    footer = "";
   }
   
  /**
   * Clears the Footer accessible text
   */
  public void clearFooter()
  {
    	footer = "";
   }

  /**
   * Clears the Heading accessible text
   */
  public void clearHeading()
  {
  	    heading = "";
   }

  /**
   * Clears the Body accessible text
   */
  public void clearBody()
  {
      body = "";
   }

  /**
   * Appends the given text to the Footer
   */
  public void appendFooter(String s)
  {
   	    footer += s;
  }  

  /**
   * Appends the given text to the Heading
   */
  public void appendHeading(String s)
  {
   	    heading += s;
  }

  /**
   * Appends the given text to the Body
   */
  public void appendBody(String s, boolean append_period_as_necessary)
  {
	 // A null string leaves the body unchanged. When the flag is set the text goes through
	 // TextUtil.toSpeechText before it is appended.
	 if (s != null)
	 {
   	    if (append_period_as_necessary)
   	      s = TextUtil.toSpeechText(s);
   	    body += s;
   	    
	 }  
  }

  /**
   * Appends the given text to the Body
   */
  public void appendText(String s)
  {
	  appendBody(s, true);
  }

  /**
   * Returns the entire (flat) accessible text
   */
  public String getAllText()
  {
    return getHeading()+" "+ getBody() + " " + getFooter();
  }

  /**
   * Returns the accessible text for the Footer
   */
  public String getFooter()
  {
	return footer;
  }

  /**
   * Returns the accessible text for the Heading
   */
  public String getHeading()
  {
	return heading;
  }

  /**
   * Returns the accessible text for the body
   */
  public String getBody()
  {
	return body;
  }

  // append the accessible text for a given item
  private void appendItem(ChildItem item)
  {
	  // check for field items, which are appended differently
      String s = item.getAccessibleText();
	  // Selected text items add nothing, and feedback items are always spoken. Other items are
	  // spoken only when they have text, isEnabledFlag() is false, and they are not images on a
	  // page built as interactive.
	  if (item instanceof TextItem && ((TextItem)item).isSelected())
	       return;
 	  else if (item instanceof FeedbackItem)
  	  {
         // A separator is added only when earlier body text exists and does not already end in a
         // period.
         if (this.body != "" && !this.body.endsWith("."))
            appendText(". ");
 	     FeedbackItem fbItem = (FeedbackItem)item;
 	     // With a label the two parts are joined by a space, so label "A" and text "Yes" give "A
 	     // Yes". Without a label only the choice text is used.
 	     String s2 = ((fbItem.getChoiceLabel() != null) ? fbItem.getChoiceLabel()+" "+fbItem.getLabel4() :  fbItem.getLabel4());
 	     appendText(TextUtil.toSpeechText(s2));
  	  }  	      
      else if (s != null && !s.equals("") && !item.isEnabledFlag() && (!interactive || !(item instanceof ImageItem)))
      {
     	 // only append the text if the item is not disabled
     	 // NOTE: images are only appended in non-interactive pages
         if (this.body != "" && !this.body.endsWith(".") && !this.body.endsWith(":"))
            appendBody(". ",false);
         // A ". " separator is added only after non-empty body text that does not already end in a
         // period or colon.
         appendText(TextUtil.toSpeechText(s));
      }
  }
  
  /** 
   * To override display text in page nav:
   * If the text in the link component contains |L 
   * work out the correct section title
   * and put it into the new text first then
   * the piece of text that was between the |L and the last }
   * otherwise just display the original text unchanged.
   */
  private void appendLinkItem(PageItem2 item)
  {
    String s = null;
    // Only items whose runtime class has exactly this name are treated as links. The cast below
    // assumes that class is a TextItem.
    if (item.getClass().getName() == "com.zenvinor.legacy.awt.TitleTextItem")
    {
       String itemText = ((TextItem)item).getText();
       if (itemText != null)
       {
           // we have a text item that we can now do "|L " substitution on
           int fmtSep = itemText.indexOf("|L");
           if (fmtSep != -1)
           {
               NavigationState nav = NavigationState.getInstance(); 
               String titleStr = "";
               // Without a navigation state s stays null, so nothing is added to the heading.
               if (nav != null)
               {
                 Lesson section = nav.getCurrentLesson();
                 
                 if (section != null)
                   titleStr = section.getTitle();
                 int closeBrace = itemText.lastIndexOf('}');
                 s = itemText.substring(0, fmtSep) + titleStr 
                     + itemText.substring(fmtSep + 2, closeBrace > fmtSep ? closeBrace : itemText.length());
               }               
           }
           else
           {
               // Text without the "|L" marker is spoken as it stands.
               s = itemText;
           }  
       }
    }
        
    if (s != null && s != "")
    {
      		// Successive link texts in the heading are separated by ". ".
      		if (heading != "")
			      appendHeading(". "); // if has previous heading text append a period and space first
			   
              appendHeading(TextUtil.toSpeechText(s));
    }        
  }
  
  // is the item a LinkItem?
  private boolean isLinkItem(PageItem2 item)
  {
     // This must match the class check in appendLinkItem; otherwise link items reach appendItem,
     // or are skipped by both.
     if (item.getClass().getName() == "com.zenvinor.legacy.awt.TitleTextItem")
          return true;
     else
	      return false;        
  }

  // append the page number, if necessary
  public void appendPageNumber()
  {
	// No page number is spoken for a missing page or for one already reviewed.
	if (NavigationState.getInstance().getActivePage() != null && !NavigationState.getInstance().getActivePage().isReviewed())
	{
	   String text;
	   // The index is zero-based, so index 2 with a count of 7 appends " ", the M_Page message, "
	   // 3 ", the M_of message, then " 7. ".
	   int pageNumber = NavigationState.getInstance().getCurrentPageIndex()+1;
	   int pageTotal = NavigationState.getInstance().getCurrentItemCount();
	   text = " "+PlayerContext.getString("M_Page")+" ";

	   // A page label, when present, replaces the "n of total" form.
	   if (NavigationState.getInstance().hasCurrentPage())
	      text += NavigationState.getInstance().getCurrentPageLabel()+". ";
	   else
	      text += pageNumber+" "+PlayerContext.getString("M_of")+" "+pageTotal+". ";

     appendHeading(text);        // append the page number
	}  
  }
  
  /** 
   * Appends audio text from the given array of ChildItems
   */
  public void appendItems(ChildItem[] children)
  {
       // A null array adds nothing. Each element must be non-null, because isVisible() is called
       // on it.
       if (children == null)
             return;
 		   
    	
       for (int i = 0; i < children.length; i++)
       {
           if (children[i].isVisible())
             appendItem(children[i]);
       }
  }
  
  /** 
   * Appends audio text from the given array of PageItem2 objects.
   * This is the main entry point for creating the page audio text.
   */
  public void appendPageItems(PageItem2[] items)
  {
	  
       if (items==null)
             return;
    	
       
       // A text highlight only switches on the hint at the end. The interactive field, which
       // filters images in appendItem, keeps its constructor value.
       boolean loadedInteractive = interactive;
       for (int i = 0; i < items.length; i++)
       {
          // Invisible items are skipped. Non-link items are cast to ChildItem, so every non-link
          // element must be one.
          if (items[i].isVisible())
          {
            if (items[i].isTextHighlight())
               loadedInteractive = true;     
            	
            // link items go into the heading, all others into the body
            if (isLinkItem(items[i]))
                 appendLinkItem(items[i]);
            else
                appendItem((ChildItem)items[i]);
          }
       }
    		
        if (loadedInteractive)
        {
            // The hint is appended once, after all items, with a ". " separator unless the body
            // already ends in a period.
            if (body != "" && !body.endsWith("."))
              body += ". ";
            appendText(PlayerContext.getString("M_InteractivePageScreenHint"));
    	} 
  }

  /**
   * Create a PageTextBuilder. An 'append' step must be executed prior to the
   * object trying to return the created text.
   */
  public PageTextBuilder()
  {
     // Starts with empty heading, body and footer; nothing is spoken until text is appended.
     super();
  }

  /**
   * Create a PageTextBuilder by giving it a Page object which will be used as
   * the basis for the page audio text.
   */
  public PageTextBuilder(Page page)
  {
        // The page's gridMode value decides whether the page is treated as interactive.
        this(page.getItems(), page.gridMode);
  }

  /**
   * Create a PageTextBuilder by giving it an array of PageItem objects which
   * will be used as the basis for the page audio text.
   * Use this method for creating the audio text of default pages,
   *  which do not have a gridMode property.
   */
  public PageTextBuilder(PageItem2[] items)
  {

    this(items,false);
  }

  /**
   * Create a PageTextBuilder by giving it an array of PageItem objects which
   * will be used as the basis for the page audio text. The second
   * argument tells the builder that the page is interactive, so the
   * interactive page hint is appended to the speech text.
   */
  public PageTextBuilder(PageItem2[] items, boolean interactive)
  {
    this.interactive = interactive;

    // Items are appended before the page number, so the page number follows any link text in the
    // heading.
    appendPageItems(items);
    appendPageNumber();
  }

   
}
