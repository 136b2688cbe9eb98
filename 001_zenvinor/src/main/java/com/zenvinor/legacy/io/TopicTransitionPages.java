/*
 * Builds and caches two player pages, an end-of-playback page and a topic transition page, and
 * lazily loads the layout rectangles both pages are placed in. Each page getter fills an array of
 * PageItemInfo slots indexed by the ELEMENT constants. It turns that array into a Page once,
 * through createScreen(...).createPage(controller.getSideNav()), and keeps the page in a static
 * field so later calls return the same object. The end page is fully set up when it is first
 * built. The transition page is refilled from the current topic of NavigationState on every call,
 * covering objectives, the learning points position, topic type and score text. ensureBackColorBox
 * runs before either page is first built, because the item infos read the rectangles it sets.
 */
package com.zenvinor.legacy.io;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ImageButton;
import com.zenvinor.legacy.awt.ImageItem;
import com.zenvinor.legacy.awt.LearningPointsPanel;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.SimpleItem;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.event.ExitAction;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;

import java.io.IOException;

/**
 * Both pages are held in static fields. The controller passed to a getter is used only on the call
 * that builds the page, and later calls ignore it.
 */
public class TopicTransitionPages extends PlaybackScreens
    implements NavigationListener, KeyboardHandler
  {
    /**
     * Slot indices into the item info and page item arrays of both pages; an item created at a
     * slot is read back from getItems() at the same index. ELEMENT_6B and ELEMENT_5B repeat the
     * values of ELEMENT_6 and ELEMENT_5.
     */
    public static final int ELEMENT_17 = 17;
    public static final int ELEMENT_16 = 16;
    public static final int ELEMENT_15 = 15;
    public static final int ELEMENT_14 = 14;
    public static final int ELEMENT_13 = 13;
    public static final int ELEMENT_12 = 12;
    public static final int ELEMENT_11 = 11;
    public static final int ELEMENT_10 = 10;
    public static final int ELEMENT_9 = 9;
    public static final int ELEMENT_8 = 8;
    public static final int ELEMENT_7 = 7;
    public static final int ELEMENT_6 = 6;
    public static final int ELEMENT_5 = 5;
    public static final int ELEMENT_6B = 6;
    public static final int ELEMENT_5B = 5;
    public static final int ELEMENT_4 = 4;
    public static final int ELEMENT_3 = 3;
    public static final int ELEMENT_2 = 2;
    public static final int ELEMENT_1 = 1;
    public static final int ELEMENT_0 = 0;
    
    /**
     * Builds the end page on the first call only; every later call returns the cached lessonPage
     * unchanged.
     */
    public static Page getEndOfPlaybackPage(PlayerController controller)
      {
        if (lessonPage == null)
          {
            ensureBackColorBox();
            
            // Eight slots cover indices 0 to 7; slots 3 and 5 are left null.
            PageItemInfo[] itemInfos = new PageItemInfo[8];
            
            // 0
            itemInfos[ELEMENT_0] = createButton(33, true, frameRect, "|y 1 |T");
            // 1
            itemInfos[ELEMENT_1] = createButton(16, true, pageWidthRect, null);
            itemInfos[ELEMENT_1].setTitle("HeaderBoxRect");
            // 2
            itemInfos[ELEMENT_2] = createButton(0, true, maskRect, PlayerContext.getString("M_8x6SubTitleTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TransitTopicEndHeader"));
            // 4
            itemInfos[ELEMENT_4] = createButton(0, true, overlayRect, PlayerContext.getString(errorMessage+"MainTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TransitTopicEnd"));
            // 6
            itemInfos[ELEMENT_6] = createIndexedButton(41, true, topicRect, 13);

            itemInfos[ELEMENT_7] = createIndexedButton(24, true, centeredRect, 0);
            
            Counter[] counters = {InstanceManager.createCounter()};
            counters[0].setLimit(26);
            counters[0].setCount(10);
            

            // The "EndE3Topic" buttons and the single counter (limit 26, count 10) are passed in
            // with the slots.
            lessonPage = createScreen(itemInfos, counters, createButtons("EndE3Topic"),
                    true, false, "").createPage(controller.getSideNav());
            lessonPage.setName("End of Playback - Topic");
            
            // store pointers for later reference
            PageItem2[] items =lessonPage.getItems();

            // set some page item properties directly
            ((SimpleItem)items[ELEMENT_1]).setArcSize(10, 10);
            ((SimpleItem)items[ELEMENT_1]).setRounded(true);
            

            // set up exit button
            ImageButton exitButton = (ImageButton)items[ELEMENT_6];
            // Item 6 is cast to ImageButton and given an ExitAction bound to the controller of the
            // building call, so it keeps that controller for as long as the page is cached.
            exitButton.setEnabled(true);
            exitButton.setRolloverEffect(true);
            exitButton.setActionListener(new ExitAction(exitButton, controller));
            
            lessonPage.setTitleKey("EndCourse");
          }
        
        return lessonPage;
      }

    /**
     * Unlike the end page, only the layout is cached here; the text, positions and graphics below
     * are refreshed for the current topic on each call.
     */
    public static Page getTopicTransitionPage(PlayerController controller)
      {
        // Each message is a subtitle or main text macro, the font colour macro and a localized
        // string joined by spaces, rebuilt on every call. Objectives2Plural stays empty and is
        // used to blank the objective text slots.
        String ObjPlural1 = PlayerContext.getString("M_8x6MainTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TopicTransitTestNotTaken");
        String Score2 = PlayerContext.getString("M_8x6MainTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TopicTransitTestTaken");
        String Objectives1Plural = PlayerContext.getString("M_8x6SubTitleTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TopicTransitObjectives1plural");
        String Objectives1Singular = PlayerContext.getString("M_8x6SubTitleTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TopicTransitObjectives1singular");
        String Objectives2Plural = "";
        String ObjMsg = "";
        
        // get strings for Learning Points area
        String LPHeader = PlayerContext.getString("M_8x6SubTitleTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TopicLPTitle");
        
        // get strings for Topic/Test Type
        String tTopicTestType = PlayerContext.getString("M_8x6SubTitleTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+PlayerContext.getString("M_TopicTransitTopicType");

        if (summaryPage == null)
          {
            ensureBackColorBox();
            
            // Eighteen slots cover indices 0 to 17; slots 10, 11, 14 and 15 stay null, which
            // limits the objective loops below to slots 8, 9, 12 and 13.
            PageItemInfo[] itemInfos = new PageItemInfo[18];
            
            // 0
            itemInfos[ELEMENT_0] = createButton(33, true, frameRect, "|y 1 |L");
            // 1
            itemInfos[ELEMENT_1] = createButton(16, true, pageWidthRect, null);
            itemInfos[ELEMENT_1].setTitle("HeaderBoxRect");
            // 2
            itemInfos[ELEMENT_2] = createButton(0, true, maskRect, PlayerContext.getString("M_8x6SubTitleTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" |T");
            // 3
            itemInfos[ELEMENT_3] = createButton(0, true, toolbarRect, tTopicTestType);
            // 4
            itemInfos[ELEMENT_4] = createButton(0, true, pageRect, ObjPlural1);
            // 5
            itemInfos[ELEMENT_5] = createButton(0, true, sidebarRect, LPHeader);
            // 6
            itemInfos[ELEMENT_6] = createButton(37, true, headerRect, null);
            // 7
            itemInfos[ELEMENT_7] = createButton(0, true, cursorRect, Objectives1Plural);

            
            itemInfos[ELEMENT_12] = createIndexedButton(24, true, captionRect, 2);
            itemInfos[ELEMENT_13] = createIndexedButton(24, true, videoRect, 2);
            itemInfos[ELEMENT_8] = createButton(0, true, buttonRect, Objectives2Plural);
            itemInfos[ELEMENT_9] = createButton(0, true, iconRect, Objectives2Plural);
            itemInfos[ELEMENT_16] = createIndexedButton(24, true, footerRect, 1);
            itemInfos[ELEMENT_17] = createIndexedButton(40, true, answerRect, 0);

            // This counter is set like the end page's but with count 14.
            Counter[] counters = {InstanceManager.createCounter()};
            counters[0].setLimit(26);
            counters[0].setCount(14);

            summaryPage = createScreen(itemInfos, counters, createButtons("StartTopic"),
                    true, true, "").createPage(controller.getSideNav());
            summaryPage.setName("Topic Transition");
          }

        // get the item info at this point
        PageItemInfo[] itemInfos = summaryPage.getPageData().getChildren();
        

        // The page needs a current item: topic.getKeywords() is called on it without a null check.
        NavigationState state = NavigationState.getInstance();
        Topic topic = state.getCurrentItem();
        
        PageItem2[] items =summaryPage.getItems();
        
        String[] keywords = topic.getKeywords();

        // set some page item properties directly
        items[ELEMENT_1].setArcSize(10, 10);
        items[ELEMENT_1].setRounded(true);
        
        ((ButtonFilteredItem) items[ELEMENT_17]).setRolloverEffect(true);
        ButtonFilteredItem buttonItem = (ButtonFilteredItem)items[ELEMENT_17];
        // The rollover state is set before the button is updated for the current navigation state.
        buttonItem.update(PlayerController.getInstance().navigator.getNavigation());
        
        // Position objectives or learning points appropriately:
        if((keywords == null) || (keywords.length < 1)){
            // No objectives: move the learning points label and panel up to the objective positions
            items[ELEMENT_5].setLocation(cursorRect.x, cursorRect.y);
            items[ELEMENT_6].setLocation(buttonRect.x, buttonRect.y);
        } else {
            items[ELEMENT_5].setLocation(sidebarRect.x, sidebarRect.y);
            items[ELEMENT_6].setLocation(headerRect.x, headerRect.y);
        }
        
        // The code relies on the item built with type 37 in slot 6 being a LearningPointsPanel.
        LearningPointsPanel lpPanel = (LearningPointsPanel) items[ELEMENT_6];
        lpPanel.addLearningPoints(state.getCurrentItem(), 6);

        
        String ObjectivesMsg = "";

            // A null or empty keywords array leaves the label text empty. Only a length above 1
            // selects the plural.
            if ((keywords != null) && (keywords.length > 0))
            {
                if(keywords.length > 1){
                    ObjectivesMsg = Objectives1Plural;
                } else {
                    ObjectivesMsg = Objectives1Singular;
                }
            }

        // The label text is replaced through its course asset and then copied back into formatted
        // text; only this slot skips setFormattedText when copyContent returns null.
        itemInfos[ELEMENT_7].setSource(new ValueCourseAsset(ObjectivesMsg));
        items[ELEMENT_7].setCourseItem(itemInfos[ELEMENT_7]);
        try                  
          {
            Object content = null;  
            String str = "";

            TextItem aText = (TextItem)items[ELEMENT_7];
            str = (String)aText.getCourseItem().copyContent();
            if (str != null)
            {
                aText.setFormattedText(str);
            }
          }
            catch (IOException e)
            {
              e.printStackTrace();
            }
            
        // MAX_OBJ must match the filled slot pairs: text 8 and 9 with graphics 12 and 13. With a
        // value of 3, the loops would read info slot 10 and item 14, which are never created.
        final int MAX_OBJ = 2;
        int nObj;
        String thisObjective = "";
        int nCurrObjectives = 0;
        
        // init with dummy values

        for (nObj = 0; nObj < MAX_OBJ; ++nObj)
          {
            itemInfos[ELEMENT_8+nObj].setSource(new ValueCourseAsset(Objectives2Plural));
            items[ELEMENT_8+nObj].setCourseItem(itemInfos[ELEMENT_8+nObj]);
            try                  
              {
                ((TextItem)items[ELEMENT_8+nObj]).setFormattedText((String)items[ELEMENT_8+nObj].getCourseItem().copyContent());
                ImageItem ic = (ImageItem)items[ELEMENT_12+nObj];
                int height = ic.getLocation().y;
                ic.setLocation(offsetY, height);
              }
            catch (IOException e)
              {
                e.printStackTrace();
              }
          }
          
        // add any valid objectives; continue to consume objectives if there
        // are more than MAX_OBJ; only write them to the console
        if (keywords != null)
          {
            // Example: keywords {"A", null, "B", "C"} puts A in slots 8/12 and skips the null. It
            // puts B in slots 9/13 and prints C as dropping objective 3.
            for (int nIndex = 0; nIndex < keywords.length; ++nIndex)
              {
                thisObjective = (String) keywords[nIndex];

                // A null keyword uses up no slot, because nCurrObjectives is not incremented. Its
                // graphic, if it has a slot, is hidden the same way as in the reset loop.
                if (thisObjective == null)
                  {
                    if (nCurrObjectives < MAX_OBJ)
                      {
                        ImageItem ic = (ImageItem)items[ELEMENT_12+nCurrObjectives];
                        int height = ic.getLocation().y;
                        ic.setLocation(offsetY, height);
                      }
                    continue;
                  }

                if (nCurrObjectives < MAX_OBJ)
                  {
                    ObjMsg = PlayerContext.getString("M_8x6MainTextMacro")+" "+PlayerContext.getString("M_8x6FontColorMacro")+" "+thisObjective;
                    
                    // Slot nCurrObjectives counts only non-null keywords, so objectives fill slots
                    // in order without gaps.
                    itemInfos[ELEMENT_8+nCurrObjectives].setSource(new ValueCourseAsset(ObjMsg));
                    items[ELEMENT_8+nCurrObjectives].setCourseItem(itemInfos[ELEMENT_8+nCurrObjectives]);
                    
                    try                  
                      {
                        Object content = null;  
                        String str = "";
                  
                        TextItem aText = (TextItem)items[ELEMENT_8+nCurrObjectives];
                        str = (String)aText.getCourseItem().copyContent();
                        aText.setFormattedText(str);
                        
                        ImageItem ic = (ImageItem)items[ELEMENT_12+nCurrObjectives];
                        int height = ic.getLocation().y;
                        // A filled graphic moves to captionRect.x while keeping its own y, so both
                        // objective graphics share one x position and differ only in height.
                        ic.setLocation(captionRect.x, height);
                      }
                    catch (IOException e)
                      {
                        e.printStackTrace();
                      }
                  }
                else
                  {
                    // The printed number is one-based and counts only non-null keywords.
                    System.out.println("TransitionPagesE3.getTOPIC_START(): maximum number of objectives: "+MAX_OBJ+"; dropping objective "+(nCurrObjectives + 1));
                    System.out.println("TransitionPagesE3.getTOPIC_START():   objective: "+thisObjective);
                  }

                ObjMsg += thisObjective + " |n ";
                ++ nCurrObjectives;
              }
          }
      
        String sTopicType = "uninitialized";
        String sType;
        // Every listed order takes its type text from PlayerAppletContext.getTopicType. Any other
        // order, such as 5, shows "unknown".
        switch (topic.getOrder()){
          case 4:
          case 13:
            sType = PlayerAppletContext.getTopicType(topic.getOrder());
            break;
        
          case 0:
          case 2:
          case 3:
          case 14:
          case 16:
          case 17:
          case 18:
          case 19:
            sType = PlayerAppletContext.getTopicType(topic.getOrder());
            break;
        
          case 1:
          case 10:
          case 11:
          case 12:
          case 15:
            sType = PlayerAppletContext.getTopicType(topic.getOrder());
            break;
            
          default:
            sType = "unknown";
        }
        // A passed topic gets the M_TopicTypeRP text appended after its type.
        if (topic.isPassed()) {
            sType = sType + " " + PlayerContext.getString("M_TopicTypeRP");
        }
        // The label is the type caption, a main text macro, the "|b" code and the type text,
        // joined by spaces.
        sTopicType = tTopicTestType + " " + PlayerContext.getString("M_8x6MainTextMacro")+" |b "+ sType;
      
        itemInfos[ELEMENT_3].setSource(new ValueCourseAsset(sTopicType));
        items[ELEMENT_3].setCourseItem(itemInfos[ELEMENT_3]);
        try                  
          {
            ((TextItem)items[ELEMENT_3]).setFormattedText((String)items[ELEMENT_3].getCourseItem().copyContent());
          }
        catch (IOException e)
          {
            e.printStackTrace();
          }


        double TestScore;
           
        // Only an open topic shows score text; any other topic gets an empty string in slot 4.
        if (topic.isOpen())
        {
            String sAssessmentScore;
            // The score value is read from topic.getDuration().
            TestScore = topic.getDuration();
            
                       
            // The score is rounded and formatted before the -1.0 check, so this also runs when the
            // score is unused.
            String ScoreAsString = ScoreRoundingMgr.roundAndFormatScore(TestScore, 5);
            
            // A value of -1.0 selects the message built from M_TopicTransitTestNotTaken. Any other
            // value shows the formatted score followed by "%".
            if(TestScore != -1.0){
                sAssessmentScore = Score2 + " " +PlayerContext.getString("M_8x6SubTitleTextMacro") + " " + ScoreAsString + "%";

        
                itemInfos[ELEMENT_4].setSource(new ValueCourseAsset(sAssessmentScore));
            }else{
        
                itemInfos[ELEMENT_4].setSource(new ValueCourseAsset(PlayerContext.getString("M_8x6MainTextMacro")+" "+ ObjPlural1));
            }
        }
        else
          {
            itemInfos[ELEMENT_4].setSource(new ValueCourseAsset(""));
          }
        
        // On IOException here or in the other copyContent calls, the stack trace is printed and
        // the item keeps its earlier formatted text.
        items[ELEMENT_4].setCourseItem(itemInfos[ELEMENT_4]);
        try                  
          {
            ((TextItem)items[ELEMENT_4]).setFormattedText((String)items[ELEMENT_4].getCourseItem().copyContent());
          }
        catch (IOException e)
          {
            e.printStackTrace();
          }

        summaryPage.setTitleKey("TopicTrans");
        
               
        // The same page instance is returned on every call, refreshed for the current topic.
        return summaryPage;
      }

    /**
     * Fills each shared rectangle only while it is null, so repeated calls from both page getters
     * fetch each one once.
     */
    private static void ensureBackColorBox()
      {
        if (errorMessage == null)
          {
            errorMessage = "M_8x6";
          }
        if (frameRect == null)
        	frameRect = getRect("TitleRect");
        if (pageWidthRect == null)
        	pageWidthRect = getRect("HeaderBoxRect");
        if (maskRect == null)
        	maskRect = getRect("HeaderRect");

      	if (backColorBox == null)
      		backColorBox = getRect("BackColorBox");
      	
        // resizeForScreen runs once, right after centeredRect is first fetched. The rectangles
        // above are already set at that point, and the ones below are fetched after it.
        if (centeredRect == null)
          {
        	centeredRect = getRect("EndCourseGraphic");
        	resizeForScreen();
          }
      	
        if (overlayRect == null)
        	overlayRect = getRect("MainTextRect");
        
        // these rectangles are fetched from the PlayerContext
        if (toolbarRect == null)
        	toolbarRect = PlayerContext.getInstance().getRectangle("TopicTypeRect");
     
        if (pageRect == null)
        	pageRect = PlayerContext.getInstance().getRectangle("TopicScoreRect");
        
    	if (cursorRect == null)
    		cursorRect = PlayerContext.getInstance().getRectangle("ObjLabelRect");

        if (buttonRect == null)
        	buttonRect = PlayerContext.getInstance().getRectangle("TextRectTObj1");

        if (iconRect == null)
        	iconRect = PlayerContext.getInstance().getRectangle("TextRectTObj2");

        if (sidebarRect == null)
        	sidebarRect = PlayerContext.getInstance().getRectangle("LPLabelRect");

        if (headerRect == null)
        	headerRect = PlayerContext.getInstance().getRectangle("LearningPointsContainer");

        if (captionRect == null)
        	captionRect = PlayerContext.getInstance().getRectangle("GraphicRectTObj1");

        if (videoRect == null)
        	videoRect = PlayerContext.getInstance().getRectangle("GraphicRectTObj2");

        if (footerRect == null)
        	footerRect = PlayerContext.getInstance().getRectangle("TopicTransGraphicRect");

        // The skip button rectangle comes from getRect, like the header rectangles, not from
        // PlayerContext.
        if (answerRect == null)
        	answerRect = getRect("SkipTopicRectT1");

      }
  }
