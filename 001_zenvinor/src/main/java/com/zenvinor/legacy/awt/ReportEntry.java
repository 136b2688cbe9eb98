/*
 * Page subtype holding one report row: title, detail, lesson and topic names and two indexes, with
 * its playback hooks left empty. register stores the entry in PlayerContext's report table under
 * its page's caption, and lookupDetail reads an entry's detail back by that caption.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.AbstractPage;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Hashtable;


public class ReportEntry extends Page {

  protected boolean checkAudioSupport() { return false; }	

  public String getLabel() { return null; }
  public String getTitle() { return title; }
  public void onEnter() { }
  public void onExit() { }
  public void onPause() { }
  public void onResume2() { }
  public String getDetail() { return detail; }
  public int getSubIndex() { return subIndex; }
  public int getIndex2() { return index2; }
  public String getTopicName() { return topicName; }
  public String getLessonName() { return lessonName; }

   public void dispose() {
	   super.dispose();
   }
   
  
  /**
   * Returns null when the key is null, the report table is absent or no entry is stored under the
   * key.
   */
  public static String lookupDetail(String key) {
    if(key!=null) {
		Hashtable rh = PlayerContext.getInstance().getReportEntries();
		if(rh!=null) {
			ReportEntry re = (ReportEntry) rh.get(key);
			if(re!=null) 
				return re.detail;
			else return null;
		}
    }
    return null;
	}
  
  /**
   * These fields are set directly by subclasses in this package and read through the getters when
   * the report is built.
   */
  String title,detail,topicName,lessonName;  
  int subIndex,index2;
  
  
  public void register() {
	AbstractPage pi = (AbstractPage) pageData;
	PlayerContext.getInstance().putReportEntry(pi.getCaption(), this);
  }

public ReportEntry(PageNavigator pn, PageInfo pd) { super(pn, pd); }
public ReportEntry() {}

  
}
