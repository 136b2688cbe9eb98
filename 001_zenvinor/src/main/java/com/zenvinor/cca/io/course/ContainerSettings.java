package com.zenvinor.cca.io.course;

import com.zenvinor.cca.io.courseinterface.PageItemData;

/**
 * The data of a container: its attributes (id, style, name, layout, ...) and its items.
 */
public class ContainerSettings extends PageItemData {

	public void setProperty(String key, String value) {
		setAttribute(key, value);
	}
}
