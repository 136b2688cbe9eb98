package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.TitledContainerAwt;
import com.zenvinor.cca.io.courseinterface.Behavior;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.ItemAttributes;
import com.zenvinor.shared.io.TextUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/**
 * The base of every item of a page: a component that init builds from its item data. It knows its
 * page and container, its attributes, behaviours and text, and fires its click behaviours
 * (e.g. clickOnShow) on its page. Kinds of items override the type tests (isTextItem, ...).
 */
public class PageItemAwt extends Component implements PageElement, PageItem3 {

	/**
	 * The page item that gained the keyboard focus last.
	 */
	private static PageItemAwt focusedItem = null;

	/**
	 * The item's data, as init received it.
	 */
	protected CourseItemData itemData;

	/**
	 * The attributes of the item's data, as init received them.
	 */
	protected ItemAttributes attributes;

	/**
	 * Whether the item shows when its page is set up again (resetVisibility).
	 */
	protected boolean initiallyVisible = true;

	/**
	 * Set when the item's content changed since it was last laid out.
	 */
	public boolean needsLayout = true;

	/**
	 * Cleared while the page keeps the keyboard focus off the item.
	 */
	public boolean focusEnabled = true;

	/**
	 * Whether the item takes the keyboard focus, as setFocusTraversable set it. An item takes none
	 * until it asks for it.
	 */
	public boolean focusTraversable = false;

	public PageItemAwt() {
		setFocusTraversable(false);
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	}

	/**
	 * Takes the item's data: its id and name, attributes and behaviours. An item with a click
	 * behaviour listens for clicks.
	 */
	public void init(CourseItemData data) {
		itemData = data;
		attributes = data != null ? data.getAttributes() : null;
		if(data != null) {
			String name = data.getName();
			setName(name != null ? name : data.getId());
			if(hasClickOnBehavior()) {
				enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			}
		}
		needsLayout = true;
	}

	/**
	 * Frees what the item holds while its page is shown.
	 */
	public void freePageResources() {
		if(focusedItem == this) {
			focusedItem = null;
		}
	}

	/**
	 * Frees the page resources and the item's data.
	 */
	public void freeAllResources() {
		freePageResources();
		itemData = null;
	}

	/**
	 * The item's attributes; an empty table before init.
	 */
	public ItemAttributes getAttributes() {
		return itemData != null ? itemData.getAttributes() : new ItemAttributes();
	}

	public Behavior[] getBehaviors() {
		return itemData != null ? itemData.getBehaviors() : new Behavior[0];
	}

	public String getID() {
		return getAttributes().getString("id");
	}

	public String getCategory() {
		return getAttributes().getString("category");
	}

	public int getOrder() {
		return getAttributes().getInt("order");
	}

	/**
	 * The group of the item: its id without a numbered ending, so hs_1 and hs_2 are of group hs,
	 * and prompt_std is its own group.
	 */
	public String getGroupId() {
		String id = getID();
		if(id == null) {
			return "";
		}
		int end = id.lastIndexOf('_');
		if(end > 0 && end < id.length() - 1) {
			for(int i = end + 1; i < id.length(); i++) {
				if(!Character.isDigit(id.charAt(i))) {
					return id;
				}
			}
			return id.substring(0, end);
		}
		return id;
	}

	/**
	 * The item's value as the page gives it; null when it has none.
	 */
	public Object getContent() {
		return getAttributes().getString("value");
	}

	/**
	 * The item's text, its value; "" when it has none.
	 */
	public String getItemText() {
		String text = getAttributes().getString("value");
		return text != null ? text : "";
	}

	public String getText() {
		return getItemText();
	}

	/**
	 * The item's title attribute; null when it has none.
	 */
	public String getTitleText() {
		return getAttributes().getString("title");
	}

	/**
	 * What a screen reader says for the item: its text without markup.
	 */
	public String getAccessibleText() {
		String text = TextUtil.toPlainText(getItemText());
		return text != null ? text : "";
	}

	/**
	 * How far in from the item's left and right edges its content lies, the offsetX attribute.
	 */
	public int getOffsetX() {
		return getAttributes().getInt("offsetX");
	}

