/*
 * Builds a report page from ReflectivePage2 data. The constructor takes the label from the item at
 * the answer index and converts the score and title texts to plain-text code and description. The
 * label is recomputed from the answer text on navigation if it is empty, and always after undo,
 * where it is also written back to that item.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.ItemBehavior2;
import com.zenvinor.legacy.io.course.ReflectivePage2;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.io.TextUtil;

import java.util.Enumeration;

public class TopicPage
  extends ReflectiveReportPage
{
  String description;
  String code;
  String label;
  
  public String getLabel2()
  {
    return this.label;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  private void addItems()
  {
    // setLimit is called once per matching counter, so the count of the last counter enumerated is
    // the one that remains.
    Enumeration e = ItemBehavior2.enumerateItems(this.pageData.getCounters(), 63);
    
    while (e.hasMoreElements())
    {
      Counter c = (Counter)e.nextElement();
      setLimit(c.getCount());
    }
  }
  
  protected String computeTitle()
  {
    String sb = ((ReflectivePage2)this.pageData).getAnswerText();
    // An empty or null answer falls back to the detail text looked up by the page label.
    if ((sb == null) || (sb.equals(""))) {
      sb = ReportEntry.lookupDetail(((ReflectivePage2)this.pageData).getLabel());
    }
    return sb;
  }
  
  public void onNavigate(NavigationState p_state)
  {
    // Only an empty or null label is recomputed, so a label set by the constructor or undo is
    // kept.
    if ((this.label == null) || (this.label.equals(""))) {
      this.label = computeTitle();
    }
    super.onNavigate(p_state);
  }
  
  public void undo()
  {
    super.undo();
    ((ReflectivePage2)this.pageData).getAnswerText();
    
    int index = ((ReflectivePage2)this.pageData).getAnswerIndex();
    // After undo the answer may have changed, so the title is recomputed and pushed to the answer
    // item before limits are reset.
    this.label = computeTitle();
    ((PlayerItem)this.items[index]).setText(this.label);
    addItems();
  }
  
  public TopicPage(PageNavigator _pageManager, PageInfo _pageData)
  {
    super(_pageManager, _pageData);
    // The page data must be a ReflectivePage2, and its answer index must be a valid position in
    // items.
    int index = ((ReflectivePage2)_pageData).getAnswerIndex();
    this.label = this.items[index].getText();
    this.code = TextUtil.toPlainText(((ReflectivePage2)_pageData).getScoreText());
    
    this.description = TextUtil.toPlainText(((ReflectivePage2)_pageData).getTitleText());
  }
}
