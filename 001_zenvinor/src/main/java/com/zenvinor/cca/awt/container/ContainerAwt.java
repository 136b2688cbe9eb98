package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.item.PageElement;
import com.zenvinor.cca.awt.item.PageItem3;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.ItemAttributes;
import com.zenvinor.cca.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The base of every container of a page: init builds it and its items and containers from its
 * data. Its layout attribute decides how they are placed:
 * <ul>
 * <li>grid (or none): one column from the top, each as wide as the container, itemSpacing apart;
 * <li>border: each child at its position (north, south, east, west, center; setPosition);
 * <li>null: each child at its x, y, width and height attributes (its preferred size where a
 * width or height is missing).
 * </ul>
 * Its margin attribute gives its insets, and its style (ResourceManager) its background colour.
 */
public class ContainerAwt extends Container implements PageElement, PageItem3 {

	/**
	 * The container's items and containers in order.
	 */
	protected Vector childItems = new Vector();

	/**
	 * The container's own items in order.
	 */
	protected Vector itemList = new Vector();

	/**
	 * The constraints with which a grid container adds its children.
	 */
	protected GridBagConstraints constraints;

	/**
	 * The properties of the container's style; set before applyStyle, they win over the style's.
	 */
	protected Properties styleProperties;

	protected int itemSpacing;

	protected int margin;

	private ItemAttributes attributes = new ItemAttributes();

	/**
	 * Builds the container from its data: its attributes, layout, style, and a child for each of
	 * its items.
	 */
	public void init(CourseInterface data) {
		if(data instanceof CourseItemData) {
			attributes = ((CourseItemData)data).getAttributes();
		}
		String name = attributes.getString("name");
		setName(name != null ? name : getID());
		margin = attributes.getInt("margin");
		itemSpacing = attributes.getInt("itemSpacing");
		String style = attributes.getString("style");
		initLayout(style);
		applyStyle(style);
		createChildren(data != null ? data.getItems() : new CourseItemData[0]);
		for(int i = 0; i < childItems.size(); i++) {
			Component child = (Component)childItems.elementAt(i);
			if(child instanceof PageItemAwt) {
				itemList.addElement(child);
			}
			addToLayout(child);
		}
		if(getLayout() instanceof GridBagLayout && getComponentCount() > 0) {
			// the last row takes the spare height, so the column stays at the top
			GridBagLayout grid = (GridBagLayout)getLayout();
			Component last = getComponent(getComponentCount() - 1);
			GridBagConstraints c = grid.getConstraints(last);
			c.weighty = 1;
			grid.setConstraints(last, c);
		}
	}

	/**
	 * Sets the layout that the layout attribute names.
	 */
	protected void initLayout(String style) {
		String layout = attributes.getString("layout");
		if("null".equals(layout)) {
			setLayout(null);
		}
		else if("border".equals(layout)) {
			setLayout(new BorderLayout());
		}
		else {
			setLayout(new GridBagLayout());
			constraints = null;
		}
	}

	/**
	 * Reads the style's properties under those already set, and shows the background colour.
	 */
	protected void applyStyle(String style) {
		if(style != null) {
			Properties properties = ResourceManager.getStyle(style);
			if(styleProperties == null) {
				styleProperties = properties;
			}
			else {
				for(Enumeration keys = properties.keys(); keys.hasMoreElements(); ) {
					Object key = keys.nextElement();
					if(!styleProperties.containsKey(key)) {
						styleProperties.put(key, properties.get(key));
					}
				}
			}
		}
		if(styleProperties != null && styleProperties.getProperty("container.background.color") != null) {
			try {
				setBackground(Color.decode(styleProperties.getProperty("container.background.color")));
			}
			catch(NumberFormatException e) {
				System.out.println("ContainerAwt: not a colour: " + styleProperties.getProperty("container.background.color"));
			}
		}
	}

	/**
	 * Builds a child for each item, into childItems; init then lays them out.
	 */
	protected void createChildren(CourseItemData[] items) {
		for(int i = 0; i < items.length; i++) {
			Component child = createComponent(items[i]);
			if(child != null) {
				childItems.addElement(child);
			}
		}
	}

