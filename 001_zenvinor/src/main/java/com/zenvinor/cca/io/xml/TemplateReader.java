package com.zenvinor.cca.io.xml;

import com.zenvinor.cca.io.course.BasicItemData;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.courseinterface.Behavior;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.io.courseinterface.PageItemData;
import com.zenvinor.shared.io.xml.XmlElement;
import com.zenvinor.shared.player.PlayerContext;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a page template of the player's assets/templates/:
 * <pre>
 * &lt;template name="text_standard" type="text_page" layout="null"&gt;
 *   &lt;container id="text_item_container" layout="grid" x="20" y="20" width="760" height="520"&gt;
 *     &lt;item id="stem" type="text_item" category="stem"&gt;
 *       &lt;behavior event="clickOnShow" target="..."/&gt;
 *     &lt;/item&gt;
 *   &lt;/container&gt;
 * &lt;/template&gt;
 * </pre>
 * Every attribute of an element becomes an attribute of its data. The template is read once and
 * fills the data of each page that uses it.
 */
public class TemplateReader {

	private XmlElement template;

	/**
	 * Throws when the template can't be read.
	 */
	public TemplateReader(PlayerContext player, String url) throws IOException {
		template = PageReader.parse(player, url);
	}

	/**
	 * Fills the data of a page from the template and the page element (PageReader.getPageContent):
	 * the page's attributes are the template element's with the page element's over them, and
	 * courseId; its items are the template's. topicDir (the course's output folder) and
	 * templateCache (the templates read so far) are not needed by a page of this format.
	 */
	public void populate(CourseItemData pageData, XmlElement content, String topicDir,
			Hashtable templateCache, String courseId) {
		Hashtable pageItems = new Hashtable();
		for(Enumeration e = content.getChildren(); e.hasMoreElements(); ) {
			XmlElement item = (XmlElement)e.nextElement();
			if(item.getAttribute("id") != null) {
				pageItems.put(item.getAttribute("id"), item);
			}
		}
		read(pageData, template, pageItems);
		pageData.getAttributes().putAll(content.getAttributes());
		pageData.setAttribute("courseId", courseId);
	}

	/**
	 * Reads an element into data: its attributes, its behavior elements as behaviours, and its
	 * other child elements as items, a container element as ContainerSettings and any other as
	 * BasicItemData. The page item (of pageItems) with the element's id adds its attributes over
	 * the element's, and its behaviours after the element's.
	 */
	public static void read(CourseItemData data, XmlElement element, Hashtable pageItems) {
		data.getAttributes().putAll(element.getAttributes());
		Vector items = new Vector();
		Vector behaviors = new Vector();
		readChildren(element, pageItems, items, behaviors);
		String id = element.getAttribute("id");
		XmlElement pageItem = id != null ? (XmlElement)pageItems.get(id) : null;
		if(pageItem != null) {
			data.getAttributes().putAll(pageItem.getAttributes());
			readChildren(pageItem, pageItems, null, behaviors);
		}
		PageItemData[] itemArray = new PageItemData[items.size()];
		items.copyInto(itemArray);
		data.setItems(itemArray);
		Behavior[] behaviorArray = new Behavior[behaviors.size()];
		behaviors.copyInto(behaviorArray);
		data.setBehaviors(behaviorArray);
	}

	/**
	 * With items null, only the behaviours are read.
	 */
	private static void readChildren(XmlElement element, Hashtable pageItems, Vector items, Vector behaviors) {
		for(Enumeration e = element.getChildren(); e.hasMoreElements(); ) {
			XmlElement child = (XmlElement)e.nextElement();
			if(child.getTagName().equals("behavior")) {
				behaviors.addElement(new Behavior(child.getAttribute("event"), child.getAttribute("target")));
			}
			else if(items != null) {
				PageItemData item = child.getTagName().equals("container")
					? (PageItemData)new ContainerSettings() : new BasicItemData();
				read(item, child, pageItems);
				items.addElement(item);
			}
		}
	}
}
