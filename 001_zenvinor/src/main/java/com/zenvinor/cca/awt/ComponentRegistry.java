package com.zenvinor.cca.awt;

import java.util.Hashtable;

/**
 * The kinds of pages, containers and items that the factory builds, by the names that the
 * templates give them: the type attribute of a template, a container or an item (text_page,
 * text_item, ...), else the name of the template or of a container (one that a page builds
 * itself, say). A kind is registered by a row of KINDS; a name that no row holds is built as the
 * plain PageAwt, ContainerAwt or PageItemAwt. The classes are loaded on first use; clear forgets
 * them.
 */
public class ComponentRegistry {

	/**
	 * Kind name, class name.
	 */
	private static final String[][] KINDS = {
		{ "text_item", "com.zenvinor.cca.awt.item.TextItem2" },
		{ "titled_container", "com.zenvinor.cca.awt.container.accessibility.TitledContainerAwtAccessible" },
		{ "roleplay_page", "com.zenvinor.cca.awt.container.templatePage.accessibility.AccessibleReadOrderPage" },
		{ "roleplay_branch_page", "com.zenvinor.cca.awt.container.templatePage.accessibility.AccessibleMarkedPage" },
		{ "roleplay_response", "com.zenvinor.cca.awt.item.RoleplayResponseItem" },
		{ "multiple_choice_page", "com.zenvinor.cca.awt.container.templatePage.MultipleChoicePage" },
		{ "test_status_page", "com.zenvinor.cca.awt.assess.TestStatusPage" },
		{ "teststatus_header_container", "com.zenvinor.cca.awt.assess.accessibility.AccessibleListItem" },
		{ "teststatus_assess_container", "com.zenvinor.cca.awt.assess.accessibility.AccessibleDetailItem" },
		{ "graphic_item", "com.zenvinor.cca.awt.item.accessibility.ImageTextAccessible" },
		{ "button_item", "com.zenvinor.cca.awt.item.accessibility.SimpleButtonItemAcc" },
		{ "checkbox_item", "com.zenvinor.cca.awt.item.accessibility.CheckBoxItemAccessible" },
		{ "choice_item", "com.zenvinor.cca.awt.item.accessibility.ChoiceItemAccessible" },
		{ "radio_item", "com.zenvinor.cca.awt.item.accessibility.RadioButtonAccessible2" },
		{ "input_text_item", "com.zenvinor.cca.awt.item.accessibility.InputTextAccessible" },
		{ "link_item", "com.zenvinor.cca.awt.item.accessibility.LinkItemAccessible" },
	};

	private static ComponentRegistry instance = null;

	/**
	 * Kind name to the Class loaded for it.
	 */
	private Hashtable classes = new Hashtable();

	public static synchronized ComponentRegistry getInstance() {
		if(instance == null) {
			instance = new ComponentRegistry();
		}
		return instance;
	}

	/**
	 * The class of the kind; null for a name that no row registers or whose class can't be
	 * loaded.
	 */
	public synchronized Class getComponentClass(String kind) {
		if(kind == null) {
			return null;
		}
		Class type = (Class)classes.get(kind);
		if(type == null) {
			for(int i = 0; i < KINDS.length && type == null; i++) {
				if(KINDS[i][0].equals(kind)) {
					type = AwtUtil.loadClass(KINDS[i][1]);
				}
			}
			if(type != null) {
				classes.put(kind, type);
			}
		}
		return type;
	}

	/**
	 * Forgets the classes loaded, as the renderer releases everything.
	 */
	public synchronized void clear() {
		classes.clear();
	}
}