	/**
	 * The component of an item's data, of the kind its names register (ComponentFactory), built
	 * by its init.
	 */
	protected Component createComponent(CourseItemData data) {
		return ComponentFactory.create(data);
	}

	/**
	 * Adds a child to the AWT container with the constraints of the layout.
	 */
	protected void addToLayout(Component child) {
		if(getLayout() instanceof GridBagLayout) {
			GridBagConstraints c = (GridBagConstraints)getGridBagConstraints().clone();
			c.insets = new Insets(getComponentCount() > 0 ? itemSpacing : 0, 0, 0, 0);
			add(child, c);
		}
		else if(getLayout() instanceof BorderLayout) {
			add(child, borderPosition(attributesOf(child).getString("position")));
		}
		else {
			add(child);
		}
	}

	private static String borderPosition(String position) {
		if("north".equalsIgnoreCase(position)) {
			return BorderLayout.NORTH;
		}
		if("south".equalsIgnoreCase(position)) {
			return BorderLayout.SOUTH;
		}
		if("east".equalsIgnoreCase(position)) {
			return BorderLayout.EAST;
		}
		if("west".equalsIgnoreCase(position)) {
			return BorderLayout.WEST;
		}
		return BorderLayout.CENTER;
	}

	private static ItemAttributes attributesOf(Component c) {
		if(c instanceof ContainerAwt) {
			return ((ContainerAwt)c).getAttributes();
		}
		if(c instanceof PageItemAwt) {
			return ((PageItemAwt)c).getAttributes();
		}
		return new ItemAttributes();
	}

	/**
	 * The constraints of a row of the column: full width, from the top left.
	 */
	public GridBagConstraints getGridBagConstraints() {
		if(constraints == null) {
			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.weightx = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.NORTHWEST;
		}
		return constraints;
	}

	/**
	 * The place of the container in a border layout (north, south, east, west or center).
	 */
	public void setPosition(String position) {
		attributes.setProperty("position", position);
	}

	/**
	 * Where a child of a null layout goes: its x, y, width and height attributes, its preferred
	 * size where a width or height is missing.
	 */
	private static Rectangle placement(Component child) {
		ItemAttributes a = attributesOf(child);
		int width = a.getInt("width");
		int height = a.getInt("height");
		if(width <= 0 || height <= 0) {
			Dimension preferred = child.getPreferredSize();
			width = width > 0 ? width : preferred.width;
			height = height > 0 ? height : preferred.height;
		}
		return new Rectangle(a.getInt("x"), a.getInt("y"), width, height);
	}

	public void doLayout() {
		if(getLayout() == null) {
			Component[] children = getComponents();
			for(int i = 0; i < children.length; i++) {
				children[i].setBounds(placement(children[i]));
			}
		}
		else {
			super.doLayout();
		}
	}

	/**
	 * With a null layout, the box that holds the placed children.
	 */
	public Dimension getPreferredSize() {
		if(getLayout() != null) {
			return super.getPreferredSize();
		}
		int width = 0;
		int height = 0;
		Component[] children = getComponents();
		for(int i = 0; i < children.length; i++) {
			Rectangle r = placement(children[i]);
			width = Math.max(width, r.x + r.width);
			height = Math.max(height, r.y + r.height);
		}
		return new Dimension(width + getInsets().right, height + getInsets().bottom);
	}

	public Insets getInsets() {
		return new Insets(margin, margin, margin, margin);
	}

