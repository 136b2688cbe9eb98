/*
 * Builds one caption bubble as a chain of course components, one per asset row, with each
 * component the only child of the one before. The chain is turned into AWT containers, and within
 * it the code finds the caption container and the text item whose id is parameters[1]. That
 * container is placed in a panel inside a CaptionFrame, sized from the player's mainPanel10x7
 * width and the root container's extended maximum height. All of this happens in the constructor,
 * and the set is identified by a key built from the same inputs.
 */
package com.zenvinor.cca.synergy.player;

import com.zenvinor.cca.awt.AwtPanel;
import com.zenvinor.cca.awt.AwtUtil;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.PageItem3;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.io.course.CourseNodeData;
import com.zenvinor.cca.io.course.TopicEntry;
import com.zenvinor.cca.io.courseinterface.CourseNode;
import com.zenvinor.cca.util.ComponentUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * Class that knows how to lay out a caption
 * bubble and return a reference to the textItem
 * that actually needs changed in this layout.
 */
public class CaptionSet {

	private String[] parameters;
	private com.zenvinor.cca.awt.container.ContainerAwt rootContainer;
	private com.zenvinor.cca.awt.container.ContainerAwt captionContainer;
	private TextItem2 captionItem;
	private String itemId;
	private String captionKey;

	/**
	 * Read by CaptionFrame to compute the frame's preferred size.
	 */
	private int width, maxHeight;
	AwtPanel rootPanel;
	JFrame frame;

	private String[][] captionData = null;	

	/**
	 * Static accessors that give CaptionFrame the size fields.
	 */
	static int getMaxHeight(CaptionSet x0) {
		return x0.maxHeight;
	}

	static int getWidth(CaptionSet x0) {
		return x0.width;
	}
	
	public void dispose() {

		// A second call does nothing, because frame is set to null.
		if(frame != null) {
			frame.removeAll();
			frame.dispose();
			frame = null;
		}
	}

	/**
	 * Two sets are equal when their keys match, which is consistent with hashCode.
	 */
	public boolean equals(Object otherObject) {

		boolean isEqual = false;

		if(otherObject != null) {
			isEqual =
				((CaptionSet)otherObject).getKey().equals(this.captionKey);
		}
		return(isEqual);
	}

	public int hashCode() {
		return(this.captionKey.hashCode());
	}

