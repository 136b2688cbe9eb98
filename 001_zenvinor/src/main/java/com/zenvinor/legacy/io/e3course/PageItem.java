/*
 * Describes one item on a page: its type code, bounds, media source, text data, numeric value,
 * visibility and counters. It builds the matching AWT view for that item. createView maps the
 * integer type to a view class and picks an accessibility variant for some types when
 * accessibility and SECTION_508_MODE are both on. A few types are built through argument-taking
 * constructors, and the rest are built through a no-arg constructor and then set up step by step.
 * loadContent and saveContent fetch the item's media for its view. isLocked marks the types whose
 * content is the stored integer value instead of media.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.awt.HyperlinkTextPageItemFactory;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.io.AudioTrack;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.ContentSource;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

public class PageItem implements Cloneable, PageItemInfo {

	/**
	 * Read once per instance at construction, and used only to decide whether media failures are
	 * printed.
	 */
	final boolean debug = Settings.getInstance().getBoolean("DEBUG");

	String caption;
	Rectangle bounds;
	public ContentSource media;
	String data;
	int itemType;
	int value;
	boolean checked;
	boolean visible;
	boolean animated = false;

	Counter children[];

	/**
	 * Class objects for the reflective constructor signatures are loaded on first use and then
	 * reused. loadClass throws NoClassDefFoundError, which createView's catch of Exception does
	 * not catch.
	 */
	static Class pageClass, coursePageItemClass, pageItemInfoClass, rectangleClass;
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	/**
	 * Passes the item's own media as the metadata. loadContent already turns IOException into a
	 * null result.
	 */
	public Object copyContent() throws IOException {
		return this.loadContent(media);
	}

	/**
	 * Locked types return their value boxed as an Integer even when media is set. For example,
	 * type 5 with value 3 gives Integer 3. Otherwise a null media field gives null.
	 */
	public Object loadContent(ContentSource metadata) {

		Object object = null;
		if (isLocked()) {
			object = new Integer(value);
		} else if (media != null) {
			try {
				// With DISABLE_ANIMATION set, an animated item asks for a reader first. It falls
				// back to the raw stream only when the result equals the shared placeholder image.
				if (Settings.getInstance().getBoolean("DISABLE_ANIMATION") && this.animated) {
					object = metadata.openReader();
					// fall back to the stream when only the placeholder
					// image came back
					if (((ImageData) object).equals(ImageLoader
							.getPlaceholderImage())) {
						object = metadata.openStream();
					}
				} else {
					// Audio tracks hand back their clips instead of a stream.
					if (metadata instanceof AudioTrack) {
						object = ((AudioTrack) metadata).getClips();
					} else {
						object = metadata.openStream();
					}
				}
			}
			catch (IOException ex) {
				object = null;
				if (debug) {
					System.out.println("Failed to get media: "
							+ media.getPath());
					ex.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * Opens the media with openContent(false). Null media or an IOException gives null.
	 */
	public Object saveContent() throws IOException {

		Object object = null;
		if (media != null) {
			try {
				object = media.openContent(false);
			}
			catch (IOException ex) {
				object = null;
				if (debug) {
					System.out.println("Failed to get media: "
							+ media.getPath());
					ex.printStackTrace();
				}

			}
		}

		return object;

	}


    /**
     * Returns the media only when it is also an AudioSource, and null otherwise.
     */
    public AudioSource getStats() {
        if (media instanceof AudioSource)
            return (AudioSource) media;
        else
            return null;

    }

	public void setTitle(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return caption;
	}

	public void setEnabled(boolean state) {
		visible = state;
	}

	/**
	 * Sets the type code that createView and isLocked switch on.
	 */
	public void setIndex(int type) {
		itemType = type;
	}

	public void setBounds(Rectangle r) {
		bounds = r;

	}

	/**
	 * This value is returned by getLevel and by loadContent for locked types.
	 */
	public void setKind(int value) {
		this.value = value;

	}

	public void setSource(ContentSource source) {
		media = source;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public int getIndex() {
		return itemType;
	}

	public boolean isEnabled() {
		return checked;
	}

	public boolean isVisible() {
		return visible;
	}

	public Counter[] getCounters() {
		return children;
	}

	public void setChildren(Counter[] c) {
		children = c;
	}

	/**
	 * A kind of -1 keeps the current value, while any other kind replaces it. For example, kind 3
	 * sets value to 3.
	 */
	public void initialize(boolean en, int type, ContentSource mediaArg,
			Rectangle rect, int kind) {
		visible = en;
		itemType = type;
		media = mediaArg;
		bounds = rect;
		if (kind != -1)
			value = kind;
	}

	public PageItem() {
	}

	/**
	 * The clone is shallow: bounds, media and the children array are shared with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public PageItem2 createView(Rectangle r, com.zenvinor.legacy.awt.Page page) {

		PageItem2 result = null;
		String className = null;
		boolean accessable = false;
		// Accessibility variants are used only when the player has accessibility enabled and
		// SECTION_508_MODE is true.
		if(PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")){
			accessable = true;
		}
		try {

			switch (itemType) {

			case 0:
			case 7:
			case 26:
			case 27:
			case 28:
				// Text whose data starts with "|y 1 " uses TitleTextItem, even in accessibility mode.
				if(data != null && data.startsWith("|y 1 ")){
					className = "com.zenvinor.legacy.awt.TitleTextItem";
				}else if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.TopicTextItem";
				}else{
					className = "com.zenvinor.legacy.awt.TextItem";
				}
				// Text types are built directly through a (Rectangle, PageItemInfo) constructor,
				// so the generic path below skips them.
				result = (PageItem2) DynamicClassHelper.createInstance(
						new Class[] {
								rectangleClass == null ? rectangleClass = loadClass("java.awt.Rectangle")
										: rectangleClass,
								pageItemInfoClass == null ? pageItemInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageItemInfo")
										: pageItemInfoClass }, new Object[] { r, this },
						className);
				break;
			// Image types only choose a class here, and the generic path below builds them.
			case 1:
			case 8:
			case 17:
			case 24:
				
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.AccessibleImageItem";
				}else{
					className = "com.zenvinor.legacy.awt.ImageItem";
				}				
				break;
			case 4:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.NamedItem";
				}else{
					className = "com.zenvinor.legacy.awt.PopupTextItem";
				}				
				
				// Type 4 uses a (Rectangle, PageItemInfo, boolean, boolean) constructor. It passes
				// FALSE, FALSE on assessment pages and TRUE, TRUE elsewhere.
				if (page instanceof AssessmentPage) {
					result = (PageItem2) DynamicClassHelper.createInstance(
							new Class[] {
									rectangleClass == null ? rectangleClass = loadClass("java.awt.Rectangle")
											: rectangleClass,
									pageItemInfoClass == null ? pageItemInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageItemInfo")
											: pageItemInfoClass, boolean.class,
									boolean.class }, new Object[] { r, this,
									Boolean.FALSE, Boolean.FALSE },
							className);
					
				} else {
					result = (PageItem2) DynamicClassHelper.createInstance(
							new Class[] {
									rectangleClass == null ? rectangleClass = loadClass("java.awt.Rectangle")
											: rectangleClass,
									pageItemInfoClass == null ? pageItemInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageItemInfo")
											: pageItemInfoClass, boolean.class,
									boolean.class }, new Object[] { r, this,
									Boolean.TRUE, Boolean.TRUE },
							className);
				}
				break;
			case 5:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.AccessibleButton";
				}else{
					className = "com.zenvinor.legacy.awt.ButtonFilteredItem";
				}
				break;
			case 9:
				className = "com.zenvinor.legacy.awt.BorderedPanel";
				break;
			case 10:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.AssessmentCheckBox";
				}else{
					className = "com.zenvinor.legacy.awt.ToolboxButton";
				}
				break;

			case 11:

				className = "com.zenvinor.legacy.awt.PageBadgeLabel";
				break;
			case 12:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.AccessibleTextField";
				}else{					
					className = "com.zenvinor.legacy.awt.FeedbackItem";
				}				
				break;
			case 13:

				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.NotifyingComponent";
				}else{
					className = "com.zenvinor.legacy.awt.NotifyingBase";
				}
				break;

			case 14:
				className = "com.zenvinor.legacy.awt.TextEntryItem";
				break;
			case 15:
				className = "com.zenvinor.legacy.awt.DissolveTransitionItem";
				break;

			case 16:
				className = "com.zenvinor.legacy.awt.SimpleItem";
				break;

			case 18:
				
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.FocusableText";
				}else{
					className = "com.zenvinor.legacy.awt.FocusableItem";
				}				
				
				break;

			// Type 20 is always a plain TextItem with no accessibility variant.
			case 20:
				result = new TextItem(r, this);
				break;

			case 21:
				className = "com.zenvinor.legacy.awt.AudioPlaybackItem";
				break;

			case 22:
				className = "com.zenvinor.legacy.awt.RatingControl";
				break;

			case 23:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.AccessibleButton";
				}else{
					className = "com.zenvinor.legacy.awt.ButtonFilteredItem";
				}					
				break;

			case 25:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.CheckItem";
				}else{
					className = "com.zenvinor.legacy.awt.DualImageButton";
				}					
				break;

			case 29:
				className = "com.zenvinor.legacy.awt.AnimatedImageItem";
				break;

			case 30:
				className = "com.zenvinor.legacy.awt.AnimatedContent";
				break;

			case 31:
				// Type 31 comes from the hyperlink factory, given the bounds and this item.
				result = HyperlinkTextPageItemFactory.getInstance().createItem(
						new Object[] { r, this });
				break;

			case 32:
				className = "com.zenvinor.legacy.awt.CourseTextEntryItem";
				break;

			case 33:
				className = "com.zenvinor.legacy.awt.TitleTextItem";
				// Types 33 and 34 are built directly and have no accessibility variant.
				result = (PageItem2) DynamicClassHelper.createInstance(
						new Class[] {
								rectangleClass == null ? rectangleClass = loadClass("java.awt.Rectangle")
										: rectangleClass,
								pageItemInfoClass == null ? pageItemInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageItemInfo")
										: pageItemInfoClass }, new Object[] { r, this },
						className);
				break;

			case 34:
				className = "com.zenvinor.legacy.awt.CourseTitleItem";
				result = (PageItem2) DynamicClassHelper
						.createInstance(
								new Class[] {
										rectangleClass == null ? rectangleClass = loadClass("java.awt.Rectangle")
												: rectangleClass,
										pageItemInfoClass == null ? pageItemInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageItemInfo")
												: pageItemInfoClass },
								new Object[] { r, this }, className);
				break;
			case 35:
				className = "com.zenvinor.legacy.awt.DissolveComponent";
				break;

			case 36:
				{
				className = "com.zenvinor.legacy.awt.assess.FeedbackTextItem";
				// Type 36 also takes the page, through a (Rectangle, PageItemInfo, Page)
				// constructor.
				result = (PageItem2) DynamicClassHelper.createInstance(
						new Class[] {
								rectangleClass == null ? rectangleClass = loadClass("java.awt.Rectangle")
										: rectangleClass,
								pageItemInfoClass == null ? pageItemInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageItemInfo")
										: pageItemInfoClass,
										pageClass == null ? pageClass = loadClass("com.zenvinor.legacy.awt.Page")
												: pageClass
										},
										new Object[] {
											r,
											this,
											page
										},
						className);
					break;
				}

			case 37:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.TextFieldItem";
				}else{
					className = "com.zenvinor.legacy.awt.LearningPointsPanel";
				}
				break;

			case 38:
				className = "com.zenvinor.legacy.awt.assess.AssessmentIndexPageItem";
				break;

			case 39:
				className = "com.zenvinor.legacy.awt.ItemPanel";
				break;

			case 40:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.AssessmentNextButton";
				}else{
					className = "com.zenvinor.legacy.awt.NextTopicButton";
				}								
				
				break;

			case 41:
				if(accessable){
					className = "com.zenvinor.legacy.awt.accessibility.ResizableButton";
				}else{
					className = "com.zenvinor.legacy.awt.ImageButton";
				}					
				break;

			// Unknown types are logged and get a plain PageItem2 from the generic path.
			default:
				System.out.println("warning: unknown item type " + itemType);
				className = "com.zenvinor.legacy.awt.PageItem2";
				break;

			}

			// item types not built above are created through their no-arg
			// constructor and set up here
			if ((itemType != 0)
					&& (itemType != 7)
					&& (itemType != 26)
					&& (itemType != 27)
					&& (itemType != 28)
					&& (itemType != 4)
					&& (itemType != 20)
					&& (itemType != 31)
					&& (itemType != 33)
					&& (itemType != 34)
					&& (itemType != 36)
			) {
				// The view gets its item, bounds, visibility (both setVisible and visibleFlag) and
				// page before loadResources runs last.
				result = (PageItem2) Class.forName(className)
						.newInstance();
				result.setCourseItem(this);
				result.setBounds(r);
				result.setVisible(visible);
				result.visibleFlag = visible;
				result.setPage(page);
				result.loadResources();
			}

		} catch (IOException e1) {

			System.out.println("Error loading image");

		} catch (Exception e2) {

			// A class that cannot be found or instantiated leaves result null unless an earlier
			// step already set it.
			e2.printStackTrace();
			System.out.println("Exception creating class " + className);

		}

		return result;
	}

	public int getLevel() { return value; }

	/**
	 * data is also the text that createView checks for the "|y 1 " prefix.
	 */
	public String getTitle() { return data; }

	/**
	 * Copies the Vector into a new array. An element that is not a Counter throws
	 * ArrayStoreException.
	 */
	public void setChildren(Vector values) {
		children = new Counter[values.size()];
		values.copyInto(children);
	}
	/**
	 * Lists the types whose content is their integer value. For example, type 25 returns true and
	 * type 0 returns false.
	 */
	public boolean isLocked() {
		switch (itemType){
		case 5 :
		case 8 :
		case 10 :
		case 11 :
		case 12 :
		case 13 :
		case 16 :
		case 19 :
		case 22 :
		case 23 :
		case 24 :
		case 25 :
		case 40 :
		case 41 :
			return true;
		default :
			return false;
		}
	}
}