	/**
	 * Fills the background of a container whose style gives it a colour.
	 */
	public void paint(Graphics g) {
		if(isBackgroundSet()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
	}

	/**
	 * Paints the container at once rather than waiting for a repaint.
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

	public ItemAttributes getAttributes() {
		return attributes;
	}

	public String getID() {
		return attributes.getString("id");
	}

	public String getCategory() {
		return attributes.getString("category");
	}

	public int getOrder() {
		return attributes.getInt("order");
	}

	public boolean isTextItem() {
		return false;
	}

	public boolean isContainerAwt() {
		return true;
	}

	public boolean isCaptionContainer() {
		return attributes.getBoolean("isCaptionContainer");
	}

	/**
	 * The container's items and containers.
	 */
	public Vector getChildComponents() {
		return childItems;
	}

	/**
	 * Every item of the container and of the containers in it, in order.
	 */
	public Vector getPageItems() {
		Vector items = new Vector();
		collectItems(this, items);
		return items;
	}

	private static void collectItems(ContainerAwt container, Vector items) {
		for(int i = 0; i < container.childItems.size(); i++) {
			Object child = container.childItems.elementAt(i);
			if(child instanceof PageItemAwt) {
				items.addElement(child);
			}
			else if(child instanceof ContainerAwt) {
				collectItems((ContainerAwt)child, items);
			}
		}
	}

	/**
	 * The height the layout asks for the container's content.
	 */
	public int getPreferredHeight() {
		return getPreferredSize().height;
	}

	public int getPreferredWidth() {
		return getPreferredSize().width;
	}

	/**
	 * The authored height, the height attribute; 0 when there is none.
	 */
	public int getAttrHeight() {
		return attributes.getInt("height");
	}

	/**
	 * The height the container takes on the page: its preferred height while it shows a child,
	 * otherwise 0.
	 */
	public int getDisplayHeight() {
		if(!isVisible()) {
			return 0;
		}
		for(int i = 0; i < childItems.size(); i++) {
			if(((Component)childItems.elementAt(i)).isVisible()) {
				return getPreferredHeight();
			}
		}
		return 0;
	}

	/**
	 * The page that holds the container; null while it is on none.
	 */
	public PageAwt getParentPage() {
		Container parent = getParent();
		while(parent != null && !(parent instanceof PageAwt)) {
			parent = parent.getParent();
		}
		return (PageAwt)parent;
	}

	/**
	 * The first item under root that the learner can reach with the keyboard: shown, enabled and
	 * focusable; null when there is none.
	 */
	public Component getFirstInteractiveItem(ContainerAwt root) {
		Vector children = root.getChildComponents();
		for(int i = 0; i < children.size(); i++) {
			Component child = (Component)children.elementAt(i);
			if(!child.isVisible()) {
				continue;
			}
			if(child instanceof ContainerAwt) {
				Component item = getFirstInteractiveItem((ContainerAwt)child);
				if(item != null) {
					return item;
				}
			}
			else if(child.isEnabled() && child.isFocusable()) {
				return child;
			}
		}
		return null;
	}

	/**
	 * What a screen reader says for the container: the texts of its shown items.
	 */
	public String getAccessibleText() {
		StringBuffer text = new StringBuffer();
		Vector items = getPageItems();
		for(int i = 0; i < items.size(); i++) {
			PageItemAwt item = (PageItemAwt)items.elementAt(i);
			String itemText = item.getAccessibleText();
			if(item.isVisible() && itemText != null && itemText.length() > 0) {
				if(text.length() > 0) {
					text.append(' ');
				}
				text.append(itemText);
			}
		}
		return text.toString();
	}

	/**
	 * Frees what the children hold while the page is shown.
	 */
	public void freePageResources() {
		for(int i = 0; i < childItems.size(); i++) {
			Object child = childItems.elementAt(i);
			if(child instanceof PageItemAwt) {
				((PageItemAwt)child).freePageResources();
			}
			else if(child instanceof ContainerAwt) {
				((ContainerAwt)child).freePageResources();
			}
		}
	}

	/**
	 * Frees the children and removes them.
	 */
	public void freeAllResources() {
		for(int i = 0; i < childItems.size(); i++) {
			Object child = childItems.elementAt(i);
			if(child instanceof PageItemAwt) {
				((PageItemAwt)child).freeAllResources();
			}
			else if(child instanceof ContainerAwt) {
				((ContainerAwt)child).freeAllResources();
			}
		}
		removeAll();
		childItems.removeAllElements();
		itemList.removeAllElements();
	}
}