	/**
	 * How far below the item's top edge its content starts, the offsetY attribute.
	 */
	public int getOffsetY() {
		return getAttributes().getInt("offsetY");
	}

	/**
	 * The authored width and height; kinds of items that measure their content override it.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(getAttributes().getInt("width"), getAttributes().getInt("height"));
	}

	/**
	 * The page that holds the item; null while it is on none.
	 */
	public PageAwt getParentPage() {
		Container parent = getParent();
		while(parent != null && !(parent instanceof PageAwt)) {
			parent = parent.getParent();
		}
		return (PageAwt)parent;
	}

	/**
	 * The container of the page that holds the item.
	 */
	public ContainerAwt getParentContainer() {
		Container parent = getParent();
		while(parent != null && !(parent instanceof ContainerAwt)) {
			parent = parent.getParent();
		}
		return (ContainerAwt)parent;
	}

	/**
	 * The titled container that holds the item under its title; null when none does.
	 */
	public TitledContainerAwt getParentTitledContainer() {
		for(Container parent = getParent(); parent != null && !(parent instanceof PageAwt); parent = parent.getParent()) {
			if(parent instanceof TitledContainerAwt && ((TitledContainerAwt)parent).getTitle() != this) {
				return (TitledContainerAwt)parent;
			}
		}
		return null;
	}

	/**
	 * Whether the item stands under the title of a titled container.
	 */
	public boolean isTitled() {
		return getParentTitledContainer() != null;
	}

	/**
	 * Adds the item to the container with the constraints of the container's layout.
	 */
	public void addToParent(ContainerAwt parent, Object constraints) {
		parent.add(this, constraints);
		needsLayout = true;
	}

	/**
	 * Whether the item has a behaviour that a click fires (clickOnShow, ...).
	 */
	public boolean hasClickOnBehavior() {
		Behavior[] behaviors = getBehaviors();
		for(int i = 0; i < behaviors.length; i++) {
			if(behaviors[i].getEvent() != null && behaviors[i].getEvent().startsWith("clickOn")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the item has feedback of its own (its feedback attribute), which a screen reader
	 * tells with it.
	 */
	public boolean hasSpecificFeedback() {
		return getAttributes().getString("feedback") != null;
	}

	public void setInitiallyVisible(boolean visible) {
		initiallyVisible = visible;
	}

	/**
	 * Shows or hides the item as its page showed it first.
	 */
	public void resetVisibility() {
		setVisible(initiallyVisible);
	}

	public boolean isContainerAwt() {
		return false;
	}

	public boolean isTextItem() {
		return false;
	}

	public boolean isHotspotItem() {
		return false;
	}

	public boolean isInputTextItem() {
		return false;
	}

	public boolean isNewWindowLink() {
		return false;
	}

	public void setFocusTraversable(boolean traversable) {
		focusTraversable = traversable;
		setFocusable(traversable);
	}

	/**
	 * The page item that gained the keyboard focus last; null when none has or it was freed.
	 */
	public static PageItem3 getCurrentlyFocusedItem() {
		return focusedItem;
	}

	/**
	 * Paints the item at once, clipped to its bounds, rather than waiting for a repaint.
	 */
	public void clippedPaint() {
		Graphics g = getGraphics();
		if(g != null) {
			try {
				paint(g);
			}
			finally {
				g.dispose();
			}
		}
	}

	protected void processFocusEvent(FocusEvent e) {
		if(e.getID() == FocusEvent.FOCUS_GAINED) {
			focusedItem = this;
		}
		super.processFocusEvent(e);
	}

	/**
	 * A click fires the item's click behaviours on its page.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_CLICKED) {
			fireClickBehaviors();
		}
		super.processMouseEvent(e);
	}

	/**
	 * Fires the item's click behaviours on its page, as a click (or a key that presses the item)
	 * does.
	 */
	protected void fireClickBehaviors() {
		if(isEnabled() && getParentPage() != null) {
			Behavior[] behaviors = getBehaviors();
			for(int i = 0; i < behaviors.length; i++) {
				if(behaviors[i].getEvent() != null && behaviors[i].getEvent().startsWith("clickOn")) {
					getParentPage().fireBehaviorAction(getID(), behaviors[i].getTarget(), behaviors[i].getEvent());
				}
			}
		}
	}
}
