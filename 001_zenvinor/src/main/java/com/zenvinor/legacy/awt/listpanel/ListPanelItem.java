package com.zenvinor.legacy.awt.listpanel;

import com.zenvinor.legacy.awt.PanelListener;
import com.zenvinor.legacy.awt.tree.TreeItem;
import com.zenvinor.legacy.awt.tree.TreeNode;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Topic;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Contract for an entry in a list panel, tied to a TreeItem from getTreeItem.
 */
public interface ListPanelItem {
  
  /**
   * get the item text
   * @return a <code>String</code> value
   */
  public String getText();
  
  /** set the item text 
  */
  public void setText(String text);
  
/**
* Populates the item from the given session.
*/
public void populate(Course theCourseInterfaceSession, boolean isForShortTOC, int fontSize, boolean r2l, boolean processNestedSpec);

/**
* Populates the children of the item from the given session.
*/
public void populateChildren(Course the_toc, boolean r2l, int font_size);
/**
* Lays the item out in the given rectangle.
*/
public void layoutIn(Rectangle in);

/**
 * Same signature as Runnable.run, but this interface does not extend Runnable.
 */
public void run();

/** 
 * abstract method to paint items
 * @param g The <code>Graphics</code> context in which to paint.
 */
public void paintItem(Graphics g);

/**
* Sets the selected flag of the item.
*/
public void setSelected(boolean is_selected);


/**
* Deselect the current item
*/
public void deselect();

/**
* This Get method returns the TreeItem object associated with this ListPanelItem
*/
public TreeItem getTreeItem();

/**
* Refreshes the item.
*/
public void refresh();

/**
* get the key of the object this items represents
* @return a <code>String</code> value
*/
public String getKey();

/**
 * Required alongside release; implementations must provide both.
 */
public void dispose();
/**
* Set the expanded flag for the item.
* @param setFlag A <code>boolean</code> value
*/
public void setExpanded(boolean setFlag);

/**
* Search the modeled tree for the given item and return it.
*/
public TreeNode findItem(String modelId, Course mgr);

/**
* Search the modeled tree for the given item of the given id type.
*/
public TreeNode
 findItemAt(String modelId, int idType, Topic item, Course mgr);

public void release();

public void update();
  
  public void addListener(PanelListener listener);
  
  /**
   * Same signature as ActionListener, but this interface does not extend it. Implementations are
   * not ActionListeners unless they also declare it.
   */
  public void actionPerformed(ActionEvent ae);
  
  /**
   * Matches Component.setBounds(Rectangle), so an AWT component subclass satisfies it by
   * inheritance.
   */
  public void setBounds(Rectangle new_bounds);
  
}
