/*
 * Lays out assessment question items as a scrollable grid, three to a row with a divider under
 * each item. It also scrolls by one row when Tab or Shift+Tab would leave the visible items. load
 * flattens the page array into items, descending into review-mode and case-study pages. It then
 * shows the first fifteen items and sets up a row-based scroll bar when there are more. Scroll
 * changes reach adjustmentValueChanged, which turns the row value into an item index, rebuilds the
 * grid and focuses any item picked by the key handler.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.NameBoxScrollbar;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

public class AssessmentIndexContainer extends PageView
implements KeyListener, AdjustmentListener
{
    private int itemCount = 0;
    private int totalItems;
    private int pageCount;
    /**
     * These values are static and shared by all instances; one screen shows
     * rowsPerPage*itemsPerRow = 15 items.
     */
    private static int rowsPerPage = 5;
    private static int itemsPerRow = 3;
    private static int columnCount = 3;
    /**
     * Region read from "TSQuestionsRect". load sizes the container to it, and getScrollBar places
     * the bar just to its right.
     */
    Rectangle bounds;

    /**
     * Flattened items in display order. Entries can be null when createItem fails, and
     * showItemsFrom and dispose skip them.
     */
    Vector items;
    private int questionNumber;
    /**
     * Pending focus target set by moveFocusForward or moveFocusBack. adjustmentValueChanged
     * focuses it after rebuilding the grid, then clears it.
     */
    private AssessmentIndexItem focusedItem;
    private NameBoxScrollbar scrollBar;
    /**
     * Index in items of the top-left visible item; the scroll handler sets it to the scroll value
     * times itemsPerRow.
     */
    private int firstIndex;
    GridBagLayout layout;
    /**
     * A single constraints object is reused for every add. GridBagLayout.setConstraints stores a
     * clone, insets included, so later edits don't change items already added.
     */
    GridBagConstraints constraints;
    private boolean scrollNeeded;
    private String itemKey;

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
    }

    @Override
    public void keyPressed(KeyEvent keyevent)
    {
        //	Tab and Shift+Tab scroll the list when focus leaves the visible items
        if(keyevent.getKeyCode() == KeyEvent.VK_TAB &&
                keyevent.getSource() instanceof ButtonFilteredItem)
        {
            ButtonFilteredItem filtereditem = (ButtonFilteredItem)keyevent.getSource();

            if(filtereditem.getParent() instanceof AssessmentIndexItem)
            {
                AssessmentIndexItem assessmentindexitem = (AssessmentIndexItem)filtereditem.getParent();

                // A modifier mask of 0 is a bare Tab and 1 is the Shift mask, so Shift+Tab. Tab
                // with any other modifier does nothing here.
                if( keyevent.getModifiers() ==0){
                    if( moveFocusForward(assessmentindexitem) )
                    {
                         // The event is consumed because focus moves to focusedItem once the
                         // scroll is handled.
                         keyevent.consume();
                    } else if( ! AppFlags.nativeFocusTraversal )
                    {

                        // Without native traversal, focus goes to the next component inside this
                        // container, then to the component after this container in its parent, and
                        // finally to the navigation bar.
                        Component component2 =
                            ComponentLocator.findNext(this,assessmentindexitem);

                        if(null != component2)
                        {
                            //found a next component
                            component2.requestFocus();
                        }
                        else
                        {

                               Component thispage = getParent();

                                Component component3 =
                                    ComponentLocator.findNext(thispage,this);

                                if(null != component3)
                                {
                                    //found a next component
                                    component3.requestFocus();
                                }else{

                               NavigationBarSwitcher.getInstance().focusContainer((Container)null);
                                }
                        }
                    }


                }else if( keyevent.getModifiers() ==1){
                   if( moveFocusBack(assessmentindexitem) )
                   {
                       keyevent.consume();
                   } else if( ! AppFlags.nativeFocusTraversal )
                   {

                     ColorUtil.focusPrevious(assessmentindexitem);
                   }
                }
            }
        }
    }


    /**
     * Scrolls up one row only when the item is the first visible one, is not the first overall,
     * and the item before it is enabled. For example, with firstIndex 6 and item 6, item 5 becomes
     * focusedItem and the value goes from 2 to 1. That gives firstIndex 3, so item 5 ends the top
     * row.
     */
    private boolean moveFocusBack(AssessmentIndexItem newfocus)
    {
        int i = items.indexOf(newfocus);

        if(i == firstIndex && i > 0)
        {
            AssessmentIndexItem filtereditem = (AssessmentIndexItem)items.elementAt(i - 1);

            if(filtereditem.isQuestionEnabled())
            {
                focusedItem = filtereditem;
                scrollBar.setPosition(scrollBar.getValue() - 1);
                return true;
            }
            else return false;
        }
        else return false;
    }

    /**
     * Scrolls down one row only from the last visible slot, firstIndex+14, when more items follow
     * and the next one is enabled. For example, with firstIndex 0 and item 14, item 15 becomes
     * focusedItem and the value goes from 0 to 1. Items 3 to 17 then show.
     */
    private boolean moveFocusForward(AssessmentIndexItem itemleaving)
    {
        int i = items.indexOf(itemleaving);

        if(i == firstIndex + rowsPerPage * itemsPerRow -1  && i < items.size()-1)
        {
            AssessmentIndexItem filtereditem = (AssessmentIndexItem)items.elementAt(i + 1);
            if(filtereditem.isQuestionEnabled())
            {
                focusedItem = filtereditem;
                scrollBar.setPosition(scrollBar.getValue() + 1);
                return true;
            }
            else return false;
        }
        else return false;
    }


    @Override
    public void keyTyped(KeyEvent keyevent)
    {
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        // The scroll value counts rows, so a value of 2 gives firstIndex 6.
        firstIndex = scrollBar.getValue() * itemsPerRow;

        // The bound is totalItems, the count passed to load, not items.size().
        if(firstIndex >= 0 && firstIndex < totalItems)
        {
            showItemsFrom(firstIndex);

            if(null != focusedItem)
            {
                focusedItem.requestFocus();
                focusedItem = null;
            }
            getLayout().layoutContainer(this);
        }
    }

    /**
     * Adds one item per column, from column up to columnCount-1, on the given grid row. A starting
     * column of 0, or of columnCount or more, adds nothing. Each item is made from itemKey alone,
     * so itemKey must already be set.
     */
    private void addItemsToRow(int column, int row, String format)
    {
        for (; column > 0 && column < columnCount; column++)
        {
            AssessmentIndexItem item = createItem(
                 new Class[] {String.class},
                 new Object[] {itemKey});

            constraints.gridx = column;
            constraints.gridy = row;
            constraints.weightx = 1.0D;
            layout.setConstraints(item, constraints);
            add(item);
        }
    }

    /**
     * Rebuilds the grid from index for up to 15 non-null items. Each item sits on an even grid row
     * with its divider on the row below, so visual row r uses grid rows 2r and 2r+1. For example,
     * with index 0, item 7 lands at gridx 1, gridy 4, and its divider at gridy 5. A negative index
     * adds nothing.
     */
    private void showItemsFrom(int index)
    {
        int row=0;
        int column=0;
        int addedItems=0;
        Component item=null;


        if(items != null)
        {
            removeAll();

            for(int i=index ; i >= 0 && i< items.size() && addedItems < rowsPerPage*itemsPerRow ; i++)
            {
            	Component objItem = (Component)items.elementAt(i);
            	// Null entries are skipped and don't count toward the 15.
            	if(null == objItem){continue;}

                item = (AssessmentIndexItem)objItem;

                constraints.gridx = column;
                constraints.gridy = row   ;
                constraints.weightx=1.0D;
                constraints.insets.top = 5;
                constraints.insets.bottom = 5;

                // Insets differ by column to space the three items across the width.
                if(column==0){
                    constraints.insets.left = 5;
                    constraints.insets.right=55;
                }
                else if(column==1){
                    constraints.insets.left = 30;
                    constraints.insets.right=30;
                }
                else {
                    constraints.insets.left = 60;
                    constraints.insets.right=0;
                }

                layout.setConstraints(item, constraints);
                add(item);

                //add divider
                AssessmentDividerItem divider = new AssessmentDividerItem(this,
                    "TSQuestionDivider", item.getBounds());

                constraints.gridy = row+1;
                constraints.weighty =.000D;
                //the last item fills the remaining space
                if(i+1 == items.size() || addedItems+1 == rowsPerPage*itemsPerRow)
                    constraints.weighty = 1.000D;
                layout.setConstraints(divider, constraints);
                add(divider);
                constraints.weighty =0.000D;
                //move back to item row
                constraints.gridy=row;

                addedItems++;
                if(column==columnCount-1)
                {
                    column=0;
                    row++;
                    // Advances by two grid rows to step over the divider row.
                    row++;

                }
                else
                {
                    column++;
                }
            }
        }
    }

    /**
     * Walks pages recursively and numbers them with questionNumber. Only top-level items advance
     * the number per item. Nested items share their parent's number and are told apart by their
     * index in the sub-array; the number then advances once after the group. For example, pages
     * [Q, CaseStudy(A, B), Q] give Q=0, A=1 with index 0, B=1 with index 1, and the last Q=2.
     */
    private void buildItems(Page apage[], int level)
    {
        if(apage != null)
        {
        	final String ITEM_KEY="M_TestStatusItemBkgr";
            for(int index = 0; index < apage.length; index++)
            {
                if(apage[index] != null && apage[index] instanceof AssessmentPage)
                {
                	AssessmentIndexItem item;
                    // Review-mode pages are replaced by their previous pages, one level deeper.
                    if(apage[index].isReviewMode())
                    {
                        buildItems(apage[index].getPreviousPages(), level + 1);
                        questionNumber++;
                    } else
                    if((AssessmentPage)apage[index] instanceof CaseStudyGroup )
                    {
                        //		for CaseStudy, just add group's sub pages
                        buildItems(((CaseStudyGroup)apage[index]).getSubPages(), level + 1);
                        questionNumber++;
                    } else
                    {
                    	itemKey=ITEM_KEY;
                        // Level 0 uses the four-argument constructor; deeper levels add the
                        // position within the current array.
                        if(level < 1)
                        {
                        	item = createItem(
                                new Class[] {
                                		AssessmentPage.class,
                                		Integer.TYPE,
                                		String.class,
                                		KeyListener.class
                                		} ,
                                new Object[] {
                                		apage[index],
                                		new Integer(questionNumber),
                                		itemKey,
                                		this} );

                            questionNumber++;
                        } else
                        {
                        	item = createItem(
                                new Class[] {
                                		AssessmentPage.class,
                                		Integer.TYPE,
                                		Integer.TYPE,
                                		String.class, KeyListener.class
                                		} ,
                                new Object[] {
                                		apage[index],
                                		new Integer(questionNumber),
                                		new Integer(index),
                                		itemKey,
                                		this} );
                        }
                        // Stored even when createItem returned null.
                        items.addElement(item);

                        itemCount++;
                    }
                }
            }

        }
    }

    /**
     * Chooses QuestionButton or AssessmentIndexItem by name: QuestionButton only when accessibility
     * is enabled and SECTION_508_MODE is set.
     * The constructor must match paramClasses exactly. Logs and returns null if loading or
     * construction fails.
     */
    private AssessmentIndexItem createItem(Class[] paramClasses, Object[] params) {

       String className;

       PlayerContext playerContext = PlayerContext.getInstance();

	   if(playerContext.isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE") ){
		   className = "com.zenvinor.legacy.awt.assess.QuestionButton";
	    }else{
	        className = "com.zenvinor.legacy.awt.assess.AssessmentIndexItem";
	    }

	   AssessmentIndexItem result = null;

	     try {
	        // Integer.TYPE matches int parameters, and newInstance unboxes the Integer arguments.
	        // A loaded class that is not an AssessmentIndexItem fails the cast, which is caught
	        // like any other exception.
	        Class itemClass = Class.forName(className);

	        Constructor ctor = itemClass.getConstructor(paramClasses);

	        result = (AssessmentIndexItem) ctor.newInstance(params);

	     } catch (Exception ex) {
	         System.out.println("Unable to dynamically load AssessmentIndexItem class "+className);
	         ex.printStackTrace();
	     }

	     return result;
		}


    public void
    load(Page apage[], int shownCount)
    {
            constraints.gridheight = 1;
            constraints.gridwidth = 1;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            // The value 2 is GridBagConstraints.HORIZONTAL, so items stretch across their cell.
            constraints.fill = 2;
            constraints.weighty = 0.000D;
            constraints.ipadx=0;

            setBounds(bounds);

            totalItems = shownCount;

            //add one over /3
            pageCount =  (totalItems-1)/itemsPerRow +1;

            // Numbering and the view restart from zero on each load.
            questionNumber = 0;
            itemCount = 0;
            firstIndex=0;

            items = new Vector(totalItems);
            // buildItems must fill items before showItemsFrom reads them.
            buildItems(apage, 0);

            showItemsFrom(firstIndex);

           // More than 15 items means not all of them fit on one screen.
           if(totalItems > rowsPerPage*itemsPerRow)
           {
                scrollNeeded=true;
                configureScrollBar();
           }
            else
            {
               scrollNeeded=false;

               //hide it if already showing and don't need to be.
               if(null != scrollBar)
                    getScrollBar().setVisible(false);
            }
            getLayout().layoutContainer(this);
    }

    /**
     * Disposes every non-null item and then the scroll bar.
     */
    public void dispose()
    {
        super.dispose();
        if (items != null)
        {
            Enumeration enumeration;

            for (enumeration = items.elements(); enumeration.hasMoreElements(); )
            {
                Object element = enumeration.nextElement();
                if (element != null) ((AssessmentIndexItem)element).dispose();
            }

            items.removeAllElements();
            items = null;
        }
        if (scrollBar != null)
        {
            // The listener is removed first, so the scroll bar can no longer call
            // adjustmentValueChanged after items is cleared.
            scrollBar.removeAdjustmentListener(this);
            scrollBar.reset();
            scrollBar.dispose();
            scrollBar = null;
        }
    }


    /**
     * Values are in rows: i is rowsPerPage, l is pageCount, and j and k are zero. A block
     * increment moves one full screen of five rows.
     */
    private void configureScrollBar()
    {
        int i = rowsPerPage;

        int j = 0;

        int k = 0;

        int l = pageCount;

        getScrollBar().setValues(j, i, k, l);
        getScrollBar().setBlockIncrement(rowsPerPage);

        getScrollBar().setVisible(true);
    }


    /**
     * Created once as a 15-pixel strip to the right of bounds, with the same top and height, and
     * registers this container as its only listener here. bounds must already be set, as the
     * constructor does.
     */
    public NameBoxScrollbar getScrollBar()
    {
        if(null == scrollBar)
        {
            java.awt.Rectangle rectangle = new java.awt.Rectangle(
                bounds.x+bounds.width,
                bounds.y,
                15,
                bounds.height);

            scrollBar = new NameBoxScrollbar(rectangle, 1);

            scrollBar.addAdjustmentListener(this);
        }
        return scrollBar;
    }

    public boolean getScrollNeeded()
    {
        return scrollNeeded;
    }

    public AssessmentIndexContainer()
    {
        scrollNeeded=false;
        firstIndex=0;
        focusedItem = null;

        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        setLayout(layout);
        // Loaded before any item is created.
        AssessmentIndexItem.loadSharedImage();

        bounds = PlayerContext.getInstance().getRectangle("TSQuestionsRect");
        pageCount = 0;

        ColorUtil.setOpaque(this, false);

        setTitleKey("M_TestStatusItemBkgr");

    }

}
