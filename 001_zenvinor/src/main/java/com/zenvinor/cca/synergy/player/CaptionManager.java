/*
 * Keeps one caption manager per course id and directory. Each manager holds caption sets keyed by
 * their built key, plus a page renderer that is rebuilt whenever the static renderer flag has been
 * cleared. Callers register a caption from asset rows and parameters, set its text to learn
 * whether it wraps, and show its frame. releaseAll disposes every frame and drops all managers.
 */
package com.zenvinor.cca.synergy.player;

import com.zenvinor.cca.awt.item.TextItem2;

import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

public class CaptionManager
{
	// DEBUG FLAG:
	//
	public static boolean debug = false;

	/**
	 * Manager instances keyed by course id and course directory.
	 */
	private static Hashtable instances =
		null;

	/**
	 * Player engine instance dedicated to this
	 * Caption Manager instance.
	 */
	private CCAPageRenderer renderer = null; 

	private String courseId = null;
	private String courseDir = null;

	/**
	 * Keeps track of the CaptionSet instances
	 * that this Manager instance uses.
	 */
	private Hashtable captions =
		null;

	// STATIC :: RELEASE EVERYTHING:
	//
	public static void releaseAll() {

		if(instances != null) {

			Enumeration instanceKeys =
				instances.keys();

			while(instanceKeys.hasMoreElements()) {

				String aKey =
					(String)instanceKeys.nextElement();

				CaptionManager thisManager =
					(CaptionManager)instances.get(aKey);

				// Each manager's caption frames are disposed before the table is dropped, and the
				// next getInstance call starts a fresh table.
				thisManager.releaseCaptions();
			}

			instances.clear();
			instances = null;
		}
	}

	private void releaseCaptions() {

		if(captions != null) {

			Enumeration captionSets =
				captions.elements();

			while(captionSets.hasMoreElements()) {

				CaptionSet thisSet =
					(CaptionSet)captionSets.nextElement();

				thisSet.dispose();
			}

			captions.clear();
			captions = null;
		}
	}

	/**
	 * Any previous renderer is disposed first. The new one renders into an unattached null-layout
	 * panel of 938 by 552 pixels.
	 */
	private void recreateRenderer() {

		if(renderer != null) {
			renderer.dispose();
			renderer = null;
		}

		Panel p =
			new Panel();

		p.setLayout(null);
		p.setBounds(0, 0, 938, 552);

		renderer =
			new CCAPageRenderer(p, courseDir, courseId);
	}

	public void refreshCaption(String captionId) {

		CaptionSet captionSet =
			(CaptionSet)captions.get(captionId);

		// Unknown caption ids are ignored.
		if(captionSet != null) {
			captionSet.show();
		}
	}

	/**
	 * Returns true only when the caption exists and its text wraps to more than one line. An
	 * unknown id returns false without changing anything.
	 */
	public boolean setCaptionText(
			String captionId,
			String captionString) {

		boolean exceedsSingleLine = false;

		// Makes sure a live renderer exists before the text item is changed.
		ensureRenderer();

		CaptionSet captionSet =
			(CaptionSet)captions.get(captionId);

		if(captionSet != null) {

			TextItem2 textItem =
				captionSet.getCaptionItem();

			textItem.setText(
					captionString);

			int nLines = textItem.getLineCount();

			exceedsSingleLine =
				(nLines > 1);

			if(debug) {
				int measuredHt =
					textItem.getTextHeight();

				System.out.println(
					"+++++++++++++++++++++++ NUM LINES IN CAPTION: " + nLines + ", textHeight: " + measuredHt + ", exceedsSingleLine?: " + exceedsSingleLine);
			}
		}

		return(exceedsSingleLine);
	}

	/**
	 * @param assets Component rows, each holding three strings used to create one component.
	 * @param parameters Four strings used for the topic path; the second names the caption text item.
	 * @return The key of the registered caption set.
	 */
	public String registerCaption(
			String[][] assets,
			String[] parameters) {

		CaptionSet captionSet = null;
		ensureRenderer();

		String captionKey =
			CaptionSet.buildKey(
					assets,
					parameters);

		captionSet =
			(CaptionSet)captions.get(
					captionKey);

		// A caption set with the same key is reused, so registering identical assets and
		// parameters twice builds only one frame.
		if(captionSet == null) {

			captionSet =
				new CaptionSet(
						assets,
						parameters);

			captions.put(
					captionKey,
					captionSet);
		}

		return(captionKey);
	}

	protected void ensureRenderer() {

		// The flag is static, so disposing or releasing any renderer makes this manager build a
		// new one.
		if(CCAPageRenderer.isInitialized() == false) {
			recreateRenderer();
		}
	}


	public void resetCaptions() {

		releaseCaptions();

		captions =
			new Hashtable();
	}

	public void init(
			String courseDir,
			String courseId) {

		// Drops the current caption sets and starts again for the given course, then builds a new
		// renderer.
		releaseCaptions();

		captions =
			new Hashtable();

		this.courseDir = courseDir;
		this.courseId = courseId;

		recreateRenderer();
	}

	public static CaptionManager getInstance(
			String courseDir,
			String courseId) {

		CaptionManager thisManager =
			null;

		if(instances == null) {
			instances =
				new Hashtable();
		}

		// The key is the plain concatenation of course id and directory, so "c1" with "/d" gives
		// "c1/d".
		String thisKey =
			courseId + courseDir;

		thisManager =
			(CaptionManager)instances.get(
					thisKey);

		// A new manager is initialized, which builds its renderer, before it is stored.
		if(thisManager == null) {
			thisManager =
					new CaptionManager();

			thisManager.init(
					courseDir,
					courseId);

			instances.put(
					thisKey,
					thisManager);
		}

		return(thisManager);
	}

	public CaptionManager() {
		super();
	}
}
