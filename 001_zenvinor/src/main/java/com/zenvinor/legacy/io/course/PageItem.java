/*
 * Models one element on a page: a type code, bounds, visibility, a media source, an item id,
 * branch behaviors and text. readFrom fills these fields from the stream in a fixed order, passes
 * the text to the media for text types and then deactivates repeated branches. createView maps the
 * type code to a PageItem2 component class. Some types are built through constructors that take
 * arguments; the rest are created by name with no arguments and then given this item, the bounds,
 * the visibility and the page. loadContent, copyContent and saveContent open the item's media,
 * except that locked types yield their item id instead.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.awt.HyperlinkTextPageItemFactory;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.assess.AssessmentPage;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.ValueCourseAsset;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.ContentSource;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.DynamicClassHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

public class PageItem extends SerializedObject implements PageItemInfo, Cloneable {

	// STRINGS THAT ARE READ FROM THE STREAM
	protected String		formatVersion;
	/**
	 * Read from the stream and returned by getTitle; a leading "|y 1 " makes createView pick a
	 * title component, and text types hand it to their media.
	 */
	protected String		itemText;
	protected String		textC;

	/**
	 * Set by Page.readFrom for type 1 items; loadContent then first tries the reader and only
	 * falls back to the stream if it gets the placeholder image.
	 */
	public boolean animationDisabled = false;

	/**
	 * Returned by getLevel and, for locked types, by loadContent in place of content.
	 */
	protected int itemId;
	/**
	 * Set by setTitle and read by getDescription, and never read from the stream.
	 */
	protected transient String transientText;
	public boolean enabled = false;

	// BEAN VARIABLES
	public boolean		visible;
	/**
	 * Decides the component class in createView, the locked state in isLocked and the text
	 * handling in readFrom.
	 */
	public int			type;
	public Rectangle	bounds;
	public ItemBehavior2[]	branchArray;
	public ContentSource media;

	public Rectangle getBounds() {
		return this.bounds;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setTitle(String s) {
		this.transientText = s;
	}

	public String getDescription() {
		return transientText;
	}

	public Counter[] getCounters() {
		return this.branchArray;
	}

	public void setBranchArray(Counter[] array) {
		// The array's runtime type must be ItemBehavior2[], not merely a Counter[] that holds
		// ItemBehavior2 objects, or the cast throws.
		this.branchArray = (ItemBehavior2[])array;
	}

	public int getIndex() {
		return this.type;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setEnabled(boolean visibleFlag) {
		this.visible = visibleFlag;
	}

	public PageItem() {
		// The default of "2" makes a non-deserialized item behave like current-format data, where
		// enabled is present.
		formatVersion = "2";
	}

	public void setIndex(int type) {
		this.type = type;
	}

	// SET THE MEDIA ASSET OF THIS ITEM
	public void setSource(ContentSource media) {
		this.media = media;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public void setKind(int itemId) {
		this.itemId = itemId;
	}

	public int getLevel() {
		return this.itemId;
	}

	public String getTitle() {
		return this.itemText;
	}

	/**
	 * Vector.copyInto throws ArrayStoreException if any element is not an ItemBehavior2.
	 */
	public void setChildren(Vector vector) {
		this.branchArray = new ItemBehavior2[vector.size()];
		vector.copyInto(this.branchArray);
	}

	/**
	 * clone
	 * Derived from Object base class.  Use the super() clone method.
	**/
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares bounds, branchArray and media
		// with this item.
		return super.clone();
	}

	/**
	 * createView
	 * Create the AWT component for this item based on its type.  In 508 mode
	 * the accessible component is chosen where there is one.
	 */
	public PageItem2 createView(Rectangle rectangle, com.zenvinor.legacy.awt.Page page) {
		PageItem2 view = null;
		String s = null;
		// Set only when the accessibility switch and the SECTION_508_MODE setting are both on.
		boolean accessible = false;
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			accessible = true;
		}
		try {
			switch (this.type) {
				case 0:
				case 7:
				case 26:
				case 27:
				case 28:
				{
					// The "|y 1 " prefix picks the title component even in 508 mode.
					if (itemText != null && itemText.startsWith("|y 1 ")) {
						s = "com.zenvinor.legacy.awt.TitleTextItem";
					} else if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.TopicTextItem";
					} else {
						s = "com.zenvinor.legacy.awt.TextItem";
					}
					Object[] parms = {rectangle, this};
					// These types are built here through a (Rectangle, PageItemInfo) constructor,
					// so the setup by name further down skips them.
					view = (PageItem2)DynamicClassHelper.createInstance(new Class[]{Rectangle.class, PageItemInfo.class}, parms, s);
					break;
				}
				case 1:
				case 8:
				case 17:
				case 24:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.AccessibleImageItem";
						break;
					}
					s = "com.zenvinor.legacy.awt.ImageItem";
					break;
				case 4:
				{
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.NamedItem";
					} else {
						s = "com.zenvinor.legacy.awt.PopupTextItem";
					}
					Object[] parms;
					// Assessment pages pass false for both boolean constructor arguments.
					if (page instanceof AssessmentPage) {
						parms = new Object[]{rectangle, this, Boolean.FALSE, Boolean.FALSE};
					} else {
						parms = new Object[]{rectangle, this, Boolean.TRUE, Boolean.TRUE};
					}
					view = (PageItem2)DynamicClassHelper.createInstance(new Class[]{Rectangle.class, PageItemInfo.class,
							boolean.class, boolean.class}, parms, s);
					break;
				}
				case 5:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.AccessibleButton";
						break;
					}
					s = "com.zenvinor.legacy.awt.ButtonFilteredItem";
					break;
				case 9:
					s = "com.zenvinor.legacy.awt.BorderedPanel";
					break;
				case 10:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.AssessmentCheckBox";
						break;
					}
					s = "com.zenvinor.legacy.awt.ToolboxButton";
					break;
				case 11:
					s = "com.zenvinor.legacy.awt.PageBadgeLabel";
					break;
				case 12:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.AccessibleTextField";
						break;
					}
					s = "com.zenvinor.legacy.awt.FeedbackItem";
					break;
				case 13:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.NotifyingComponent";
						break;
					}
					s = "com.zenvinor.legacy.awt.NotifyingBase";
					break;
				case 14:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.TextEntryItem2";
						break;
					}
					s = "com.zenvinor.legacy.awt.TextEntryItem";
					break;
				case 15:
					s = "com.zenvinor.legacy.awt.DissolveTransitionItem";
					break;
				case 16:
					s = "com.zenvinor.legacy.awt.SimpleItem";
					break;
				case 18:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.FocusableText";
						break;
					}
					s = "com.zenvinor.legacy.awt.FocusableItem";
					break;
				case 20:
					view = new TextItem(rectangle, this);
					break;
				case 21:
					s = "com.zenvinor.legacy.awt.SingleAudioItem";
					break;
				case 22:
					s = "com.zenvinor.legacy.awt.RatingControl";
					break;
				case 23:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.AccessibleButton";
						break;
					}
					s = "com.zenvinor.legacy.awt.ButtonFilteredItem";
					break;
				case 25:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.CheckItem";
						break;
					}
					s = "com.zenvinor.legacy.awt.DualImageButton";
					break;
				case 29:
					s = "com.zenvinor.legacy.awt.AnimatedImageItem";
					break;
				case 30:
					s = "com.zenvinor.legacy.awt.AnimatedContent";
					break;
				case 31:
				{
					Object[] parms = {rectangle, this};
					// The factory gets only the rectangle and this item, not the page.
					view = HyperlinkTextPageItemFactory.getInstance().createItem(parms);
					break;
				}
				case 32:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.CourseTextEntryItem2";
						break;
					}
					s = "com.zenvinor.legacy.awt.CourseTextEntryItem";
					break;
				case 33:
					s = "com.zenvinor.legacy.awt.TitleTextItem";
					view = (PageItem2)DynamicClassHelper.createInstance(new Class[]{Rectangle.class, PageItemInfo.class},
							new Object[]{rectangle, this}, s);
					break;
				case 34:
					s = "com.zenvinor.legacy.awt.CourseTitleItem";
					view = (PageItem2)DynamicClassHelper.createInstance(new Class[]{Rectangle.class, PageItemInfo.class},
							new Object[]{rectangle, this}, s);
					break;
				case 35:
					s = "com.zenvinor.legacy.awt.DissolveComponent";
					break;
				case 36:
				{
					s = "com.zenvinor.legacy.awt.assess.FeedbackTextItem";
					Object[] parms = {rectangle, this, page};
					view = (PageItem2)DynamicClassHelper.createInstance(new Class[]{Rectangle.class, PageItemInfo.class,
							com.zenvinor.legacy.awt.Page.class}, parms, s);
					break;
				}
				case 38:
					s = "com.zenvinor.legacy.awt.assess.AssessmentIndexPageItem";
					break;
				case 39:
					s = "com.zenvinor.legacy.awt.ItemPanel";
					break;
				case 40:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.AssessmentNextButton";
						break;
					}
					s = "com.zenvinor.legacy.awt.NextTopicButton";
					break;
				case 41:
					if (accessible) {
						s = "com.zenvinor.legacy.awt.accessibility.ResizableButton";
						break;
					}
					s = "com.zenvinor.legacy.awt.ImageButton";
					break;
				// Unknown types still get a component, the base PageItem2 class created by name.
				default:
					System.out.println("warning: unknown item type " + this.type);
					s = "com.zenvinor.legacy.awt.PageItem2";
					break;
			}

			// TYPES NOT BUILT ABOVE ARE CREATED BY NAME AND SET UP HERE
			if (type != 0 && type != 7 && type != 26 && type != 27 && type != 28 && type != 4 && type != 20
					&& type != 31 && type != 33 && type != 34 && type != 36) {
				// Needs a public no-argument constructor, and loadResources must come after the
				// item, bounds and page are set.
				view = (PageItem2)Class.forName(s).newInstance();
				view.setCourseItem(this);
				view.setBounds(rectangle);
				view.setVisible(visible);
				view.visibleFlag = visible;
				view.setPage(page);
				view.loadResources();
			}
		} catch (IOException e) {
			System.out.println("Error loading image");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception creating class " + s);
		}
		return view;
	}

	/**
	 * Only the listed type codes count as locked, and any other type returns false.
	 */
	public boolean isLocked() {
		switch (this.type) {
			default:
				return false;

			case 5:
			case 8:
			case 10:
			case 11:
			case 12:
			case 13:
			case 16:
			case 19:
			case 22:
			case 23:
			case 24:
			case 25:
			case 40:
			case 41:
				return true;
		}
	}

	/**
	 * Passes the item's own media as the source.
	 */
	public Object copyContent() throws IOException {
		return loadContent(this.media);
	}

	/**
	 * loadContent
	 * Loads the content of the given source.  Locked items return their item id
	 * instead; nothing is loaded while this item has no media.
	**/
	public Object loadContent(ContentSource source) {
		Object object = null;
		// Locked types return the item id even when media is null; for example, type 5 with itemId
		// 12 yields the Integer 12.
		if (this.isLocked()) {
			object = new Integer(this.itemId);
		}

		else if (this.media != null) {
			try {
				// WITH ANIMATION DISABLED, FALL BACK TO THE STREAM IF ONLY THE PLACEHOLDER IMAGE IS READ
			    if (Settings.getInstance().getBoolean("DISABLE_ANIMATION") && animationDisabled) {
					object = source.openReader();
					if(((ImageData)object).equals(ImageLoader.getPlaceholderImage())) {
						object = source.openStream();
					}

				} else {
					object = source.openStream();
				}

			} catch (IOException e) {
				// A failed open gives null, and the message names this item's media path rather
				// than the source's.
				object = null;
				System.out.println("Failed to get media: " + this.media.getPath());
			}
		}

		return object;
	}

	/**
	 * saveContent
	 * Opens the content of this PageItem's media.
	**/
	public Object saveContent() throws IOException {
		// Unlike loadContent, this does not check isLocked, and it returns null when media is null
		// or the open fails.
		Object object = null;

		if (this.media != null) {
			try {
				// ATTEMPT TO LOAD THE ASSET
				object = media.openContent(false);
			} catch (IOException e) {
				object = null;
				System.out.println("Failed to get media: " + this.media.getPath());
			}
		}

		return object;
	}

	public PageItem(Rectangle bounds, int id)
    {
		this(bounds);
		this.itemId = id;
    }

	public PageItem(Rectangle bounds)
    {
		// Defaults to format "2", visible, and an empty branch array.
		formatVersion      = "2";
		this.bounds  = bounds;
		visible = true;
		this.branchArray = new ItemBehavior2[0];
    }

	/**
	 * Provided an accessor to this PageItem's AudioSource portion of the ContentSource.
	 **/
	public AudioSource getStats() {
		AudioSource source = null;
		// Returns null when the media is null or not an AudioSource.
		if (this.media instanceof AudioSource)
			source = (AudioSource)this.media;
		return source;
	}

	/**
	 * Compares obj only with the first len entries, matching on both limit and count; it does not
	 * check whether those entries are active.
	 */
	private boolean isDuplicateBranch (ItemBehavior2 obj, int len) {
		for (int i = 0; i < len; ++i) {
			ItemBehavior2 beh = branchArray[i];
			if (beh.getLimit() == obj.getLimit() && beh.getCount() == obj.getCount())
				return true;
		}
		return false;
	}

	/**
	 * Walks from the last entry down to index 1, so entry 0 is never deactivated. For example, the
	 * limit/count pairs (3,1), (5,2), (3,1) deactivate only index 2. Entries are never removed and
	 * must not be null.
	 */
	private void removeDuplicateBranches() {
		for (int pos = branchArray.length - 1; pos > 0; --pos) {
			if (isDuplicateBranch(branchArray[pos], pos)) {
				branchArray[pos].setActive(false);
			}
		}
	}

	/**
	 * readFrom
	 * This method reads the bean variables from the input stream.
	 */
	public void readFrom(SerializeDataInputStream in) throws IOException {

		// READ: formatVersion
		this.formatVersion = in.readOptionalString();

		// READ: type (int)
		this.type = in.readInt();

		// READ: visible
		this.visible = in.readBoolean();

		// READ: enabled
		if ( "2".equals(this.formatVersion) ) {
			// enabled is present in the stream only when formatVersion is "2". Otherwise it keeps its
			// default of false. Every read in this method must stay in this order.
			this.enabled = in.readBoolean();
		}

		// READ: bounds
		if ( in.readBoolean() ) {
			// Bounds are read only when the preceding flag is true; otherwise the earlier value,
			// null for a new item, stays.
			this.bounds = new Rectangle( in.readInt(),
						     in.readInt(),
						     in.readInt(),
						     in.readInt() );
		}

		// READ: media
		this.media = (ContentSource)in.readObject();

		// READ: ItemId
		this.itemId = in.readInt();

		// READ: this.branchArray
		this.branchArray = (ItemBehavior2[])in.readObjectArray("com.zenvinor.legacy.io.course.ItemBehavior2");

		// READ: textC
		this.textC = in.readOptionalString();

		// READ: itemText
		this.itemText = in.readOptionalString();

		// TEXT ITEMS HAND THEIR TEXT TO THE MEDIA
		if ((type == 32 || type == 0 || type == 7 || type == 4 || type == 26 || type == 27 || type == 28 || type == 20)
				&& media != null) {
			((ValueCourseAsset)media).setValue(itemText);
		}

		// For the text types listed above, media must be a ValueCourseAsset, and it gets itemText
		// only after itemText is read. Duplicate branches are handled last, once the whole array is
		// known.
		if ( this.branchArray != null ) {
			// Duplicates stay in the array and are only marked inactive.
			removeDuplicateBranches();
		}

	}

	/**
	 * The fixed code for this class, distinct from Page's 27.
	 */
	public byte getClassCode() {
		return 28;
	}
}
