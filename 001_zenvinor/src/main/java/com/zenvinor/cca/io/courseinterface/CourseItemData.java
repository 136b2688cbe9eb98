package com.zenvinor.cca.io.courseinterface;

import com.zenvinor.shared.io.TextUtil;

import java.util.Properties;

/**
 * The data of one item or container: its attributes (id, type, name, category, the value and
 * whatever else the item reads), its behaviours and, for a container, its items.
 */
public class CourseItemData implements CourseInterface {

	private ItemAttributes attributes = new ItemAttributes();
	private CourseItemData[] items = new CourseItemData[0];
	private Behavior[] behaviors = new Behavior[0];

	public ItemAttributes getAttributes() {
		return attributes;
	}

	public ItemAttributes getItemAttributes() {
		return attributes;
	}

	/**
	 * The attributes as a table; what is put in it before the item's init is read there.
	 */
	public Properties getProperties() {
		return attributes;
	}

	/**
	 * The data itself.
	 */
	public CourseItemData getData() {
		return this;
	}

	public String getString(String key) {
		return attributes.getString(key);
	}

	public String findString(String key) {
		return attributes.getString(key);
	}

	public void setAttribute(String key, String value) {
		attributes.setProperty(key, value);
	}

	public String getId() {
		return getString("id");
	}

	public String getName() {
		return getString("name");
	}

	public String getCategory() {
		return getString("category");
	}

	public String getType() {
		return getString("type");
	}

	public void setType(String type) {
		setAttribute("type", type);
	}

	/**
	 * The text of an item is its value attribute.
	 */
	public void setText(Object text) {
		setAttribute("value", String.valueOf(text));
	}

	/**
	 * The text without its markup; null when the item has none.
	 */
	public String getPlainText() {
		return TextUtil.toPlainText(getString("value"));
	}

	public CourseItemData[] getItems() {
		return items;
	}

	public void setItems(CourseItemData[] items) {
		this.items = items;
	}

	public Behavior[] getBehaviors() {
		return behaviors;
	}

	public void setBehaviors(Behavior[] behaviors) {
		this.behaviors = behaviors;
	}
}