	/**
	 * pack recomputes the frame size from CaptionFrame's preferred size before the frame is shown.
	 */
	public void show() {
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Searches only the container's direct page items and returns null when no id matches.
	 */
	public PageItem3 findItem(
			com.zenvinor.cca.awt.container.ContainerAwt container,
			String id) {

		PageItem3 itemRef = null;
		Enumeration kids = container.getPageItems().elements();
		while(kids.hasMoreElements()) {
			PageItem3 item = (PageItem3)kids.nextElement();
			if(item.getID().equals(id)) {
				itemRef = item;
				break;
			}
		}

		return(itemRef);
	}

	/**
	 * Depth-first search. Returns the root itself if it is a caption container, otherwise the
	 * first match found among its child containers in order. Returns null when there are no
	 * children or no match.
	 */
	private com.zenvinor.cca.awt.container.ContainerAwt
			findCaptionContainer(
					com.zenvinor.cca.awt.container.ContainerAwt rootContainer) {

		com.zenvinor.cca.awt.container.ContainerAwt captionContainer = null;
		if(rootContainer.isCaptionContainer()) {
			captionContainer = rootContainer;
		}
		else {
			if(rootContainer.getChildComponents() == null) {
				return(null);
			}
			Enumeration kids = rootContainer.getChildComponents().elements();
			PageItem3 child;
			while(kids.hasMoreElements()) {
				child = (PageItem3)kids.nextElement();
				if(child.isContainerAwt()) {
					captionContainer = findCaptionContainer(
							(ContainerAwt)child);
				}
				if(captionContainer != null) {
					break;
				}
			}
		}
		return(captionContainer);
	}

	private void addTopicPath(
			CourseNodeData topComponent) {

		TopicEntry[] topicPathData =
			new TopicEntry[1];

		// Parameters are read as course id, prefix, language key and culture key, and together
		// they give a single topic entry.
		String courseId = this.parameters[0];
		String prefix = this.parameters[1];
		String languageKey = this.parameters[2];
		String cultureKey = this.parameters[3];
		topicPathData[0] =
			ComponentUtil.createTopicEntry(courseId, cultureKey, prefix, languageKey);

		topComponent.setTopics(topicPathData);
		topComponent.setAttribute(
				"topicPath",
				"topic");
	}

	/**
	 * Returns the key of this caption set.
	 */
	public String getKey() {
		return(this.captionKey);
	}

	/**
	 * Provides access to the actual generated caption panel
	 * layout.
	 */
	public AwtPanel getRootPanel() {
		return(this.rootPanel);
	}

	/**
	 * Returns a TextItem to be used in rendering the caption.
	 */
	public TextItem2 getCaptionItem() {
		return(captionItem);
	}

	/**
	 * Builds the key from the asset rows and the parameters.
	 */
	public static String buildKey(
				String[][] assets,
				String[] parameters) {

		// Example: rows {"a","b","c"} and {"d","e","f"} with parameters {"c1","t","en","US"} give
		// "a.b.c/d.e.f/c1.t.en.US". Each row needs at least three entries, and parameters needs at
		// least four.
		String thisKey = "";
		for(int i = 0; i < assets.length; i++) {
			String[] theseAssets = (String[])assets[i];
			String theComponentKeyName = theseAssets[0];
			String theAdapterString = theseAssets[1];
			String theTemplateString = theseAssets[2];
			if(!thisKey.equals("")) {
				thisKey += "/";
			}

			thisKey +=
				theComponentKeyName + "." +
				theAdapterString + "." +
				theTemplateString;
		}

		String courseId = parameters[0];
		String topic = parameters[1];
		String languageKey = parameters[2];
		String cultureKey = parameters[3];

		thisKey +=
			"/" + courseId + "." + topic + "." +
			languageKey + "." + cultureKey;

		return(thisKey);
	}

	/**
	 * Assembles the eventual caption panel layout,
	 * and positions it in the enclosing frame.
	 */
	private void build() {

		CourseNodeData topComponent = null;
		CourseNodeData lastComponent = null;

		// Computed from the same inputs as the key CaptionManager looks up, so the two match.
		this.captionKey = buildKey(this.captionData, this.parameters);

		for (int i = 0; i < this.captionData.length; i++) {

			String[] theseAssets =
				(String[])captionData[i];

			String theCollectionId = theseAssets[0];
			String theComponentKeyName = theseAssets[1];
			String theAdapterString = theseAssets[2];

			CourseNodeData thisComponent =
				ComponentUtil.createComponent(
						theCollectionId,
						theComponentKeyName,
						theAdapterString);

			// The first row becomes the root and only the last row receives the topic path. With a
			// single row, the same component is both.
			if(i == 0) {
				topComponent = thisComponent;
			}

			if(i == (this.captionData.length - 1)) {
				addTopicPath(
						thisComponent);
			}

			// Each component becomes the sole child of the previous one, so the rows form a single
			// nested chain.
			if(lastComponent != null) {
				lastComponent.setChildren(
						new CourseNode[] { thisComponent });
			}

			lastComponent = thisComponent;
		}

		this.rootContainer =
			(ContainerAwt)AwtUtil.createAwt(topComponent);

		this.captionContainer =
			findCaptionContainer(this.rootContainer);

		// Get the textItem from the container
		//
		this.itemId = this.parameters[1];
		// parameters[1] serves both as the topic prefix and as the id of the caption text item.
		this.captionItem =
			(TextItem2)findItem(this.captionContainer, this.itemId);

		// Size from the mainPanel10x7 width and the extended max height:
		//
		this.width =
			PlayerContext.getInt("mainPanel10x7.width");

		// The height comes from the root container's attributes, not from the caption container's.
		this.maxHeight =
			this.rootContainer.getAttributes().getInt("height.extended.max");
		
		// Lay out the caption container in its own panel and frame.
		//

		this.captionContainer.setBounds(0, 0, this.width, this.maxHeight);

		this.rootPanel =
			new AwtPanel();

		this.rootPanel.setLayout(null);
		// Both the caption container and the panel sit at the origin with the full width and
		// maximum height, because their layouts are null.
		this.rootPanel.setBounds(0, 0, this.width, this.maxHeight);

		this.rootPanel.add(this.captionContainer);

		// The frame reads width and maxHeight back through the static accessors, so both must be
		// set before pack.
		this.frame =
			new CaptionFrame(this);
		
		this.frame.setLayout(null);
		this.frame.getContentPane().add(this.rootPanel);
		this.frame.pack();
	}

	/**
	 * Fields are reset and then build runs, so constructing a set creates its AWT components and
	 * frame at once.
	 */
	public CaptionSet(String[][] assets, String[] parameters) {

		super();

		this.parameters =
			null;

		this.rootContainer =
			null;

		this.captionContainer =
			null;

		this.captionItem =
			null;

		this.itemId =
			null;

		this.captionKey =
			null;

		this.width =
			0;

		this.maxHeight =
			0;

		this.rootPanel =
			null;

		this.frame =
			null;

		this.captionData =
			assets;

		this.parameters =
			parameters;

		build();
	}
}
