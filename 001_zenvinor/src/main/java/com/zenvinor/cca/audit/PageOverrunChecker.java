/*
 * Lays out a course page and measures whether its text fits, returning a short message naming the
 * first overrun found, or an empty string when none is found. checkPage calls findFirstOverrun,
 * which validates the page and steps through its iterations. For each iteration it runs the
 * generic geometry checks in checkPageOverrun, then a template-specific check chosen by page type
 * in findPageOverrun, then replays each item's clickOnShow behaviors and checks again. Many
 * template checks push the page through attempt and feedback states, calling runPage between
 * scenarios, and compare preferred or display heights with the space available. The page under
 * check and a roleplay navigator are kept in instance fields across these calls, and the static
 * large-font flag of TextPainter is cleared once checkPage finishes.
 */
package com.zenvinor.cca.audit;

import com.zenvinor.cca.awt.IntroductionPage;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.ChoiceContainerAwt;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.ItemListContainerAwt;
import com.zenvinor.cca.awt.container.SimDiaContainer;
import com.zenvinor.cca.awt.container.TitledContainerAwt;
import com.zenvinor.cca.awt.container.templatePage.ChallengePage;
import com.zenvinor.cca.awt.container.templatePage.ChoiceQuestionPage;
import com.zenvinor.cca.awt.container.templatePage.ContainerPage;
import com.zenvinor.cca.awt.container.templatePage.DialogPage;
import com.zenvinor.cca.awt.container.templatePage.DragDropPage;
import com.zenvinor.cca.awt.container.templatePage.ExcludedPage;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.container.templatePage.LabelledTemplatePage;
import com.zenvinor.cca.awt.container.templatePage.MatchingPage;
import com.zenvinor.cca.awt.container.templatePage.MultipleChoicePage;
import com.zenvinor.cca.awt.container.templatePage.OptionsPage;
import com.zenvinor.cca.awt.container.templatePage.PageNavigator;
import com.zenvinor.cca.awt.container.templatePage.QuestionOptionsPage;
import com.zenvinor.cca.awt.container.templatePage.RateStemPage;
import com.zenvinor.cca.awt.container.templatePage.RatingPage;
import com.zenvinor.cca.awt.container.templatePage.RatingSet;
import com.zenvinor.cca.awt.container.templatePage.ReflectComparePage;
import com.zenvinor.cca.awt.container.templatePage.ReflectPage;
import com.zenvinor.cca.awt.container.templatePage.RoleplayBranchPage;
import com.zenvinor.cca.awt.container.templatePage.RoleplayPage;
import com.zenvinor.cca.awt.container.templatePage.SerialMcPage;
import com.zenvinor.cca.awt.container.templatePage.ShortAnswerPage;
import com.zenvinor.cca.awt.container.templatePage.SkillCheckPage;
import com.zenvinor.cca.awt.container.templatePage.TrainingPage;
import com.zenvinor.cca.awt.item.CheckBoxItemBase;
import com.zenvinor.cca.awt.item.ChoiceFeedbackItem;
import com.zenvinor.cca.awt.item.CodeItem;
import com.zenvinor.cca.awt.item.EmbeddedTextItem;
import com.zenvinor.cca.awt.item.FeedbackOption;
import com.zenvinor.cca.awt.item.FocusableTextItem;
import com.zenvinor.cca.awt.item.HotspotItem;
import com.zenvinor.cca.awt.item.LabelItem;
import com.zenvinor.cca.awt.item.ListItem;
import com.zenvinor.cca.awt.item.PageElement;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.RateItem;
import com.zenvinor.cca.awt.item.RoleplayResponseItem;
import com.zenvinor.cca.awt.item.ShortAnswerFeedback;
import com.zenvinor.cca.awt.item.ShortAnswerItem;
import com.zenvinor.cca.awt.item.StandardTextGraphicItem;
import com.zenvinor.cca.awt.item.StatementItem;
import com.zenvinor.cca.awt.item.TextPageItem;
import com.zenvinor.cca.io.courseinterface.Behavior;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.cca.util.ComponentUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class PageOverrunChecker {
	
	/**
	 * Maps the part of an item ID before its last underscore, or that part joined by a dot to the
	 * item's label attribute, to a readable name; labelFor reads it.
	 */
	private static final Hashtable categoryLabels = new Hashtable();
	/**
	 * Set by findFirstOverrun and read by findClickOnOverrun to fire behaviors, so a check must
	 * have started before that method runs; only reset clears it.
	 */
	private PageAwt currentPage = null;
	/**
	 * Role model navigator taken from the last RoleplayPage checked and installed on later
	 * roleplay branch pages by checkRoleplay; reset does not clear it, so it carries over from one
	 * page to the next.
	 */
	private PageNavigator pageLink = null;
    /**
     * When false, all four dump methods return at once without printing.
     */
    private boolean debugEnabled = false;
    
    /**
     * Pixel gap that checkPromptOverrun requires between the prompt height and the top container
     * height; below it, the prompt and text heights are also tested together.
     */
    private static final int minGap = 55;
    public static final String LABEL_ID = "label";
    /**
     * Looked up among a page's or container's child list by ComponentUtil.findChildById.
     */
    private static final String
		launchContainerId = "launch";
	/**
	 * Child-list IDs used with ComponentUtil.findChildById; note the plain and dialog caption IDs
	 * that findCaptionContainer tries in turn.
	 */
	private static final String
		answerContainerId = "answer_container",
		optionContainerId = "option_container",
		dialogCaptionContainerId = "dialog_caption_text_container",
		captionContainerId = "caption_text_container",
		shortAnswerContainerId = "shortanswer_container",
		roleplayAnswerContainerId = "roleplay_answer_container",
		graphicsContainerId = "graphics_item_container",
		ratingContainerId = "rating_container",
		buttonContainerId = "button_container",
		questionContainerId = "question_container",
		topContainerId = "top_container",
		leftContainerId = "left_container",
		feedbackContainerId = "feedback_container",
		textItemContainerId = "text_item_container",
		bottomContainerId = "bottom_container";
	/**
	 * Message prefixes placed at the start of returned results.
	 */
	public static final String
		CUMULATIVE_HEIGHT_OVERRUN = "Cumulative Height Overrun";
	public static final String
		CUMULATIVE_TEXT_OVERRUN = "Cumulative Text Overrun",
		TEXT_OVERRUN = "Text Overrun";
	
	/**
	 * IDs matched by findContainerById, which searches the whole container tree and ignores case;
	 * some values equal others in these lists, such as the two right and bottom container IDs.
	 */
	public static final String
	listContainerId = "cont_list",
	shortAnswerId = "cont_sa",
	stepsContainerId = "cont_steps",
	tryItContainerId = "cont_tryit",
	skillContainerId = "cont_skl",
	questionId = "cont_quest",
	matchContainerId = "cont_match",
	mcContainerId = "cont_mc",
	answerId = "cont_ans",
	rateItemContainerId = "cont_ti_rate",
	questionsContainerId = "cont_qs",
	caseStudyContainerId = "cont_cs",
	reflectContainerId = "cont_refl",
	serialMcContainerId = "cs_serial_mc_container",
	botContainerId = "cont_bot",
	
	rpAnswerContainerId = "cont_rp_ans",
	rpContainerId = "cont_rp",
	rpSummaryContainerId = "cont_rp_summ",
	
	rightContainerId = "cont_right",
	diaContainerId = "cont_dia",
	promptContainerId = "cont_prompt",
	
	activityContainerId = "activity_container",
	tableContainerId = "cont_tbl",
	graphicsListContainerId = "cont_gr",
	feedbackBoxContainerId = "cont_fb",
	plainContainerId = "cont_plain",
	
	buttonBoxContainerId = "cont_btn",
	syntaxTextItemId = "syntaxti",
	launchBoxId = "launch",	
	codeTextItemId = "codeti",
	
	centerContainerId = "cont_center",
	
	rightContainer2Id = "cont_right",
	leftContainer2Id = "cont_left",
	exoContainerId = "cont_exo",
	popupContainerId = "cont_popup",
	NULL_ID = "null",
	topContainer2Id = "cont_top",
	botContainer2Id = "cont_bot",
	noteContainerId = "cont_note",
	textItemContainer2Id = "cont_ti";

    static {
        // A "pb_..." item maps by prefix alone; a "ti_..." item maps only when its label attribute
        // is "caption", which gives the key "ti.caption".
        categoryLabels.put("pb", "Associated Text");
        categoryLabels.put("pbLeft", "Associated Text");
        categoryLabels.put("ti.caption", "Caption Item");
    }
    
    
    //	*****************************************
	//              GENERAL HELPERS
	//	*****************************************

	private int verticalInsets(Container child){
		// Zero for a null container or null insets, else top plus bottom inset.
		int retval = 0;
		if (child != null && child.getInsets() != null){
				retval = child.getInsets().top + child.getInsets().bottom;
		}
		return retval;
	}
	
	private boolean hasCaptionContainer(PageAwt p){
		// True when either the plain or the dialog caption container is found in the page's child
		// list.
		ContainerAwt c = findCaptionContainer(p.getChildComponents());
		if (c != null){
			return true;
		} else {
			return false;
		}
	}
	private int innerWidth(ContainerAwt container){
		// Child bounds are relative to their parent, so these helpers work in the container's own
		// coordinates.
		return container.getBounds().width - container.getInsets().left - container.getInsets().right;
	}
	private int rightEdge(ContainerAwt container){
		// Example: width 600 with right inset 20 gives 580; a child with x 500 and width 100 ends
		// at 600 and so passes this edge.
		return container.getBounds().width - container.getInsets().right;
	}
	private int innerBottom(ContainerAwt container){
		// Example: height 400 with bottom inset 10 gives 390.
		return heightOf(container) - container.getInsets().bottom;
	}
	private int innerHeight(ContainerAwt container){
		// Space between the top and bottom insets, e.g. height 400 with insets 15 and 10 gives
		// 375.
		return heightOf(container) - container.getInsets().top -container.getInsets().bottom;
	}
	
	private ContainerAwt findCaptionContainer(Vector v){
		
		// The plain caption container wins; the dialog variant is tried only when the plain one is
		// absent.
		ContainerAwt c = ComponentUtil.findChildById(v, captionContainerId);
		if (c == null){
			c = ComponentUtil.findChildById(v, dialogCaptionContainerId);
		}
		return c;
	}
	private int heightOf(ContainerAwt c){
		return c.getBounds().height;
	}
	
	public String longestToken(String s) {
		String result = "";
		// Markup is removed first so it is not counted; tokens split at spaces, commas and tabs,
		// and the strict comparison keeps the first of equal-length tokens, so "an overlong, word"
		// gives "overlong" and empty text gives "".
		StringTokenizer tokens = new StringTokenizer(TextUtil.toPlainText(s), " ,\t");
		while(tokens.hasMoreTokens()) {
			String test = tokens.nextToken();
			if(test.length() > result.length()) {
				result = test;
			}
		}
		return result;
	}	
	
    public void setDebug(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
 	}    
	protected void dumpPreferredSizes(Vector v, String prefix){

        // Prints nothing unless debug output was enabled through setDebug.
        if(!debugEnabled) return;		
        
		if (v == null) return;
		Enumeration e = v.elements();
		while(e.hasMoreElements()){
		
			// Every element is cast to Component and to PageElement, so the vector must hold only
			// page elements; children of a ContainerAwt are printed recursively with three more
			// spaces of indent.
			Component c = (Component)e.nextElement();
			StringBuffer rs = new StringBuffer();
			rs.append(prefix + c.getClass().getName());
			rs.append(" (id=" + ((PageElement)c).getID() + " prefsize");
			rs.append(" width=" + c.getPreferredSize().getWidth());
			rs.append(" height=" + c.getPreferredSize().getHeight());
			rs.append(" order=" + ((PageElement)c).getOrder() + ")");
			System.out.println(rs.toString());
			if (c instanceof ContainerAwt){
				ContainerAwt c2 = (ContainerAwt)c;
				dumpPreferredSizes(c2.getChildComponents(), prefix + "   ");				
			}	
		}
		
	}
	public void dumpPreferredSizesForPage(PageAwt p, Vector v){
		
        // Prints the page's own preferred size first, then the preferred sizes of the child tree.
        if(!debugEnabled) return;		
		
		System.out.println("==================================================================================");
		System.out.println("COMPONENT PREFSIZE FOR PAGE ID " + p.getID());
		StringBuffer rs1 = new StringBuffer();
		rs1.append(p.getClass().getName());
		rs1.append(" (prefsize");
		rs1.append(" width=" + p.getPreferredWidth());
		rs1.append(" height=" + p.getPreferredHeight() + ")");
		System.out.println(rs1.toString());
			
		if (v != null) dumpPreferredSizes(v, "   ");
		else System.out.println("Vector is null");
		
		System.out.println("==================================================================================");
	}
	protected void dumpBounds(Vector v, String prefix){

        // Bounds printed here are relative to each component's parent, as AWT stores them.
        if(!debugEnabled) return;		
        
		if (v == null) return;
		Enumeration e = v.elements();
		while(e.hasMoreElements()){
		
			Component c = (Component)e.nextElement();
			StringBuffer rs = new StringBuffer();
			rs.append(prefix + c.getClass().getName());
			rs.append(" (id=" + ((PageElement)c).getID() + " bounds");
			rs.append(" x=" + c.getBounds().x);
			rs.append(" y=" + c.getBounds().y);
			rs.append(" width=" + c.getBounds().width);
			rs.append(" height=" + c.getBounds().height);
			rs.append(" visible=" + c.isVisible());
			rs.append(" order=" + ((PageElement)c).getOrder() + ")");
			System.out.println(rs.toString());
			if (c instanceof ContainerAwt){
				ContainerAwt c2 = (ContainerAwt)c;
				dumpBounds(c2.getChildComponents(), prefix + "   ");				
			}	
		}
		
	}
	
	public void dumpBoundsForPage(PageAwt p, Vector v){
		
        // Prints the page's own bounds, then the bounds of every component in the child tree.
        if(!debugEnabled) return;		
		
		System.out.println("==================================================================================");
		System.out.println("COMPONENT BOUNDS FOR PAGE ID " + p.getID());
		StringBuffer rs1 = new StringBuffer();
		rs1.append(p.getClass().getName());
		rs1.append(" (bounds");
		rs1.append(" x=" + p.getBounds().x);
		rs1.append(" y=" + p.getBounds().y);
		rs1.append(" width=" + p.getBounds().width);
		rs1.append(" height=" + heightOf(p) + ")");
		System.out.println(rs1.toString());
			
		if (v != null) dumpBounds(v, "   ");
		else System.out.println("Vector is null");		
		System.out.println("==================================================================================");
	}
	
	//depth-first search for a text item; stops at the first nested container
	protected TextPageItem findItemByCategory(ContainerAwt c, String category){
		// A null or empty category accepts the first TextPageItem met; otherwise the item's
		// category must equal it exactly, and the result of a nested container's search is
		// returned as it stands, null included.
		if (c.getChildComponents() == null) return null;
		Enumeration e = c.getChildComponents().elements();
		while(e.hasMoreElements()){
			Component child = (Component)e.nextElement();
		
			if (child instanceof ContainerAwt){
				return findItemByCategory((ContainerAwt)child, category);
			}
			
			if (child instanceof TextPageItem){
				if (category != null && !"".equals(category)){
					if (category.equals(((TextPageItem)child).getCategory())){
						
						return (TextPageItem)child;
					}
				} else {
					return (TextPageItem)child;
				}
				
			}
			
		}
		return null;
		
	}
	
	protected ContainerAwt findContainerById(ContainerAwt c, String id){
		// IDs compare ignoring case; a container that does not match is searched recursively, and
		// a non-null result from that subtree ends the loop through the break below.
		if (c.getChildComponents() == null) return null;
		ContainerAwt child2 = null;
		Enumeration e = c.getChildComponents().elements();
		while(e.hasMoreElements()){
			Component child = (Component)e.nextElement();

		
			if (child instanceof ContainerAwt){

				if (((ContainerAwt)child).getID() != null && ((ContainerAwt)child).getID().equalsIgnoreCase(id)){
					
					return (ContainerAwt)child; 	
				} else {
					child2 = findContainerById((ContainerAwt)child, id);
				}
			}
			if (child2 != null) break;
		}
		return child2;
		
	}

	//	*****************************************
	//              GENERAL CHECKER FUNCTIONS
	//	*****************************************
	
	private String truncate30(String cleantext){
		
		// Plain text longer than 30 characters is cut to 30 and given "...", so 45 characters
		// become a 33-character string; shorter text passes unchanged.
		String ttext = TextUtil.toPlainText(cleantext);
		if (ttext != null && ttext.length() > 30){
			ttext = ttext.substring(0,30) + "...";
		}
		return ttext;
	}
	
 	private boolean overflowsBottomOrRight(Component comp, ContainerAwt container){
		// Either argument null means no overflow; otherwise the component's bottom must stay
		// within innerBottom and its right edge within rightEdge, e.g. y 350 and height 50 in a
		// 400-high container with bottom inset 10 overflow, since 400 > 390.
		if (comp == null || container == null){ 	
			return false;
		} else {
			return (comp.getBounds().y + comp.getBounds().height > innerBottom(container) 
			|| comp.getBounds().x + comp.getBounds().width > rightEdge(container));
		}
 	}
 	private boolean isMisplaced(Component comp, ContainerAwt container){
		// Flags a component that starts above the top inset or left of the left inset; null
		// arguments give false.
		if (comp == null || container == null){ 	
			return false;
		} else return (comp.getBounds().y < container.getInsets().top 
		|| comp.getBounds().x < container.getInsets().left);
 	}	
	protected String findOverrunMessage(ContainerAwt container){
		// Walks the child tree and returns the first problem found as a message fragment starting
		// " on ...", or "" when none is found.
		String rs = "";
		
		if (container.getChildComponents() == null) return rs;
		Enumeration e = container.getChildComponents().elements();
		while(e.hasMoreElements()){
			Object child = (Object)e.nextElement();			
		
			// Only children of a container without a layout manager get position checks here,
			// because only there can positions be set freely; a visible titled container in such a
			// parent takes this branch, so the recursive branch below is never reached for it.
			if (container.getLayout() == null 
			&& child instanceof TitledContainerAwt 
			&& ((TitledContainerAwt)child).isVisible()){	
				TitledContainerAwt ti = ((TitledContainerAwt)child);			
				// Titled containers whose category is not one of the eight described ones are
				// passed over without any report.
				if (hasDescribedCategory(ti)){
                    if (overflowsBottomOrRight(ti, container)){
                        // Adds the quoted start of the first text item in the titled container's
                        // center, or nothing if there is none.
                        String firstText = firstTextOfCenter(ti);
                        return " on " + describeCategory((PageElement)ti) + " " + firstText;
                    } else if (isMisplaced(ti, container)){
                        String firstText = firstTextOfCenter(ti);                      
                        return " on placement of " + describeCategory((PageElement)ti) + " " + firstText;
                    }					
				}
			}	
            			
			else if (container.getLayout() == null 
				&& child instanceof EmbeddedTextItem 
				&& ((EmbeddedTextItem)child).isVisible()){	
				// Uses the wrapper's position but the inner text item's size, so a text item
				// larger than its wrapper is still caught.
				EmbeddedTextItem eti = (EmbeddedTextItem)child;
				TextPageItem ti = eti.getTextItem();			
				// The inner text item must exist and be visible; overflow is tested before
				// placement, so an item that does both is reported as an overflow.
				if (ti != null && ti.isVisible()
						&& (eti.getBounds().y + ti.getBounds().height 
							> innerBottom(container) 
						|| eti.getBounds().x + ti.getBounds().width 
							> rightEdge(container)))
				{
					return " on code item '" + truncate30(ti.getText()) + "'";
				}
				else if (ti != null && ti.isVisible() 
						&& (eti.getBounds().y < container.getInsets().top 
					|| eti.getBounds().x < container.getInsets().left)){
					return " on placement of code item '" + truncate30(ti.getText()) + "'";
				}
			}
			else if (container.getLayout() == null 
			&& child instanceof LabelItem 
			&& ((LabelItem)child).isVisible()){
			
			
				// Labels are described by their display text cut to 30 characters.
				LabelItem label = (LabelItem)child;			
                if (overflowsBottomOrRight(label, container)) {
					return " on label '" + truncate30(label.getDisplayText()) + "'";
                }
                else if (isMisplaced(label, container)){
					return " on placement of label '" + truncate30(label.getDisplayText()) + "'";
				}			
			} 
			else if (child instanceof ContainerAwt){
				// Any other container is searched recursively whatever its layout, and the first
				// non-empty nested message is returned.
				rs = findOverrunMessage((ContainerAwt)child);
				if (rs != null && !"".equals(rs)){
					return rs;
				}			
			}
		}
		return rs;		
	}
	
	private String firstTextOfCenter(TitledContainerAwt ti){
		// Returns "" for a missing container or center; otherwise only the first text item among
		// the center's page items is quoted.
		String rs = "";
		if (ti == null 
			|| ti.getCenterContainer() == null){
			return rs;
		}
		Vector v = ti.getCenterContainer().getPageItems();
		for (int i=0; i<v.size(); i++){
			PageElement pi = (PageElement)v.elementAt(i);
			if (pi.isTextItem()){
				return "'" + truncate30(((TextPageItem)pi).getText()) + "'";
			}
		}
		return rs;
	}
	
    private String describeCategory(PageElement child) {
        // A null element or category gives "item"; the category names here must match the list in
        // hasDescribedCategory, since only those containers reach this method.
        if (child == null || child.getCategory() == null) {
            return "item";
        }
        else {
            String category = child.getCategory();
            if (category.equals("note")) {
                return "note item";
            }
            else if (category.equals("keyboard_seq")) {
                return "keyboard seq item";
            }
            else if (category.equals("launch")) {
                return "launch box";
            }
            else if (category.equals("drilldown")) {
                return "drilldown prompt box";
            }            
            else if (category.equals("syntax")) {
                return "syntax item";
            }                
            else if (category.equals("associated_text")) {
                return "associated text item";
            }                
            else if (category.equals("code_associated_text")) {
                return "code associated text item";
            }                
            else if (category.equals("caption_associated_text")) {
                return "caption associated text item";
            }                
            
            else return "item";
        }        
    }
	private boolean hasDescribedCategory(TitledContainerAwt container){
		// Gate for findOverrunMessage: true only for the eight categories that describeCategory
		// names, and false for a null container or category.
		if (container != null){
			String category = container.getCategory();
			if (category != null && (category.equals("note") 
			|| category.equals("keyboard_seq") 
			|| category.equals("launch")
			|| category.equals("drilldown")
			|| category.equals("syntax")
			|| category.equals("associated_text")
			|| category.equals("code_associated_text")
			|| category.equals("caption_associated_text")
			)){
				return true;
			} 
		}
		return false;
	}


	private int availableHeight(ChoiceContainerAwt container){
		// Uses the preferred height rather than the bounds, e.g. a preferred height of 300 with
		// insets 10 and 10 leaves 280.
		return container.getPreferredHeight() 
			- verticalInsets(container);
	}
	private static String labelFor(PageItemAwt item){
		// Example: ID "pb_3" gives prefix "pb" and "Associated Text"; ID "ti_2" with label
		// attribute "caption" gives key "ti.caption" and "Caption Item"; an ID with no underscore
		// falls back to the item's category.
		String rs = "";
		int idx = item.getID().lastIndexOf("_");
		if (idx != -1){
			String itemid = item.getID().substring(0, idx);
			
			rs = (String)categoryLabels.get(itemid);
			if (rs == null || "".equals(rs)){
				itemid = itemid + "." + item.getAttributes().getString(LABEL_ID);	
			}
			// When the first lookup hit, itemid is unchanged, so this repeats it with the same
			// result.
			rs = (String)categoryLabels.get(itemid);			
		}
		if (rs == null || "".equals(rs)){
			rs = item.getCategory();
		}
		return rs;
	}
	
	private String checkCaptionIteration(PageAwt p, int pageItNum, TextPageItem comp, int avHeight){
	
		// Compares the item's character count with avHeight and treats count divided by lineCount
		// as characters per line.
		int count = comp.getCharCount();
		if (count > avHeight){
			int overrun = count - avHeight;
			int lineCount = comp.getLineCount();
			// A zero line count is raised to one so the division below cannot fail.
			if (lineCount == 0){
				lineCount = 1;
			}
			// overrun of at least two lines
			if (overrun >= 2 * (count/lineCount)){
				// Buildable pages report the iteration; other pages look up the item's key in its
				// parent page's category table and report its label with that key, returning null
				// if the ID is not found there.
				if (p.isBuildable()){
					return "in caption container on page iteration " + pageItNum;
				} else {
					Hashtable hsh = comp.getParentPage().getAllPageItemsByCategory(comp.getCategory());
					Iterator iter = hsh.keySet().iterator();
					while (iter.hasNext()){
						Object k = iter.next();
						TextPageItem cons = (TextPageItem)hsh.get(k);
						if (cons.getID().equals(comp.getID())){
							return "in item " + labelFor(comp) + " " + k;
						}
					}
				}
			} 
		}
		return null;
	}
	
	private String checkDialogOverrun(PageAwt p, int iteration){
		
		// Checks the caption child that belongs to this iteration and then the width of the dialog
		// labels.
		String rs = "";
		ContainerAwt c = findCaptionContainer(p.getChildComponents());
		if (c == null) return rs;
		
		// The caption container is cast to ChoiceContainerAwt, so both caption container kinds
		// must be of that type.
		ChoiceContainerAwt cc = (ChoiceContainerAwt) c;
		int availableHeight = availableHeight(cc);
		// Iterations count from 1, so iteration 1 checks child 0; an iteration past the last child
		// returns "" and also skips the label check.
		int listIndex = iteration - 1;
		if (listIndex >= cc.getChildComponents().size()){
			return rs;
		}
		Object obj = cc.getChildComponents().get(listIndex);
		if (obj instanceof TextPageItem){
			TextPageItem comp = (TextPageItem)obj;
			String captionIt = checkCaptionIteration(p, iteration, comp, availableHeight);
			if (captionIt != null){
				return captionIt;
			}
			
		} else if (isMcPage(p) && obj instanceof ItemListContainerAwt){
			// On multiple-choice pages, only a CodeItem as the first child of an item list
			// container is checked; a first child of any other type causes ClassCastException,
			// which is caught and turned into null so the check is skipped.
			ItemListContainerAwt item = (ItemListContainerAwt) obj; 
			
			CodeItem code = null;
			try {
				code=(CodeItem)item.getChildComponents().get(0);
			} catch (ClassCastException e){
				code = null; 	
			}
			if (code != null){
				String captionIt = checkCaptionIteration(p, iteration, code, availableHeight);
				if (captionIt != null){
					return captionIt;
				}
			}
		}
		
		// check the dialog label width
		c = findContainerById((ContainerAwt)p, diaContainerId);
		return checkDialogLabel(p, c);
			 
	} 
		
	
	protected String checkPageOverrun(PageAwt p, int iteration){
		// Called before any bounds are read by the checks in this method.
		p.translateCoordinates();		
		String rs = "";
		
		// The general child-tree scan comes first; on buildable pages its message is given the
		// stage number.
		rs = findOverrunMessage((ContainerAwt)p);
		if (!rs.equals("")){
			if (p.isBuildable()){
				return rs + " in buildable stage " + iteration;
			} else {
				return rs;
			}				
		}
		// Pages with a caption container are checked one caption item per iteration; other pages
		// get the text container check below.
		if (hasCaptionContainer(p)){
			
			String capRs = checkDialogOverrun(p, iteration);
			if (capRs != null && !"".equals(capRs)){
				return capRs;
			} 
		} else {
			String err = "";			
			// The message is chosen before knowing whether a check applies, based on buildable
			// state, list items and template.
			if (p.isBuildable()){
				err = "Cumulative Text Overrun in buildable stage " + iteration;
			} else {
				PageItemAwt[] puis = p.getPageItemsByCategory("list");
				
				// The length test makes the iteration-1 index valid; a list item with a click
				// behavior at this iteration means a prompt is also shown.
				if (puis != null && puis.length >= iteration
					&& puis[iteration-1].hasClickOnBehavior()){
					err = "Cumulative Text Overrun of stem, list and prompt";				
				} else if (puis != null && puis.length > 1){
					err = "Cumulative Text Overrun of stem and list items";
				} else if (p.getTemplateName().equals("explore_code_standard")){
					err = "Cumulative Text Overrun of stem, prompt and code associated text";
				} else if (p.getTemplateName().equals("explore_graphic_standard")){
					err = "Cumulative Text Overrun of stem, prompt and associated text";
				} else {
					err = "in stem or prompt";
				}
			}
			// expos_table and list_explore_standard have their own checks in findPageOverrun, and
			// assessment pages are also left out here.
			if (p.isAssessmentPage() 
					|| p.getTemplateName().equals("expos_table")
					|| p.getTemplateName().equals("list_explore_standard")
			){
				return "";
			} else {
				// Without a text item container there is nothing to measure.
				ContainerAwt textItemContainer = ComponentUtil.findChildById(p.getChildComponents(), textItemContainerId);
				if (textItemContainer == null){
					return "";
				} else if (p.getLayout() == null){
					// With no layout manager the preferred height is placed at the current y, e.g.
					// y 120 and preferred 300 give 420, beyond a bottom of 400 for a 410-high page
					// with bottom inset 10.
					int bottomEdge = textItemContainer.getBounds().y + textItemContainer.getPreferredHeight();
					int cEdge = heightOf(p) - p.getInsets().bottom;				
					int cHeight = innerHeight(p);
					if (bottomEdge > cEdge || textItemContainer.getPreferredHeight() > cHeight){
						return err;
					} else if (textItemContainer.getBounds().y < p.getInsets().top){
						return "Placement of text container is above page boundaries";
					}	
				} else {
					// With a layout manager, the top container inside the text container must fit
					// the text container's inner height minus a visible note box, or else a
					// visible launch box; the note box takes precedence.
					ContainerAwt topContainer = ComponentUtil.findChildById(textItemContainer.getChildComponents(), topContainerId);
					if (topContainer == null){
						return "";
					}
					int cHeight = innerHeight(textItemContainer);
					ContainerAwt noteContainer = findContainerById(textItemContainer, noteContainerId);
					ContainerAwt launchContainer = ComponentUtil.findChildById(textItemContainer.getChildComponents(), launchContainerId);
					if (noteContainer != null && noteContainer.getDisplayHeight() > 0){
						// Example: inner height 400 and note display height 60 leave 340 for the
						// top container.
						cHeight = cHeight - noteContainer.getDisplayHeight();								
					} else if (launchContainer != null && launchContainer.getDisplayHeight() > 0){
						cHeight = cHeight - launchContainer.getDisplayHeight();								
					}					
					if (topContainer.getPreferredHeight() > cHeight){
						return err;
					}
				}
			}
		}
		return "";
		
	}
	
	//	*****************************************
	//              SUBJAVA CHECKERS
	//	*****************************************
	
	
	protected void showFeedbackAttempt(FeedbackPage p, int att){
		// Marks the given attempt as correct and shows feedback, then validates so sizes reflect
		// it.
		p.setAttempt(att);
		p.setCorrect(true);
		p.setFeedbackVisible(true);
		p.validate();
	}
	protected void showFeedbackIncorrect(FeedbackPage p, int att){
		p.setAttempt(att);
		p.setCorrect(false);
		p.setFeedbackVisible(true);
		p.validate();
	}
	/**
	 * Sets the page up again and restarts it, so each scenario is measured from the set-up state
	 * rather than on top of the previous one's changes.
	 */
	private void runPage(FeedbackPage d){
		d.setupPage(true);
		d.start();		
	}
	protected void showPartialFeedback(FeedbackPage cp, int att){
		//flag for partial feedback
		cp.setAttempt(att);
		// The partial flag is on only while feedback is made visible, and is cleared again before
		// validation.
		cp.setCorrect(false);
		cp.setPartial(true);
	
		cp.setFeedbackVisible(true);
		cp.setPartial(false);
		cp.validate();
	}
	private void fireClickOnBehaviors(Object item, FeedbackPage p){
			 
		// The item must be a PageItemAwt; only "clickOnShow" behaviors are fired, through the
		// page, with the item's ID, the behavior target and the event name.
		Behavior[] b = ((PageItemAwt)item).getBehaviors();	
		if (b == null) return;
		for (int i = 0; i < b.length; i++) {
			if (b[i].getEvent() != null && b[i].getEvent().equals("clickOnShow")) {		
				p.fireBehaviorAction(
					((PageItemAwt)item).getID(), 
					b[i].getTarget(), 
					b[i].getEvent());
					
			}
		}
	}
	
	protected String checkQuestionOptions(QuestionOptionsPage p){
	
		// Drives the page through incorrect, partly correct and correct option states and reports
		// the first in which the question container grows taller than the left container's inner
		// height.
		String rs = "";
	
		ContainerAwt leftContainer = findContainerById(p, leftContainer2Id);
		ContainerAwt questionContainer = findContainerById(p, questionId);
		// The left and question containers are found anywhere in the tree and are assumed present.
		int avHeight = innerHeight(leftContainer);
		if (questionContainer.getDisplayHeight() > avHeight){
			return "problem with clickin question dialog";
		} 
		
		// First pass: each incorrect hotspot is shown in turn on top of the earlier ones and
		// measured after relayout; correct hotspots are collected for later.
		ContainerAwt cont = findContainerById(p, graphicsListContainerId);
		Vector v = cont.getChildComponents();
		Vector correctItems = new Vector();
        Vector incorrects = new Vector();
		Enumeration e = v.elements();
		while(e.hasMoreElements()){
			Object item = (Object)e.nextElement();
			if (item instanceof HotspotItem){
								
			    HotspotItem combo = (HotspotItem)item;
				if (!combo.isCorrect()){
				    incorrects.addElement(combo);
					p.showOption(combo);
					p.recalcLayout();
					if (questionContainer.getDisplayHeight() > avHeight){
						String opText = combo.getOptionText();
						if (opText != null && opText.length() > 0){
							opText = " for option '" + opText + "'";
						}
						return "problem with incorrect selection feedback" 
							+ opText;
					}					
				} else {
					correctItems.addElement(combo);
				}
			}
		}
		
		// Second pass: each incorrect hotspot is shown after a reset, with layout mode 0 and the
		// index set to the last option, which the message reports as generic incorrect feedback.
		for (int idx = 0; idx<incorrects.size(); idx++){
			runPage(p);
			HotspotItem combo = (HotspotItem)incorrects.elementAt(idx);		
			p.setLayoutMode(0);
			p.setIndex(p.getOptionCount() - 1);
			p.showOption(combo);
			p.recalcLayout();
			if (questionContainer.getDisplayHeight() > avHeight){
				String opText = combo.getOptionText();
				if (opText != null && opText.length() > 0){
					opText = " for option '" + opText + "'";
				}
				return CUMULATIVE_TEXT_OVERRUN 
					+ " of correct options with generic incorrect feedback and incorrect selection feedback" 
					+ opText;
			}
									
					
			// When more than one partial state exists, layout mode 1 is also measured, reported as
			// partly correct feedback.
			if (p.getPartialCount() > 1){
				runPage(p);				
				p.setIndex(p.getOptionCount() - 1);
				p.setLayoutMode(1);
				p.recalcLayout();
				if (questionContainer.getDisplayHeight() > avHeight){
					String opText = combo.getOptionText();
					if (opText != null && opText.length() > 0){
						opText = " for option '" + opText + "'";
					}
					return CUMULATIVE_TEXT_OVERRUN 
						+ " of correct options with generic partly correct (some correct) feedback and incorrect selection feedback" 
						+ opText;
				}									
			}
		}
		
		// Third pass, only when there are correct hotspots: the first one is shown in three layout
		// and index combinations, each after a reset.
		runPage(p);
		p.setAttempt(0);
		
		if (correctItems.size() > 0){
			HotspotItem combo = (HotspotItem)correctItems.elementAt(0);
			
			if (p.getPartialCount() > 1)
			{
				p.setLayoutMode(1);
				p.setIndex(p.getOptionCount() - 1);
				p.showOption(combo);			
				p.recalcLayout();
				if (questionContainer.getDisplayHeight() > avHeight)
				{			
					return CUMULATIVE_TEXT_OVERRUN + " of correct options with generic partly correct (some correct) feedback and correct selection feedback";
				}
			}
				
			runPage(p);
			
			// Layout mode is set to the last partial state; the first measurement uses the last
			// option index and the second uses the last partial index.
			p.setLayoutMode(p.getPartialCount() - 1);
			p.setIndex(p.getOptionCount() - 1);
			p.showOption(combo);
			p.recalcLayout();			
			if (questionContainer.getDisplayHeight() > avHeight){
					return CUMULATIVE_TEXT_OVERRUN 
					+ " of correct options with generic partly correct (all correct) feedback and correct selection feedback";
			} 
			
			runPage(p);
			
			p.setLayoutMode(p.getPartialCount() - 1);
			p.setIndex(p.getPartialCount() - 1);
			p.showOption(combo);
			p.recalcLayout();			
			if (questionContainer.getDisplayHeight() > avHeight){
					return CUMULATIVE_TEXT_OVERRUN + " of correct options with generic correct feedback and correct selection feedback";
			} 
		}
		
		// Finally, choice feedback items whose choice index is 1 fire their clickOnShow behaviors,
		// and the question container is measured after each.
		cont = findContainerById(p, listContainerId);
		if (cont == null){
			return rs;
		}
		Enumeration ee = cont.getChildComponents().elements();
		while(ee.hasMoreElements()){
			Object it = (Object)ee.nextElement();
				
				
			if (it instanceof ChoiceFeedbackItem){
				
			    ChoiceFeedbackItem cfi = (ChoiceFeedbackItem)it;
				if (cfi.getChoiceIndex() != 1){
					continue;
				}
				fireClickOnBehaviors(it, p);
				if (questionContainer.getDisplayHeight() > avHeight){
					return CUMULATIVE_TEXT_OVERRUN + " of correct options with correct choice feedback for " + truncate30(cfi.getFeedbackText());
			   }
				
			}
		}
		
		return rs;
	}
	
	private String checkShortAnswer(ShortAnswerPage p){
		
		// The stem fails when the short-answer container is taller than the page itself.
		Component c = ComponentUtil.findChildById(p.getChildComponents(), shortAnswerContainerId);
		if (c != null && c.getHeight() > heightOf(p)){
			return "in stem";			
		}
		Hashtable cats = p.getAllPageItemsByCategory("short_answer");
		ShortAnswerFeedback fb = p.getFeedbackBox();
		// Feedback checks need the container, the feedback box and the category table; any missing
		// one ends the check with "".
		if (c == null || fb == null || cats == null){
			return "";
		}
			
		Enumeration e = cats.elements();
		while(e.hasMoreElements()){
			Object o = e.nextElement();	
            if (o instanceof ShortAnswerItem) {                
    			ShortAnswerItem b = (ShortAnswerItem)o;
    			String txt = b.getText();
    			String feedbackKind = "";
                String hasScText = "";
    			if (b.isCorrect()){
    				feedbackKind = "correct feedback";
    			} else {
    				feedbackKind = "incorrect feedback";
    			}
                // In mode 2 the message also names the answer whose choice-specific feedback is
                // shown.
                if (p.getMode() == 2){
                    hasScText = " and choice-specific feedback for answer '" + txt + "'";    
                }    		
    				
                // Internal attempt 0 is reported as attempt 1 and attempt 1 as attempt 2; the
                // feedback box receives the answer's text and the page is refreshed before
                // measuring.
                p.setAttempt(0);
                fb.setText(txt);
                p.refreshView();
                p.validate();
                p.repaint();
                if (c.getBounds().height > heightOf(p)){
                    return CUMULATIVE_TEXT_OVERRUN + " with " + feedbackKind + hasScText + " for attempt 1";
                }
                // The second attempt is measured only when the page is not on its final attempt;
                // runPage resets the page before and after it.
                if (!p.isFinalAttempt()){
                    runPage(p);
                    p.setAttempt(1);
                    fb.setText(txt);
                    p.refreshView();
                    p.validate();
                    p.repaint();
                    if (c.getBounds().height > heightOf(p)){
                        return CUMULATIVE_TEXT_OVERRUN + " with " + feedbackKind + hasScText + " for attempt 2";
                    }		
                }
                runPage(p);
                
            }	
		}
        
		
		//now do generic feedbacks
		String feedbackKind = "incorrect feedback";
		// Generic feedback is measured with an empty feedback box, once for the first attempt and,
		// when not final, for the second.
		p.setAttempt(0);
		fb.setText("");
		p.refreshView();
		p.validate();
		p.repaint();
		if (c.getBounds().height > heightOf(p)){
			return CUMULATIVE_TEXT_OVERRUN + " with " + feedbackKind  + " for attempt 1";
		}

		
		if (!p.isFinalAttempt()){
			runPage(p);
			p.setAttempt(1);
			fb.setText("");
			p.refreshView();
			p.validate();
			p.repaint();
			if (c.getBounds().height > heightOf(p)){
				return CUMULATIVE_TEXT_OVERRUN + " with " + feedbackKind  + " for attempt 2";
			}		
			runPage(p);
		}
	
		return "";
	}
	
	protected String checkTryIt(TrainingPage p){
		String rs = "";
		
		// The TryIt container must lie between y 0 and the page height; its bounds are read
		// without a null check.
		ContainerAwt tryItContainer = findContainerById(p, tryItContainerId);
		if (tryItContainer.getBounds().y + tryItContainer.getBounds().height > heightOf(p) || tryItContainer.getBounds().y < 0){
			return CUMULATIVE_TEXT_OVERRUN + " of TryIt text and prompt";
		}
		ContainerAwt stepBox = findContainerById(p, stepsContainerId);
		if (stepBox.getBounds().y + stepBox.getBounds().height > heightOf(p)){
			return "in TryIt steps box";
		} else if (stepBox.getBounds().y < 0){
			return "Placement of skillcheck steps container is above page boundaries";
		}
		// Runs the general scan once per step, calling setStepMode(true) after each clean scan,
		// and names the 1-based step that fails.
		for (int i=0; i<p.getSteps().size(); i++){
			String overrun = findOverrunMessage((ContainerAwt)p);
			if (overrun != null && !"".equals(overrun)){
				return overrun + " for step " + (i+1);
			} else {
				p.setStepMode(true);
			}
		}
		
		// After finishSteps the result state is scanned, then the steps box is checked against the
		// page height again.
		p.finishSteps();
		String overrun = findOverrunMessage((ContainerAwt)p);
		if (overrun != null && !"".equals(overrun)){
		   return overrun + " -- the result code";
		   
		} else {
			if (stepBox.getBounds().y + stepBox.getBounds().height > heightOf(p) || stepBox.getBounds().y < 0){
				return CUMULATIVE_TEXT_OVERRUN + " of TryIt text and completion text";
			}
			return overrun;
		}
		
		
	}
	
	protected String checkSkillCheck(SkillCheckPage p){
		
		// The plain text container and steps box must both lie between y 0 and the page height
		// before steps are checked.
		Component plainContainer = findContainerById(p, plainContainerId);
		if (plainContainer.getBounds().y + plainContainer.getBounds().height > heightOf(p)){
			return CUMULATIVE_TEXT_OVERRUN + " of SkillCheck text and prompt";
		}
		if (plainContainer.getBounds().y < 0){
			return "Placement of SkillCheck text container is above page boundaries";
		}
		// Mode 2 pages have choice feedback cleared before the container measurements.
		if (p.getMode() == 2){
			p.clearChoiceFeedback();
		}
		Component stepBox = findContainerById(p, skillContainerId);
		if (stepBox.getBounds().y + stepBox.getBounds().height > heightOf(p)){
			return "in SkillCheck steps box";
		}
		if (stepBox.getBounds().y < 0){
			return "Placement of SkillCheck steps container is above page boundaries";
		}
		if (p.getMode() == 2){
			p.clearChoiceFeedback();
		}
		for (int i=0; i<p.getSteps().size(); i++){
			String overrun = findOverrunMessage((ContainerAwt)p);
			if (overrun != null && !"".equals(overrun)){
				return overrun + " for step " + (i+1);
			}
			// In mode 2, choice feedback for the selected choice is shown for each step and the
			// steps box height is compared with the page height.
			if (p.getMode() == 2){
				if (p.getChoiceFeedbackItem() != null){
					p.getChoiceFeedbackItem().setVisible(true);
				}
				p.showChoiceFeedback(p.getSelectedChoice(), i);
				p.validate();
				p.repaint();
				if (stepBox.getBounds().height > heightOf(p)){
					return "problem in choice feedback for step " + (i+1);
				}
			}
			p.setStepMode(true);
		}
		
		p.finishSteps();
		String overrun = findOverrunMessage((ContainerAwt)p);
		if (overrun != null && !"".equals(overrun)){
			return overrun + " -- the result code";
		}
		
		// Generic correct, incorrect and partly correct feedback are each measured after a reset
		// with choice feedback cleared, all for attempt 1.
		runPage(p);
		p.clearChoiceFeedback();
		showFeedbackAttempt(p, 1);
		if (stepBox.getBounds().height > heightOf(p)){
			return "problem in generic correct feedback";
		}
		
		runPage(p);
		p.clearChoiceFeedback();
		showFeedbackIncorrect(p, 1);
		if (stepBox.getBounds().height > heightOf(p)){
			return "problem in generic incorrect feedback";
		}
		
		runPage(p);
		p.clearChoiceFeedback();
		showPartialFeedback(p, 1);
		if (stepBox.getBounds().height > heightOf(p)){
			return "problem in generic incorrect feedback when partially correct";
		}
		return overrun;
	}
	
	protected String checkMultipleChoice(FeedbackPage p){
		String rs = "";
		// Available height starts as the page's inner height; the multiple-choice and answer
		// containers are found anywhere in the tree.
		ContainerAwt mcContainer = findContainerById(p, mcContainerId);
		ContainerAwt answerContainer = findContainerById(p, answerId);
		int avHeight = innerHeight(p);
		if (p.getTemplateName().equals("multiple_choice_standard")){
			// The standard template measures its left container instead when one exists.
			ContainerAwt leftContainer = ComponentUtil.findChildById(p.getChildComponents(), leftContainerId);
			if (leftContainer != null){
				mcContainer = leftContainer;
			}
		}
		// A non-zero attribute height narrows the limit, e.g. inner height 500 with attribute
		// height 420 gives 420.
		if (mcContainer.getAttrHeight() != 0){
			avHeight = Math.min(avHeight, mcContainer.getAttrHeight());
		}
		if (mcContainer.getDisplayHeight() > avHeight){
			// For text-and-graphic options, the first option whose required height exceeds its
			// bounds is named by label or 1-based position; otherwise stem and prompt are blamed.
			if (p.getTemplateName().equals("multiple_choice_text_graphic")){
				PageItemAwt[] options = p.getPageItemsByCategory("standardTextGraphic");
				if (options != null && options.length > 0){
					for (int i=0; i<options.length; i++){
						StandardTextGraphicItem option = (StandardTextGraphicItem)options[i];
						if (option.getRequiredHeight() > option.getBounds().height){
							if (option.getLabel() != null && option.getLabel().length() > 0){
								return " of option ( " + truncate30(option.getLabel()) + " )";
							}
							return " of option " + String.valueOf(i+1);
						}
					}
					return CUMULATIVE_TEXT_OVERRUN + " of Question Stem and prompt";
				}
				return CUMULATIVE_TEXT_OVERRUN + " of Question Stem and prompt";
			}
			// Only the two wide templates go on to test the answer container, which must exist for
			// them.
			if (!p.getTemplateName().equals("multiple_choice_wide")
					&& !p.getTemplateName().equals("multiple_choice_wide_fillin")){
				return CUMULATIVE_TEXT_OVERRUN + " of Question Stem and options";
			}
			if (answerContainer.getPreferredHeight() > answerContainer.getBounds().height){
				return " in options";
			}
			return CUMULATIVE_TEXT_OVERRUN + " of Question Stem and prompt";
		}
		// Feedback checks run only when an answer container exists; generic feedback comes first.
		if (answerContainer != null){
			rs = checkGenericFeedback(p, mcContainer, ComponentUtil.findChildById(p.getChildComponents(), buttonContainerId), avHeight);
			if (!rs.equals("")){
				return rs;
			}
			// NASBA feedback is checked in mode 2 or when the course settings from the player
			// enable it; the player context must be a CoursePlayer.
			if (p.getMode() == 2 || ((CoursePlayer)PlayerContext.getInstance()).getCourse().getSettings().isNasbaEnabled()){
				ContainerAwt feedbackContainer = ComponentUtil.findChildById(p.getChildComponents(), feedbackContainerId);
				ContainerAwt bottomContainer = ComponentUtil.findChildById(p.getChildComponents(), bottomContainerId);
				ContainerAwt questionContainer = ComponentUtil.findChildById(p.getChildComponents(), questionContainerId);
				// Without a question container the stem is measured; a page without a layout
				// manager checks the whole choice container; otherwise the question container is
				// measured against the bottom container when present, else the feedback container.
				if (questionContainer == null){
					rs = checkStemNasbaFeedback(p);
				} else if (p.getLayout() == null){
					rs = checkNasbaFeedbackInPage(p, mcContainer);
				} else {
					if (bottomContainer != null){
						feedbackContainer = bottomContainer;
					}
					rs = checkNasbaFeedback(p, questionContainer, feedbackContainer);
				}
				if (!rs.equals("")){
					return rs;
				}
			}
		}
		return rs;
	}
	
	// hides or shows the page items of a container; returns whether any was visible
	private boolean setPageItemsVisible(ContainerAwt container, boolean visible){
		// Reports whether any item was visible before the change, so a caller such as
		// checkAnswersOverrun can restore the earlier state; a null container or item list gives
		// false.
		boolean wasVisible = false;
		if (container != null){
			Vector items = container.getPageItems();
			if (items != null){
				for (int i=0; i<items.size(); i++){
					if (((Component)items.elementAt(i)).isVisible()){
						wasVisible = true;
					}
					((Component)items.elementAt(i)).setVisible(visible);
				}
				return wasVisible;
			}
		}
		return wasVisible;
	}
	
	protected String checkPromptOverrun(FeedbackPage p, boolean withFeedback, String promptName){
		// The page must be a DragDropPage; either feedback or the final answer is shown before the
		// top, text and prompt heights are read.
		DragDropPage page = (DragDropPage)p;
		String textKind;
		if (withFeedback){
			page.setFeedbackVisible(true);
			page.refreshView();
			textKind = "feedback";
		} else {
			page.showFinalAnswer();
			textKind = "Final Answer";
		}
		int topHeight = findContainerById(page, topContainer2Id).getHeight();
		int textHeight = findContainerById(page, textItemContainer2Id).getHeight();
		int promptHeight = findContainerById(page, promptContainerId).getDisplayHeight();
		boolean promptOverrun = false;
		// A prompt taller than the top container is reported on its own, before any combined
		// overrun.
		if (promptHeight > topHeight){
			promptOverrun = true;
		}
		boolean combinedOverrun = false;
		// Example: top 300 and prompt 260 leave a 40-pixel gap below minGap; with text height 50
		// the sum 310 exceeds 300, so a combined overrun is reported.
		if (topHeight - promptHeight < minGap && textHeight + promptHeight > topHeight){
			combinedOverrun = true;
		}
		if (promptOverrun){
			return CUMULATIVE_TEXT_OVERRUN + " in " + promptName;
		}
		if (combinedOverrun){
			return CUMULATIVE_TEXT_OVERRUN + " in " + promptName + " with " + textKind + " text";
		}
		return "";
	}
	
	protected String checkAnimationPrompt(FeedbackPage p){
		// Feedback prompt first; the animation prompt is measured with the final answer only when
		// the feedback check is clean.
		String rs = checkPromptOverrun(p, true, "Choice-specific Feedback Prompt");
		if (!rs.equals("")){
			return rs;
		}
		return checkPromptOverrun(p, false, "Animation Prompt");
	}
	
	private String checkActivityStem(PageAwt p){
		String rs = "";
		// The activity container must end within the page height, first as set up and then with
		// the final answer shown; setupPage(true) then restores the page.
		Component activityContainer = ComponentUtil.findChildById(p.getChildComponents(), activityContainerId);
		if (activityContainer.getBounds().y + activityContainer.getBounds().height > heightOf(p)){
			rs = rs + "in Stem text";
		} else {
			DragDropPage page = (DragDropPage)p;
			page.showFinalAnswer();
			if (activityContainer.getBounds().y + activityContainer.getBounds().height > heightOf(p)){
				rs = rs + "in Final Answer text";
			}
			page.setupPage(true);
		}
		return rs;
	}
	
	protected String checkGenericFeedback(FeedbackPage p, ContainerAwt genericContainer, ContainerAwt buttonContainer, int avHeight){
		String rs = "";
		// Up to two passes, for attempts 1 and 2, stopping early once the page is on its final
		// attempt; each pass measures incorrect, partly correct and correct generic feedback.
		int loopcount = 1;
				
		while (!p.isFinalAttempt() && loopcount < 3){
				
		
					p.setAttempt(loopcount);
					// When the attempt just set is the final one, the button container's items are
					// hidden before measuring.
					if (p.isFinalAttempt()){
						setPageItemsVisible(buttonContainer, false);
					}
					showFeedbackIncorrect(p, loopcount);
					if (genericContainer.getDisplayHeight() > avHeight){
						return " in generic feedback when incorrect, for attempt " + loopcount;
					}
					runPage(p);
									
					p.setAttempt(loopcount);
					if (p.isFinalAttempt()){
						setPageItemsVisible(buttonContainer, false);
					}
					showPartialFeedback(p, loopcount);
					if (genericContainer.getDisplayHeight() > avHeight){
						return " in generic feedback when partially correct, for attempt " + loopcount;
					}
					runPage(p);
					
					// Buttons are hidden before correct feedback whatever the attempt.
					setPageItemsVisible(buttonContainer, false);
					showFeedbackAttempt(p, loopcount);
					if (genericContainer.getDisplayHeight() > avHeight){
						return " in generic feedback when correct, for attempt " + loopcount;
					}
					loopcount++;
				}
		
		return rs;
	}
	
	protected String checkNasbaFeedback(FeedbackPage p, ContainerAwt questionContainer, ContainerAwt feedbackContainer){
		String rs = "";
		// Each statement option is selected in turn, with its clickOnShow behaviors fired and the
		// layout validated before measuring.
		FeedbackOption[] options = p.getStatements();
		if (options == null){
			return rs;
		}
		setPageItemsVisible(ComponentUtil.findChildById(p.getChildComponents(), buttonContainerId), false);
		for (int i=0; i<options.length; i++){
			options[i].setSelected(true);
			fireClickOnBehaviors(options[i], p);
			if (feedbackContainer != null){
				feedbackContainer.validate();
			}
			questionContainer.validate();
			p.validate();
			// The question container's preferred bottom must not pass the top of the feedback
			// container; with no feedback container nothing is compared.
			if (feedbackContainer != null 
				&& questionContainer.getBounds().y + questionContainer.getPreferredHeight() > feedbackContainer.getBounds().y){
				String optionText;
				// Options must be CheckBoxItemBase here; an unlabelled option is named by its
				// 1-based position.
				if (((CheckBoxItemBase)options[i]).getLabel() != null){
					optionText = "( " + TextUtil.toPlainText(((CheckBoxItemBase)options[i]).getLabel()) + " )";
				} else {
					optionText = "option " + String.valueOf(i+1);
				}
				return TEXT_OVERRUN + " in nasba feedback for " + optionText;
			}
		}
		return rs;
	}
	
	protected String checkNasbaFeedbackInPage(FeedbackPage p, ContainerAwt mcContainer){
		String rs = "";
		FeedbackOption[] options = p.getStatements();
		if (options == null){
			return rs;
		}
		setPageItemsVisible(ComponentUtil.findChildById(p.getChildComponents(), buttonContainerId), false);
		for (int i=0; i<options.length; i++){
			options[i].setSelected(true);
			fireClickOnBehaviors(options[i], p);
			p.validate();
			// Only pages without a layout manager are compared, against the page's inner height;
			// options must be FocusableTextItem to supply the label.
			if (p.getLayout() == null && mcContainer.getDisplayHeight() > innerHeight(p)){
				return TEXT_OVERRUN + " in nasba feedback for ( " 
					+ TextUtil.toPlainText(((FocusableTextItem)options[i]).getLabel()) + " )";
			}
		}
		return rs;
	}
	
	protected String checkStemNasbaFeedback(FeedbackPage p){
		String rs = "";
		FeedbackOption[] options = p.getStatements();
		PageItemAwt[] stems = p.getPageItemsByCategory("stem");
		PageItemAwt stem;
		// The first "stem" item is used, else the page's stem item.
		if (stems != null && stems.length > 0){
			stem = stems[0];
		} else {
			stem = p.getStemItem();
		}
		Component feedbackContainer = ComponentUtil.findChildById(p.getChildComponents(), feedbackContainerId);
		if (options == null){
			return rs;
		}
		setPageItemsVisible(ComponentUtil.findChildById(p.getChildComponents(), buttonContainerId), false);
		for (int i=0; i<options.length; i++){
			options[i].setSelected(true);
			fireClickOnBehaviors(options[i], p);
			p.validate();
			// The stem's preferred height is compared with the feedback container's y, so the
			// feedback container must exist; ranking pages call unlabelled options sequences.
			if (stem != null && stem.getPreferredSize().height > feedbackContainer.getBounds().y){
				String optionText;
				if (((CheckBoxItemBase)options[i]).getLabel() != null){
					optionText = "( " + TextUtil.toPlainText(((CheckBoxItemBase)options[i]).getLabel()) + " )";
				} else if (p.getPageAttributes() != null && p.getPageAttributes().getBoolean("ranking")){
					optionText = "sequence " + String.valueOf(i+1);
				} else {
					optionText = "option " + String.valueOf(i+1);
				}
				return TEXT_OVERRUN + " in nasba feedback for " + optionText;
			}
		}
		return rs;
	}
	
	private String checkAnswersOverrun(FeedbackPage p, ContainerAwt buttonContainer){
		if (p == null){
			return "";
		}
		// Option and answer containers must fit their own heights; either may be missing.
		ContainerAwt optionContainer = ComponentUtil.findChildById(p.getChildComponents(), optionContainerId);
		if (optionContainer != null && optionContainer.getPreferredHeight() > optionContainer.getHeight()){
			return "overrun in Options";
		}
		ContainerAwt answerContainer = ComponentUtil.findChildById(p.getChildComponents(), answerContainerId);
		if (answerContainer != null){
			if (answerContainer.getPreferredHeight() > answerContainer.getHeight()){
				return "overrun in Answers";
			}
			// Ranking pages also measure answers with feedback shown and buttons hidden, then
			// reset and restore the buttons' earlier visibility.
			if (p.getPageAttributes().getBoolean("ranking")){
				boolean buttonsVisible = setPageItemsVisible(buttonContainer, false);
				showFeedbackAttempt(p, 1);
				if (answerContainer.getPreferredHeight() > answerContainer.getHeight()){
					return "overrun in Answers";
				}
				runPage(p);
				setPageItemsVisible(buttonContainer, buttonsVisible);
			}
		}
		return "";
	}
	
	protected String checkMatching(FeedbackPage p){
		String rs = "";
		// Feedback and match containers are assumed present; the limit is the page's inner height
		// narrowed by a non-zero attribute height.
		ContainerAwt feedbackContainer = ComponentUtil.findChildById(p.getChildComponents(), feedbackContainerId);
		ContainerAwt matchContainer = findContainerById(p, matchContainerId);
		ContainerAwt buttonContainer = ComponentUtil.findChildById(p.getChildComponents(), buttonContainerId);
		int avHeight = innerHeight(p);
		if (matchContainer.getAttrHeight() != 0){
			avHeight = Math.min(avHeight, matchContainer.getAttrHeight());
		}
		String result;
		// The graphic template checks its question container against the feedback top; other
		// templates check the stem and the answers first.
		if (p.getTemplateName().equals("matching_graphic")){
			ContainerAwt questionContainer = ComponentUtil.findChildById(p.getChildComponents(), questionContainerId);
			if (questionContainer != null && questionContainer.getPreferredSize().height > feedbackContainer.getBounds().y){
				return CUMULATIVE_TEXT_OVERRUN + " of Question Stem and options";
			}
			String generic = checkGenericFeedback(p, matchContainer, buttonContainer, avHeight);
			if (!generic.equals("")){
				return generic;
			}
			if (questionContainer == null){
				result = checkStemNasbaFeedback(p);
			} else {
				result = checkNasbaFeedback(p, questionContainer, feedbackContainer);
			}
			if (!result.equals("")){
				return result;
			}
		} else {
			PageItemAwt[] stems = p.getPageItemsByCategory("stem");
			PageItemAwt stem;
			if (stems != null && stems.length > 0){
				stem = stems[0];
			} else {
				stem = p.getStemItem();
			}
			if (stem != null && stem.getPreferredSize().height > feedbackContainer.getBounds().y){
				return CUMULATIVE_TEXT_OVERRUN + " of Question Stem and prompt";
			}
			String answers = checkAnswersOverrun(p, buttonContainer);
			if (!answers.equals("")){
				return answers;
			}
			String generic = checkGenericFeedback(p, matchContainer, buttonContainer, avHeight);
			if (!generic.equals("")){
				return generic;
			}
			result = checkStemNasbaFeedback(p);
			if (!result.equals("")){
				return result;
			}
		}
		return result;
	}
	
	protected String checkRating(RatingPage template){
	
		String rs = "";
		// Needs both text and top containers, else returns "".
		ContainerAwt textContainer = findContainerById(template, textItemContainer2Id);
		ContainerAwt topContainer = findContainerById(template, topContainer2Id);
		if (textContainer != null && topContainer != null){
			int avHeight = innerHeight(textContainer);
			String stemErr = "Cumulative Text Overrun of stem and prompt";
			if (topContainer.getPreferredHeight() > avHeight){
				return stemErr;
			}
			ContainerAwt ratingContainer = ComponentUtil.findChildById(template.getChildComponents(), ratingContainerId);
			// Rate items fail when the rating container's display height exceeds its preferred
			// height.
			if (ratingContainer != null && ratingContainer.getDisplayHeight() > ratingContainer.getPreferredHeight()){
				return "in height of rate items";
			}
			String feedbackErr = "Cumulative Text Overrun of stem, prompt and feedback";
			PageItemAwt genericFeedback = template.getPageItemById("gfbi");
			for (int i=0; i<template.getStatements().length; i++){
				RateItem item = (RateItem)template.getStatements()[i];
				TextPageItem ti = item.getTextItem();
				// Example: offset 12 and text box offset 4 give 2 × (12 − 4 + 1) = 18 pixels of
				// margin.
				int margin = 2 * (item.getOffsetX() - item.getAttributes().getInt("answerItem.textBoxOffset") + 1);
				Font font = ti != null ? ti.getFont() : null;
				// With large fonts the font is enlarged by 15 percent, so size 20 becomes 23, to
				// match the size shown.
				if (font != null && TextPainter.isLargeFont()){
					int size = font.getSize();
					font = new Font(font.getName(), font.getStyle(), size + (int)(size * 0.15));
				}
				// The longest unbreakable token must fit the item width minus the margin, since it
				// cannot wrap.
				if (ti != null && ti.getTextWidth(font, item.getGraphics(), longestToken(ti.getText())) > item.getItemWidth() - margin){
					return "in width of rate item option '" + TextUtil.toPlainText(item.getLabel()) + "'";
				}
				// Generic feedback is hidden so only the selected item's feedback adds height.
				if (genericFeedback != null && genericFeedback.isVisible()){
					genericFeedback.setVisible(false);
				}
				template.selectItem(item);
				template.setFeedbackVisible(true);
				template.validate();
				if (topContainer.getPreferredHeight() > avHeight){
					return feedbackErr + " for rate item '" + TextUtil.toPlainText(item.getLabel()) + "'";
				}
				runPage(template);
			}
			return rs;
		}
		return "";
	}
	
	protected String checkQuestionText(ContainerAwt page, int pageIndex){
		String rs = "";
		ContainerAwt textContainer = findContainerById(page, textItemContainer2Id);
		if (textContainer != null){
			// With a left container, the text container must end above the bottom container or,
			// failing that, above the feedback box; pages after the first also name associated
			// text.
			if (findContainerById(page, leftContainer2Id) != null){
				Component botContainer = findContainerById(page, botContainerId);
				if (botContainer != null){
					if (textContainer.getBounds().y + textContainer.getBounds().height > botContainer.getBounds().y){
						return " of question text";
					}
				} else {
					Component feedbackBox = findContainerById(page, feedbackBoxContainerId);
					if (feedbackBox != null 
						&& textContainer.getBounds().y + textContainer.getBounds().height > feedbackBox.getBounds().y){
						if (pageIndex > 1){
							return CUMULATIVE_TEXT_OVERRUN + " of question text, prompt and associated text";
						}
						return CUMULATIVE_TEXT_OVERRUN + " of question text and prompt";
					}
				}
			} else if (textContainer.getPreferredHeight() > textContainer.getBounds().height){
				return " of question text and prompt";
			}
		}
		ContainerAwt caseStudy = findContainerById(page, caseStudyContainerId);
		// A case study of dialog type gets the dialog text and label checks.
		if (caseStudy != null && caseStudy instanceof SimDiaContainer){
			return checkDialogText(caseStudy, pageIndex);
		}
		return rs;
	}
	
	protected String checkSummaryText(ContainerAwt page){
		String rs = "";
		String launchText = "";
		if (page == null){
			return rs;
		}
		ContainerAwt leftContainer = findContainerById(page, leftContainer2Id);
		ContainerAwt textContainer = findContainerById(page, textItemContainer2Id);
		if (leftContainer != null && textContainer != null){
			int avHeight = innerHeight(leftContainer);
			ContainerAwt botContainer = findContainerById(page, botContainerId);
			// A visible bottom box with height reduces the space for text and is named in the
			// message.
			if (botContainer != null && botContainer.isVisible() && botContainer.getBounds().height > 0){
				avHeight -= botContainer.getDisplayHeight();
				launchText = " or launch box";
			}
			if (textContainer.getPreferredHeight() > avHeight){
				return "in Summary text" + launchText;
			}
			int fullHeight = innerHeight(leftContainer);
			// A bottom box taller than the whole inner height is reported, naming the summary text
			// too when the text container is visible.
			if (botContainer != null && botContainer.getDisplayHeight() > fullHeight){
				if (textContainer.isVisible()){
					int remaining = fullHeight - (textContainer.getPreferredHeight() + leftContainer.getInsets().top);
					rs = " in Summary text";
				}
				return rs + " or launch box";
			}
			return rs;
		}
		return rs;
	}
	
	private String checkReflectStandard(ContainerAwt page){
		String rs = "";
		ContainerAwt textContainer = ComponentUtil.findChildById(page.getChildComponents(), textItemContainerId);
		Component bottomContainer = ComponentUtil.findChildById(page.getChildComponents(), bottomContainerId);
		// Overlap with the input area is kept as a fallback, while a prompt whose text is taller
		// than its bounds is returned first.
		if (textContainer.getBounds().y + textContainer.getBounds().height > bottomContainer.getBounds().y){
			rs = "Reflective Stem and Prompt overlap learner input area";
		}
		TextPageItem prompt = findItemByCategory(textContainer, "prompt_reflect");
		if (prompt != null && prompt.getTextHeight() > prompt.getBounds().height){
			return "in reflective text prompt";
		}
		return rs;
	}
	
	private String checkReflectCompare(PageAwt p, String templateName){
		String rs = "";
		Component stem = null;
		PageItemAwt[] stems = p.getPageItemsByCategory("stem");
		// The first "stem" item must be a TextPageItem and must end above the graphics container.
		if (stems != null && stems.length > 0){
			stem = (TextPageItem)p.getPageItemsByCategory("stem")[0];
		}
		Component graphics = ComponentUtil.findChildById(p.getChildComponents(), graphicsContainerId);
		if (stem != null && graphics != null 
			&& stem.getBounds().y + stem.getBounds().height > graphics.getBounds().y){
			return "Reflect text stem overlaps graphic";
		}
		PageItemAwt[] prompts = p.getPageItemsByCategory("prompt_reflect");
		// Prompt and header text fail when content height plus vertical offset exceeds the item's
		// height; wording depends on the expert-compare template.
		if (prompts != null && prompts.length > 0 && prompts[0].isTextItem()
			&& ((TextPageItem)prompts[0]).getContentHeight() + prompts[0].getOffsetY() 
				> prompts[0].getBounds().height){
			if (templateName.equals("reflect_expert_compare")){
				return "in reflective text prompt";
			}
			return "in learner entered text header";
		}
		PageItemAwt[] headers = p.getPageItemsByCategory("reflect_compare_header");
		if (headers != null && headers.length > 0 && headers[0].isTextItem()
			&& ((TextPageItem)headers[0]).getContentHeight() + headers[0].getOffsetY() 
				> headers[0].getBounds().height){
			if (templateName.equals("reflect_expert_compare")){
				return "in expert opinion text header";
			}
			return "in learner recalled text header";
		}
		return rs;
	}
	
	protected String checkReflectTemplate(PageAwt p){
		String templateName = p.getTemplateName();
		if ("reflect_standard".equalsIgnoreCase(templateName)){
			return checkReflectStandard((ContainerAwt)p);
		}
		return checkReflectCompare(p, templateName);
	}
	
	protected String checkRoleplay(RoleplayBranchPage page){
		// A branch page with a role model receives the navigator kept from the last RoleplayPage.
		if (page != null && page.getRoleModel() != null && pageLink != null){
			page.setRoleModel(pageLink);
		}
		String kind = "roleplay";
		// A serial multiple-choice container marks the page as a case study for the messages.
		if (ComponentUtil.findChildById(page.getChildComponents(), serialMcContainerId) != null){
			kind = "case study";
		}
		String rs = "";
		ContainerAwt centerContainer = findContainerById(page, centerContainerId);
		if (centerContainer.getPreferredHeight() > centerContainer.getBounds().height){
			return "in " + kind + " question";
		}
		Component answerContainer = ComponentUtil.findChildById(page.getChildComponents(), roleplayAnswerContainerId);
		Component feedbackBox = findContainerById(page, feedbackBoxContainerId);
		if (answerContainer.getBounds().y + answerContainer.getBounds().height > feedbackBox.getBounds().y){
			return "in response choices";
		}
		PageItemAwt[] responses = page.getPageItemsByCategory("roleplay_response");
		// Each response is shown in turn; the center container must still fit and the answer
		// container must still end above the feedback box.
		for (int i=0; i<responses.length; i++){
			page.showResponse((RoleplayResponseItem)responses[i]);
			page.recalcLayout();
			page.validate();
			if (centerContainer.getPreferredHeight() > centerContainer.getBounds().height){
				return "in response audio text for choice '" 
					+ TextUtil.toPlainText(((RoleplayResponseItem)responses[i]).getLabel()) + "'";
			}
			if (answerContainer.getBounds().y + answerContainer.getBounds().height > feedbackBox.getBounds().y){
				return "in response feedback text for choice '" 
					+ TextUtil.toPlainText(((RoleplayResponseItem)responses[i]).getLabel()) + "'";
			}
		}
		// The threshold response is checked the same way after all responses.
		page.showThresholdResponse();
		page.validate();
		if (centerContainer.getPreferredHeight() > centerContainer.getBounds().height){
			return "in threshold response text";
		}
		if (answerContainer.getBounds().y + answerContainer.getBounds().height > feedbackBox.getBounds().y){
			return "in threshold feedback";
		}
		return rs;
	}
	
	protected String checkRoleplaySummary(RoleplayPage template, PageNavigator pl){
		String kind = "roleplay";
		// Page type 2 is worded as a case study.
		if (template.getPageType() == 2){
			kind = "case study";
		}
		Component summaryContainer = findContainerById(template, rpSummaryContainerId);
		Component feedbackBox = findContainerById(template, feedbackBoxContainerId);
		if (summaryContainer.getBounds().y + summaryContainer.getBounds().height > feedbackBox.getBounds().y){
			return CUMULATIVE_TEXT_OVERRUN + " in " + kind + " introductory text and prompt";
		}
		template.setIntroMode(false);
		RatingSet ratings = pl.getRatings();
		ratings.setEnabled(true);
		PageItemAwt[] attributes = template.getPageItemsByCategory("roleplay_attribute");
		PageItemAwt[] ratingItems = template.getPageItemsByCategory("roleplay_rating");
		int ratingIndex = 0;
		// assign the rating items to the attributes in turn
		for (int i=0; i<attributes.length; i++){
			ratings.setRating(attributes[i].getID(), ratingItems[ratingIndex].getID());
			ratingIndex++;
			if (ratingIndex >= ratingItems.length){
				ratingIndex = 0;
			}
		}
		// Summary mode is measured after intro mode is turned off and the ratings are filled in.
		template.showSummary();
		if (summaryContainer.getBounds().y + summaryContainer.getBounds().height > feedbackBox.getBounds().y){
			return CUMULATIVE_TEXT_OVERRUN + " in " + kind + " summary mode text and prompt";
		}
		return "";
	}
	
	protected String checkExerciseOverview(PageAwt p, int pageIndex){
		ContainerAwt exoContainer = findContainerById(p, exoContainerId);
		if (exoContainer == null){
			return "";
		}
		// Only the exercise container's preferred height against its bounds is checked; buildable
		// pages add the stage.
		if (exoContainer.getPreferredHeight() > exoContainer.getBounds().height){
			if (p.isBuildable()){
				return "in exercise statement and list items in buildable stage " + pageIndex;
			}
			return "in exercise statement and list items";
		}
		return "";
	}
	
	private String checkDialogLabel(ContainerAwt page, ContainerAwt dialog){
		if (dialog != null && dialog instanceof ItemListContainerAwt){
			// Example: preferred width 400 with insets 10 and 10 leaves 379 for the widest label.
			int maxWidth = dialog.getPreferredWidth() - dialog.getInsets().left - dialog.getInsets().right - 1;
			Hashtable labels = null;
			// Labels come from a DialogPage, else from a labelled parent page; otherwise null is
			// passed.
			if (page instanceof DialogPage){
				labels = ((DialogPage)page).getLabelTable();
			} else {
				PageAwt parentPage = page.getParentPage();
				if (parentPage != null && parentPage instanceof LabelledTemplatePage){
					labels = ((LabelledTemplatePage)parentPage).getLabelTable();
				}
			}
			if (((ItemListContainerAwt)dialog).maxItemWidth(labels) > maxWidth){
				return "in dialog label";
			}
		}
		return "";
	}
	
	protected String checkDialogText(ContainerAwt page, int pageIndex){
		// Only the first iteration is checked.
		if (pageIndex > 1){
			return "";
		}
		ContainerAwt textContainer = ComponentUtil.findChildById(page.getChildComponents(), textItemContainerId);
		if (textContainer == null){
			return "";
		}
		// Display height larger than preferred means the text does not fit.
		if (textContainer.getDisplayHeight() > textContainer.getPreferredHeight()){
			return "in stem or prompt";
		}
		return checkDialogLabel(page, findContainerById(page, diaContainerId));
	}
	
	protected String checkExpositoryTable(PageAwt p){
		String rs = "";
		// Text container, table and bottom container are assumed present; the text and table must
		// each fit the page's inner height.
		ContainerAwt textContainer = ComponentUtil.findChildById(p.getChildComponents(), textItemContainerId);
		int avHeight = innerHeight(p);
		int preferredHeight = textContainer.getPreferredHeight();
		if (preferredHeight > avHeight){
			return "in text item";
		}
		if (findContainerById(p, tableContainerId).getPreferredHeight() > avHeight){
			return "Table overruns page boundaries";
		}
		ContainerAwt bottomContainer = ComponentUtil.findChildById(p.getChildComponents(), bottomContainerId);
		// A combined overrun counts only when there is some text.
		if (bottomContainer.getPreferredHeight() > bottomContainer.getBounds().height && preferredHeight > 0){
			return CUMULATIVE_HEIGHT_OVERRUN + " of text and table";
		}
		return rs;
	}
	
	protected String checkRateStem(RateStemPage template){
		String rs = "";
		ContainerAwt leftContainer = findContainerById(template, leftContainer2Id);
		ContainerAwt textContainer = ComponentUtil.findChildById(leftContainer.getChildComponents(), textItemContainerId);
		ContainerAwt bottomContainer = ComponentUtil.findChildById(template.getChildComponents(), bottomContainerId);
		// The text container's y is relative to the left container, so both offsets are added to
		// get its page y.
		int textContainerY = leftContainer.getBounds().y + textContainer.getBounds().y;
		if (textContainerY + textContainer.getPreferredHeight() > bottomContainer.getBounds().y){
			return "Rate Stem overruns rate options";
		}
		
		template.refreshView();
		// Each statement's behaviors are fired; a later failing statement overwrites the message,
		// so the last one is reported unless the options check returns first.
		for (int i=0; i<template.getStatements().length; i++){
			StatementItem s = (StatementItem)template.getStatements()[i];
			fireClickOnBehaviors(s, template);
			textContainer.validate();
			if (textContainerY + textContainer.getPreferredHeight() > bottomContainer.getBounds().y){
				rs = "Stem and feedback text when item selected: " + TextUtil.toPlainText(s.getLabel());
			}
		}
		if (bottomContainer.getDisplayHeight() > bottomContainer.getPreferredHeight()){
			return "Options height exceeds option container height";
		}
		return rs;
	}
	private String checkListExplore(PageAwt p, int pageIndex){
		if (p == null) return "";
		ContainerAwt c = findContainerById(p, plainContainerId);
		ContainerAwt tic = ComponentUtil.findChildById(p.getChildComponents(), textItemContainerId);			
		ContainerAwt launchContainer = ComponentUtil.findChildById(p.getChildComponents(), launchContainerId);
		// The launch box display height is taken from the text container's inner height; later
		// pages also name associated text.
		int avHeight = innerHeight(tic);
		if (launchContainer != null){
			avHeight -= launchContainer.getDisplayHeight();
		}
		if (c.getDisplayHeight() > avHeight){
			if (pageIndex > 1){
				return "Cumulative Text Overrun of stem, list and associated text";
			} else {
				return "Cumulative Text Overrun of stem and list items";
			}
		}
		return "";
	}
	private String checkChallengeIntro(PageAwt p){
		String rs = "";		
		ContainerAwt textItemContainer = ComponentUtil.findChildById(p.getChildComponents(), textItemContainerId);			
		if (textItemContainer != null){
			// The introduction is measured, then the page is switched to summary mode and measured
			// again; it stays in summary mode afterwards.
			int cHeight =  textItemContainer.getBounds().height;				
			if (textItemContainer.getPreferredHeight() > cHeight){
				rs = "in introduction";		
			}
			((ChallengePage)p).setSummary(true);
			if (textItemContainer.getPreferredHeight() > cHeight){
				if (!"".equals(rs)){
					rs = rs + ", summary";
				} else {
					rs = "in summary";
				}	
			}
				
		}
		return rs;
		
	}
	
	private String checkResponseChoices(PageAwt p){
		String rs = "";
		// The answer container must fit its own bounds.
		ContainerAwt answerContainer = findContainerById(p, answerId);
		int cHeight = answerContainer.getBounds().height;				
		if (answerContainer.getPreferredHeight() > cHeight){
			rs = "in response choices";		
		}
		return rs;
	}
	
	protected String findPageOverrun(PageAwt p, int currentIndex){		
		
		// The first matching branch alone runs, so the order matters for pages of several types;
		// serial multiple-choice dialogs and excluded container pages skip the earlier branches.
		if (p instanceof DialogPage && !(p instanceof SerialMcPage)){
			String rs = checkDialogText((ContainerAwt)p, currentIndex);
			if (!rs.equals("")){
				return rs;
			} 
		
		} else if (p instanceof RoleplayPage){
			// Keeps the navigator for later branch pages, which checkRoleplay needs.
			pageLink = ((RoleplayPage)p).getRoleModel();
			String rs = checkRoleplaySummary((RoleplayPage)p, pageLink);
			if (!rs.equals("")){
				return rs;
		 	}
		} else if (p instanceof OptionsPage){
			String rs = checkResponseChoices(p);
			if (!rs.equals("")){
				return rs;
		 	}
		} else if (p.isRolePlayBranchPage()){
			String rs = checkRoleplay((RoleplayBranchPage)p);
			if (!rs.equals("")){
				return rs;
		 	}		
		} else if (p instanceof ReflectPage || p instanceof ReflectComparePage){ 
			String rs = checkReflectTemplate(p);
			if (!rs.equals("")){
				return rs;
		 	}
		} else if (p instanceof ContainerPage 
			&& !(p instanceof ExcludedPage)){
			String rs = checkQuestionText((ContainerAwt)p, currentIndex);
			if (!rs.equals("")){
				return rs;
		 	}
			
		} else if (p instanceof RatingPage){
			String rs = checkRating((RatingPage)p);
			if (!rs.equals("")){
				return rs;
			}
		} else if (p instanceof ChoiceQuestionPage){
			String rs = checkMultipleChoice((FeedbackPage)p);
			if (!rs.equals("")){
				return rs;
			}
		} else if (p instanceof MatchingPage){
			String rs = checkMatching((FeedbackPage)p);
			if (!rs.equals("")){
				return rs;
			}
		} else if (p instanceof SkillCheckPage){
			String rs = checkSkillCheck((SkillCheckPage)p);
			if (!rs.equals("")){
				return rs;
			}
		} else if (p instanceof TrainingPage){
			String rs = checkTryIt((TrainingPage)p);
			if (!rs.equals("")){
				return rs;
			}					
		} else if (p instanceof ShortAnswerPage){
			String rs = checkShortAnswer((ShortAnswerPage)p);
			if (!rs.equals("")){
				return rs;
			}			
		} else if (p instanceof QuestionOptionsPage){
			String rs = checkQuestionOptions((QuestionOptionsPage)p);
			if (!rs.equals("")){
				return rs;
			}		
		} else if (p instanceof RateStemPage){
			String rs = checkRateStem((RateStemPage)p);
			if (!rs.equals("")){
				return rs;
			}			
		} else if (p.getTemplateName().equals("expos_table")){
			String rs = checkExpositoryTable(p);
			if (!rs.equals("")){
				return rs;
			}			
		} 
		else if (p.getTemplateName().equals("list_explore_standard")){
			String rs = checkListExplore(p, currentIndex);
			if (!rs.equals("")){
				return rs;
			}	
		} 
		else if (p.getTemplateName().equals("summary")
		|| p.getTemplateName().equals("summary_layout2")){
			String rs = checkSummaryText((ContainerAwt)p);
			if (!rs.equals("")){
				return rs;
			}
		}
		else if (p.getTemplateName().equals("exercise_overview")){
			String rs = checkExerciseOverview(p, currentIndex);
			if (!rs.equals("")){
				return rs;
			}
		} 
		else if (p.isChallengePage()){
			String rs = checkChallengeIntro(p);
			if (!rs.equals("")){
				return rs;
			}	
		}
		else if (p.getTemplateName().equals("drag_and_drop")){
			// Drag-and-drop pages check the stem first, then the prompts.
			String rs = checkActivityStem(p);
			if (!rs.equals("")){
				return rs;
			}	
			rs = checkAnimationPrompt((FeedbackPage) p);
			if (!rs.equals("")){
				return rs;
			}	
		}
		return "";		
	}
	
	
	protected String findOverrun(PageAwt p, int idx){
		if (p != null){
		
			// Generic checks run first; the template check runs only when they pass.
			String resultMsg = checkPageOverrun(p, idx);	
			if (!resultMsg.equals("")){									
				return resultMsg;
			} 
			resultMsg = findPageOverrun(p, idx);
			if (!resultMsg.equals("")){
				return resultMsg;
			}
		}
		return "";
	}
	
	
	/**
	 * Recursively walks the tree; each item with clickOnShow behaviors fires them on currentPage
	 * and the whole page is checked again.
	 */
	protected String findClickOnOverrun(ContainerAwt c, int i){ //i = currentIndex
		String rs = "";
		Vector v = c.getChildComponents();
		if (v == null)
			return rs;
		Enumeration e = v.elements();
		while(e.hasMoreElements()){
			Object child = e.nextElement();			
			if (child instanceof ContainerAwt){
				rs = findClickOnOverrun((ContainerAwt)child, i);	
				if (!rs.equals("")) return rs;
			} else if (child instanceof PageItemAwt){	
				Behavior[] b = ((PageItemAwt)child).getBehaviors();
				if (b != null){
					for (int j = 0; j < b.length; j++) {
						if (b[j].getEvent() != null && b[j].getEvent().equals("clickOnShow")) {
							// Firing through currentPage means findFirstOverrun must have set it.
							currentPage.fireBehaviorAction(
								((PageItemAwt)child).getID(), 
								b[j].getTarget(), 
								b[j].getEvent());	
								rs = findOverrun(currentPage, i);
								if (!rs.equals("")){
									
									// The message names the item that triggered the overrun: list
									// text, hotspot option text, alt text or ID, or label text.
									if (child instanceof ListItem){
										rs += " after selecting list item '" 
											+ TextUtil.toPlainText(((ListItem)child).getText()) + "'";
									} else if (child instanceof HotspotItem){
										if (((HotspotItem)child).getOptionText() != null){
											rs += " after selecting hotspot item '" 
												+ TextUtil.toPlainText(((HotspotItem)child).getOptionText()) + "'";
										} else if (((HotspotItem)child).getAltText() != null){
											rs += " after selecting hotspot item '" 
												+ TextUtil.toPlainText(((HotspotItem)child).getAltText()) + "'";
										} else {
											rs += " after selecting hotspot item " 
												+ ((HotspotItem)child).getID();
										}								
										
									} else if (child instanceof LabelItem){
										rs += " after selecting label item '" 
											+ TextUtil.toPlainText(((LabelItem)child).getDisplayText()) + "'";
									} 
									
								}											
							
						}
						if (!rs.equals("")) return rs;
					}
					// The index rises once per item that has behaviors; as it is passed by value,
					// increments inside nested containers do not reach the caller.
					i++;
				}
			}
		}
	return rs;
  	}	
 
	protected String findOverrunInTree(PageAwt p, int currentIndex){		
		String resultMsg = findOverrun(p, currentIndex);
		if (!resultMsg.equals("")){									
			return resultMsg;
		} 
			
		// Click replay runs for pages that are not FeedbackPages, or that are ContainerPages.
		if (!(p instanceof FeedbackPage) || p instanceof ContainerPage){
			resultMsg = findClickOnOverrun((ContainerAwt)p, currentIndex);
		}		
		if (!resultMsg.equals("")){
			
			return resultMsg;
		}	
		return "";
		
	}
	protected boolean isHdPage(PageAwt p){
		return ((p instanceof IntroductionPage));
			
	}
	protected boolean isMcPage(PageAwt p){
		return ((p instanceof MultipleChoicePage));
			
	}
	protected boolean isDbPage(PageAwt p){
		return (p instanceof FeedbackPage);
	}
	public String findFirstOverrun(PageAwt p){
		
	
		// HTML pages are not measured.
		if (p.isPageHtml()) return "";
		
		
		String resultMsg = "";

		Vector items = p.getChildComponents();
		if (items == null) return resultMsg;
		
		// Stored so click replay can fire behaviors on this page.
		currentPage = p;	
		int currentIndex = 1;
		// Repeats with a rising 1-based index until an overrun is found, the page is a
		// FeedbackPage, or next() returns true; each pass validates and dumps before checking.
		do {
			p.validate();
			
			dumpBoundsForPage(p, items);
			dumpPreferredSizesForPage(p, items);
			resultMsg = findOverrunInTree(p, currentIndex);			
			if (!resultMsg.equals("")){
				return resultMsg;
			} else {
				currentIndex++;
			}
			
		} while (!isDbPage(p) && !p.next()); 
		return resultMsg;
	
	
	}
	public String checkPage(PageAwt p){
		String rs = findFirstOverrun(p);
		// Clears the large-font flag so later checks start without it.
		if (TextPainter.isLargeFont()){
			TextPainter.setLargeFont(false);
		}
		return rs;
	}

	public void reset(){
		// Clears only the page; the roleplay navigator stays set.
		currentPage = null;	
	}
}
