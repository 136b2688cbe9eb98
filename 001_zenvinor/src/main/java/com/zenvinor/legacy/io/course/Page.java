/*
 * Holds one deserialized course page: its items, summary items, branch behaviors (exposed as
 * counters), audio source, flags and title. readFrom fills these fields from a
 * SerializeDataInputStream in a fixed order, and the stored version string decides whether the
 * later fields are present. rebuild, setChildren and addItems instead take arrays or vectors of
 * interface objects, cast each element to its concrete type and store the result. createPage turns
 * the page into an AWT view, choosing an accessible view by reflection when 508 mode is on.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.ContentSource;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

public class Page extends SerializedObject implements PageInfo {

	/**
	 * readFrom replaces this value and parses it with Integer.parseInt to decide which trailing
	 * fields to read, so a non-numeric value makes the read throw.
	 */
	protected String version3 = "3";

	public boolean		enabled;
	public boolean		visited;
	public boolean		hidden;
	/**
	 * getCounterValue searches this array and getCounters returns it as is; it stays null until
	 * setAll or readFrom sets it, unless the vector constructor is used.
	 */
	public ItemBehavior2[]	branches;
	public boolean		forced;
	public Page[]		subPages;
	public boolean		graded;
	public boolean		reviewable;
	public boolean		restricted;
	protected boolean	extendedFlag;
	protected boolean	skipFlag;
	protected boolean	lockedFlag;
	protected int		fingerprint;
	public boolean		bookmarked;
	/**
	 * Set only through setAll, and returned by getItems and getSummaryItemArray.
	 */
	private PageItem[]	summaryItems;

	/**
	 * Read from the stream only for version 3 and up, otherwise forced to false; setCompleted
	 * writes it and isEnabled reads it.
	 */
	protected boolean hasNext;

	/**
	 * readFrom sets this when animation is disabled and the page holds an item of type 29 or 30.
	 */
	public boolean animated = false;
	protected AudioSource  mediaObject;
	protected PageItem[] items;
	public String	title;

	public String getName() {
		return "";
	}

	public boolean isRequired() {
		return false;
	}

	public String getLabel() {
		return "";
	}

	public String getHref() {
		return "";
	}

	public String getFileName() {
		return "";
	}

	public String getMediaUrl() {
		return this.title;
	}

	public boolean isVisited() {
		return true;
	}

	public void setLocked(boolean lockedFlag) {
		this.graded = lockedFlag;
	}

	public void setSkipped(boolean skipFlag) {
		this.reviewable = skipFlag;
	}

	public void setVisible(boolean visibleFlag) {
		this.hidden = visibleFlag;
	}

	public boolean isLocked() {
		return this.restricted;
	}

	public boolean isSkipped() {
		return this.graded;
	}

	public boolean isHidden() {
		return this.reviewable;
	}

	public boolean isCompleted() {
		return this.bookmarked;
	}

	public boolean isFinal() {
		return this.visited;
	}

	public boolean isOptional() {
		return this.enabled;
	}

	public boolean isReadOnly() {
		return this.hidden;
	}

	public boolean isDirty() {
		return this.forced;
	}

	/**
	 * Sets the three flags that readFrom reads just before the title, plus the title itself.
	 */
	public void configure(boolean lockedFlag, boolean skipFlag, boolean completedFlag, String title) {
		this.restricted = lockedFlag;
		this.reviewable = skipFlag;
		this.graded = completedFlag;
		this.title = title;
	}

	/**
	 * Builds a new PageItem array of the same length; every element must be a PageItem or the cast
	 * throws, and a null array throws on length.
	 */
	public void setChildren(PageItemInfo[] array) {
		PageItem[] array2 = new PageItem[array.length];
		for (int i = 0; i < array.length; ++i) {
			array2[i] = (PageItem)array[i];
		}
		setItems(array2);
	}

	/**
	 * Any of the three arrays may be null, and null is then stored for it; for example, two
	 * counters become an ItemBehavior2 array of length two, and each must really be an
	 * ItemBehavior2.
	 */
	public void rebuild(PageItemInfo[] array, Counter[] array2, PageItemInfo[] array3) {
		getItemArray();
		PageItem[] array5 = null;
		if (array != null) {
			array5 = new PageItem[array.length];
			for (int i = 0; i < array.length; ++i) {
				array5[i] = (PageItem)array[i];
			}
		}
		ItemBehavior2[] array6 = null;
		if (array2 != null) {
			array6 = new ItemBehavior2[array2.length];
			for (int j = 0; j < array2.length; ++j) {
				array6[j] = (ItemBehavior2)array2[j];
			}
		}
		PageItem[] array7 = null;
		if (array3 != null) {
			array7 = new PageItem[array3.length];
			for (int k = 0; k < array3.length; ++k) {
				array7[k] = (PageItem)array3[k];
			}
		}
		setAll(array5, array6, array7);
	}

	public Counter[] getCounters() {
		return this.branches;
	}

	public PageItemInfo[] getChildren() {
		return getItemArray();
	}

	public PageItemInfo[] getItems() {
		return getSummaryItemArray();
	}

	public void setAudio(AudioSource s) {
		this.mediaObject = s;
	}

	public AudioSource getAudio() {
		return this.mediaObject;
	}

	public String getAudioName() {
		// The audio source must also implement ContentSource, or this cast throws.
		return this.mediaObject == null ? null : ((ContentSource)this.mediaObject).getPath();
	}

	public PageItem[] getSummaryItemArray() {
		return this.summaryItems;
	}

	public PageItem[] getItemArray() {
		return this.items;
	}

	/**
	 * Replaces the item array with a new one of the vector's size, so an empty vector gives a
	 * zero-length array.
	 */
	public void addItems(Vector vector) {
		int size = vector.size();
		this.items = new PageItem[size];
		for (int i = 0; i < size; i++) {
			this.items[i] = (PageItem)vector.elementAt(i);
		}
	}

	public void setItems(PageItem[] items) {
		this.items = items;
	}

	/**
	 * getCounterValue
	 * Search the branches array and returns the count variable from
	 * the branch that matches the supplied itemId.  If the item
	 * is not found then a sentinel value of -1 is returned.
	 **/
	public int getCounterValue (int itemId) {
		int count = -1;

		// findItem gets the whole array, which is null on a page made by the no-argument
		// constructor until setAll or readFrom runs.
		ItemBehavior2 beh = ItemBehavior2.findItem(this.branches, itemId);
		if (beh != null) {
			count = beh.getCount();
		}

		return count;
	}

	/**
	 * createPage
	 * Create the AWT page for this page.  Select proper awt.Page object based on settings.
	 */
	public com.zenvinor.legacy.awt.Page createPage(PageNavigator source) {
		com.zenvinor.legacy.awt.Page view = null;
		String s = "";

		// Determine if we're running in 508 mode.
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			try {
				s = "com.zenvinor.legacy.awt.accessibility.HypertextPage";
				Class transformClass = Class.forName(s);
				Class[] parmTypes = {PageNavigator.class, PageInfo.class};
				Constructor constructor= transformClass.getConstructor(parmTypes);
				Object[] parms = {source, this};
				// The loaded class must have a public (PageNavigator, PageInfo) constructor.
				view = (com.zenvinor.legacy.awt.Page)constructor.newInstance(parms);
			}

			catch (Exception e) {
				// On any failure view stays null, so the caller gets null back.
				e.printStackTrace();
				System.out.println("Page: asAWTObject(): Error loading " + s + e.toString());
			}	// end try
		} else {
			view = new com.zenvinor.legacy.awt.Page(source, this);
		}	// end if / else

		return view;
	}

	/**
	 * Leaves items, branches and summaryItems null.
	 */
	public Page()
    {
    	forced      = false;
		hidden      = false;
		enabled     = false;
		visited     = false;
		bookmarked  = false;
		animated = false;
	}

    /**
     * An empty branch array means getCounterValue finds no match and returns -1.
     */
    public Page(Vector vector) {
    	this.forced      = false;
		this.hidden      = false;
		this.enabled     = false;
		this.visited     = false;
		this.bookmarked  = false;
		this.animated    = false;

		addItems(vector);
		this.branches = new ItemBehavior2[0];
    }

    public void setAll(PageItem[] array, ItemBehavior2[] branches, PageItem[] summaryItems) {
    	this.items = array;
    	this.branches = branches;
    	this.summaryItems = summaryItems;
    }

    public void setCompleted(boolean flag) {
    	this.hasNext = flag;
    }

    public boolean isEnabled() {
    	return this.hasNext;
    }
	/**
	 * Each read must match the order of the stream, because each field is read right after the one
	 * before it.
	 */
	public void readFrom(SerializeDataInputStream in) throws IOException {
		this.version3 = in.readOptionalString();
		this.mediaObject = (AudioSource)in.readObject();
		this.items = (PageItem[])in.readObjectArray("com.zenvinor.legacy.io.course.PageItem");
		// With animation disabled, a page holding an item of type 29 or 30
		// marks its type 1 items so they load their alternate content.
		Settings settings = Settings.getInstance();
	    if (settings.getBoolean("DISABLE_ANIMATION")) {
	    	// The scan stops at the first item of type 29 or 30.
	    	for(int i = 0; i < this.items.length; i++) {
				if(this.items[i].type == 29 ||
				   this.items[i].type == 30) {
					animated = true;
					break;
				}
			}
			// For example, items of types 1, 29, 1 set animated, and then items 0 and 2 get
			// animationDisabled, which PageItem.loadContent checks.
			if(animated) {
				for(int i = 0; i < this.items.length; i++) {
					if(this.items[i].type == 1)
						items[i].animationDisabled = true;
				}
			}
	    }

		this.branches = (ItemBehavior2[])in.readObjectArray("com.zenvinor.legacy.io.course.ItemBehavior2");
		this.fingerprint = in.readInt();

		this.lockedFlag = in.readBoolean();
		this.skipFlag = in.readBoolean();
		// Version "1" skips extendedFlag and hasNext, "2" reads extendedFlag only, and "3" reads
		// both.
		if ( Integer.parseInt(this.version3) >= 2 ) {
			this.extendedFlag = in.readBoolean();
		}
		this.restricted = in.readBoolean();
		this.reviewable = in.readBoolean();
		this.graded = in.readBoolean();
		this.title = in.readOptionalString();
		if ( Integer.parseInt(this.version3) >= 3 ) {
			this.hasNext = in.readBoolean();
		} else {
			this.hasNext = false;
		}
	}

	/**
	 * The fixed code for this class, distinct from PageItem's 28 and QuadrantBranchPage's 51.
	 */
	public byte getClassCode() {
		return 27;
	}
}
