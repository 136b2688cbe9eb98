/*
 * Describes one course page: its state flags, code, label, file name, media URI, audio source,
 * counters and item arrays. Loaders fill it through configure, addItems, setChildren or rebuild,
 * and the player reads it back through the PageInfo getters. createPage turns it into a
 * displayable AWT page. Several accessors share backing fields with accessors of other names, so a
 * setter can change what a differently named getter reports.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.awt.PageHTML;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.ContentSource;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;
import java.util.Vector;

public class Page implements PageInfo {

	public boolean isVisited() {

		return this.visible;

	}

	boolean reviewed;
	boolean started;
	boolean external;
	boolean enabled;
	boolean selectable;
	public boolean visible;
	boolean bookmarked;
	boolean hidden;
	boolean locked;
	public boolean flagged;
	public String code, label;
	String title;
	protected String summary;
	boolean retried;
	boolean suspended;
	boolean abandoned;
	boolean pending;
	int position;

	public String getName() {

		return this.code;

	}

	public boolean isRequired() {

		return this.flagged;

	}

	public String getLabel() {

		return this.label;

	}

	/**
	 * The href is the file name, which is kept in the summary field.
	 */
	public String getHref() {
		return this.getFileName();
	}

	public String getFileName() {

		return this.summary;

	}

	/**
	 * The media URL is the title field, which configure fills from its uri argument.
	 */
	public String getMediaUrl() {

		return this.title;

	}

	/**
	 * Writes enabled, the field that isSkipped reads. isLocked reads external instead.
	 */
	public void setLocked(boolean value) {
		enabled = value;
	}

	public void setSkipped(boolean value) {

		selectable = value;

	}

	public void setVisible(boolean value) {

		bookmarked = value;

	}


	public boolean isLocked() { return external; }

	public boolean isSkipped() { return enabled; }

	public boolean isHidden() { return selectable; }

	public boolean isCompleted() { return locked; }

	public boolean isFinal() { return started; }

	public boolean isOptional() { return reviewed; }

	public boolean isReadOnly() { return bookmarked; }

	public boolean isDirty() { return hidden; }


	/**
	 * external decides which page class createPage builds. optional is stored in selectable, which
	 * isHidden reads.
	 */
	public void configure(boolean external, boolean optional, boolean enabled, String uri) {

		this.external = external;
		this.selectable = optional;
		this.enabled = enabled;
		this.title = uri;

	}

	AudioSource adapter;

	public void setAudio(AudioSource adapter) {

		this.adapter = adapter;

	}
	public AudioSource getAudio() {

		return adapter;

	}

	public String getAudioName() {
		// A null adapter gives null. An adapter that is not a ContentSource throws
		// ClassCastException.
		return adapter == null ? null : ((ContentSource)adapter).getPath();
	}

	/**
	 * The arrays start empty rather than null, so the getters return zero-length arrays before any
	 * loading.
	 */
	Counter branches[] = new ItemRecord[0];
	public Counter[] getCounters() {
		return branches;
	}


	PageItemInfo extraItems[] = new PageItem[0];
	public PageItemInfo[] getItems() {
		return extraItems;
	}


	PageItemInfo pageItems[] = new PageItem[0];
	public PageItemInfo[] getChildren() {
		return pageItems;

	}


	/**
	 * Replaces pageItems with a new array copied from the Vector, dropping earlier contents. An
	 * element that is not a PageItemInfo throws ClassCastException.
	 */
	public void addItems(Vector pageItemsVector) {

		int size = pageItemsVector.size();
		pageItems = new PageItemInfo[size];
		for (int i = 0; i < size; i++)
			pageItems[i] = (PageItemInfo) pageItemsVector.elementAt(i);

	}


	/**
	 * Keeps the caller's array itself, so later changes to that array show through getChildren.
	 */
	public void setChildren(PageItemInfo[] values) {

		pageItems = values;
		return;

	}


	/**
	 * Returns -1 when findByPosition finds no counter at that position among branches.
	 */
	public int getCounterValue(int counterIndex) {

		int value = -1;

		Counter counter = ItemRecord.findByPosition(branches, counterIndex);

		if (counter != null)
			value = counter.getCount();

		return value;

	}


	static Class pageInfoClass, navigatorClass;
	/**
	 * A missing class becomes NoClassDefFoundError. This is an Error, so createPage's catch of
	 * Exception does not stop it.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public com.zenvinor.legacy.awt.Page createPage(com.zenvinor.legacy.player.PageNavigator navigator) {
		com.zenvinor.legacy.awt.Page page = null;

		// External pages are built reflectively through a (PageNavigator, PageInfo) constructor,
		// and all others become a PageHTML.
		if (external) {

			String className = "";

			// The accessible page class is used only when accessibility is enabled and
			// SECTION_508_MODE is true.
			if(PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")){
				className = "com.zenvinor.legacy.awt.accessibility.HypertextPage";
			}else{
				className = "com.zenvinor.legacy.awt.Page";
			}
			try {
				Class pageClass = Class.forName(className);
				Class paramList [] = new Class[] {
					navigatorClass == null ? navigatorClass = loadClass("com.zenvinor.legacy.player.PageNavigator") : navigatorClass,
					pageInfoClass == null ? pageInfoClass = loadClass("com.zenvinor.legacy.io.courseinterface.PageInfo") : pageInfoClass
				};
				Constructor ctor = pageClass.getConstructor(paramList);
				page = (com.zenvinor.legacy.awt.Page) ctor.newInstance(new Object[] { navigator, this });
			} catch ( Exception e) {
				e.printStackTrace();
				System.out.println("e3course.Page: asAWTObject(): Error loading " + className + e.toString());
			}

		} else {

			page = new PageHTML(navigator, this);

		}

		return page;

	}


	/**
	 * Swaps all three arrays at once and keeps the references. A null argument is later returned
	 * as-is by its getter.
	 */
	public void rebuild(PageItemInfo presentation[], Counter branches[], PageItemInfo extraItems[]) {

		this.pageItems = presentation;
		this.branches = branches;
		this.extraItems = extraItems;

	}

	/**
	 * selectable and enabled start true, so a new page reports true from isHidden and isSkipped.
	 * All other flags start false and the strings start empty.
	 */
	public Page() {
		position = 0;
		abandoned = false;
		pending = false;
		suspended = false;
		retried = false;
		summary = "";
		label = "";
		code = "";
		flagged = false;
		visible = false;
		hidden = false;
		selectable = true;
		enabled = true;
		bookmarked = false;
		reviewed = false;
		started = false;
		locked = false;
	}



	/**
	 * Writes retried, which isEnabled reads, while isCompleted reads locked.
	 */
	public void setCompleted(boolean value) { retried = value; }

	public boolean isEnabled() { return retried; }
}
