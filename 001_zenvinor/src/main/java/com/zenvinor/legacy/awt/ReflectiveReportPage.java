/*
 * Report page that records a learner's typed response and renders all collected report entries as
 * one HTML document. onNavigate copies the input field's text, the lesson and topic names and
 * their indexes into this entry, then registers it in PlayerContext's report table under the page
 * caption. getLabel orders that table with sortedKeys, writes a lesson-and-topic heading whenever
 * either name changes, and adds one table per TopicPage or ReflectiveReportPage entry. The
 * constructor refills the input field with any earlier response stored under the same caption.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.AbstractPage;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class ReflectiveReportPage extends ReportEntry {
	/**
	 * The page item at the page's primary index, cast to PlayerItem; its text is the response that
	 * gets recorded.
	 */
	PlayerItem inputField;

	// Orders the report keys by the number formed from each entry's index followed by its sub-index.
	protected Vector sortedKeys() throws NumberFormatException {

		// Works on a clone, so the removals below leave the shared report table unchanged.
		Vector v = new Vector();
		
		Hashtable reportHashClone = (Hashtable)PlayerContext.getInstance().getReportEntries().clone();

		int keys[] = new int[reportHashClone.size()];
		ReportEntry re;
		int i = 0;
		for (Enumeration e = reportHashClone.keys();
			e.hasMoreElements();
			i++) {
			re = (ReportEntry)reportHashClone.get((String)e.nextElement());
            // Example: index2 2 with subIndex 5 gives "25" and the number 25. A concatenation that
            // does not parse as an int, such as a negative subIndex or a value beyond int range,
            // throws NumberFormatException to the caller.
            keys[i] = Integer.parseInt(re.getIndex2() + "" + re.getSubIndex());
		}

		int min = keys.length;

		int temp;

		// Bubble sort in ascending order: each pass carries the largest remaining number up to
		// position min, and the next pass stops one place earlier.
		while (--min >= 0) {

			for (int j = 0; j < min; j++) {

				if (keys[j] > keys[j + 1]) {
					temp = keys[j];
					keys[j] = keys[j + 1];
					keys[j + 1] = temp;
				}
			}

		}

		// For each sorted number, every entry in the clone that yields it is appended and then
		// removed. Entries with equal numbers therefore stay together, and a repeated number in
		// keys finds nothing left on its later pass.
		for (i = 0; i < keys.length; i++) {
			int key = keys[i];
			for (Enumeration e = reportHashClone.keys();
				e.hasMoreElements();
				) {

				String innerkey = (String)e.nextElement();
				
				re = (ReportEntry)reportHashClone.get(innerkey);

				if (Integer.parseInt(re.getIndex2() + "" + re.getSubIndex()) == key) {
					v.addElement(innerkey);

					reportHashClone.remove(innerkey);
				}
			}
		}
		
		return v;

	}

	public String getLabel() {
		StringBuffer sb = new StringBuffer();
		Vector v = null;
		try {
			v = sortedKeys();
			} catch (NumberFormatException nfe) {
				// If sorting fails, v stays null and the loop below falls back to the table's own
				// key order.
				System.out.println ("Could not sort Reflective Report results, they will not be in order");
		}

		Course course =
			(Course) PlayerContext.getInstance().getCourse();

		
		String MlrLesson = 
            PlayerContext.messages.getString("M_ReflectiveReportLesson");
            
		String MlrTopic =
            PlayerContext.messages.getString("M_ReflectiveReportTopic");
            
        String MInTopic = 
            PlayerContext.messages.getString("M_InTopic");
            
		// Without a course, an empty string is returned before any HTML is built.
		if (course == null) {
			System.out.println(
				"Course object in PlayerContext was null");
		    return "";
		} else {


			sb.append(
				"<DIV>"
					+ "<TABLE border=0 cellPadding=7 cellSpacing=0 width=\"100%\">"
					+ "<TBBODY>"
					+ "<TR>"
					+ "<TD height=52 vAlign=top width=\"86%\">");
					
			sb
				.append(
					"<P>"
						+ "<FONT face=Arial size=5>"
						+ "<B>" 
						+ course.getAuthor()                                          
						+ "</B>"
						+ "</FONT></P>"


					);

			sb.append( "</TD>"
					+ "<TD height=52 vAlign=top align=\"right\" width=\"14%\">"
					+ "<P>"
					+ "<FONT size=2>"
					+ "<B>"
					+ "<I>"
					+ "<IMG border=0 hspace=0 src=\"" + PlayerContext.getInstance().getCodeBase() + "assets/" + "img8x6/menupnl/logo.jpg\" width=\"62\" height=\"23\">"
					+ "</I>"
					+ "</B>"
					+ "</FONT>"
					+ "</P>"
					+ "</TD>"
					+ "</TR>"
					+ "</TBBODY>"
					+ "</TABLE>"
					+ "</DIV>");

			sb
				.append(
					"<BLOCKQUOTE>"
						+ "<P><FONT size=2><B></B></FONT></P>"
						+ "</BLOCKQUOTE>");

		}

		String lastLesson = "";
		String lastTopic = "";

		ReportEntry r = null;
		// Iterates over the sorted keys, or over the live table's keys when sortedKeys threw.
		for (Enumeration e =
			(v == null
				? PlayerContext.getInstance().getReportEntries().keys()
				: v.elements());
			e.hasMoreElements();
			) {

			String key = (String) e.nextElement();

			// Entries are read from the live report table, not from the clone used for sorting.
			r = (ReportEntry) PlayerContext.getInstance().getReportEntries().get(key);
			
			
			// Lesson and topic are compared case-insensitively with the previous entry, starting
			// from empty strings, so the first entry gets a heading unless both of its names are
			// empty.
			if (!lastLesson.equalsIgnoreCase(r.getLessonName())
				|| !lastTopic.equalsIgnoreCase(r.getTopicName())) {
				lastLesson = r.getLessonName();
				lastTopic = r.getTopicName();
				sb.append(
					"<table border=\"0\" width=\"100%\">"
						+ "<P>"
						+ "</P>"
						+ "<P>"
						+ "<tr><td width=\"5%\" style=\"padding-right:10px; padding-bottom:5px; font-family:verdana, arial, helvetica, sans-serif; font-size:12px; font-weight:bold;\">"
						+ MlrLesson
						+ "</td>");

				sb.append(
					"<td style=\"padding-left:10px; padding-bottom:5px; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\">"
						+ lastLesson + "</td></tr>")
						.append("</P>");

				sb.append(
					"<P>"
					+ "<tr><td width=\"5%\" style=\"padding-right:10px; font-family:verdana, arial, helvetica, sans-serif; font-size:12px; font-weight:bold;\">"
					+ MlrTopic
					+ "</td>");

				sb.append( 
					"<td style=\"padding-left:10px; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\">" + lastTopic + "</td></tr>");
					sb.append("</table>")
						.append("</P>");
				
				sb.append("<P style=\"margin:0px; padding-left:5px; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\">")
				.append(MInTopic)
				.append("</P>").append("<hr/><br/>");

			}
			
			// TopicPage entries get a two-column table with code, description, detail and
			// getLabel2. ReflectiveReportPage entries get only title and detail, and any other
			// entry type adds nothing beyond its heading.
			if (r instanceof TopicPage) {

				sb
					.append(
						"<TABLE style=\"border: 1px solid #e5e8dd;\" cellPadding=7 cellSpacing=1 width=\"100%\">"
							+ "<TBBODY>"
							+ "<TR>"
							+ "<TD style=\"border-bottom: 1px solid #e5e8dd; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top colspan=\"2\" height=\"26\">"
							+ "<P>"
							+ r.getTitle()
							+ "</P>"
							+ "</TR>"
							+"<TR>"
							+ "<TD style=\"border-bottom: 1px solid #e5e8dd; border-right: 1px solid #e5e8dd; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top width=\"46%\" height=\"48\">"
							+ "<B>"
							+ ((TopicPage) r).getCode()

							+ "</B>"
							+ "</TD>"
							+ "<TD style=\"border-bottom: 1px solid #e5e8dd; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top width=\"54%\" height=\"48\">"
							+ "<B>"
							+ ((TopicPage) r).getDescription()
							+ "</B>"
							+ "</TD>"
							+ "</TR>"
							+ "<TR>"
							+ "<TD style=\"border-right: 1px solid #e5e8dd; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top width=\"46%\">"
							+ r.getDetail()
							+ "</TD>"
							+ "<TD style=\"font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top width=\"54%\">"
							+ ((TopicPage) r).getLabel2()
							+ "</TD>"
							+ "</TR>"
							+ "</TBBODY>"
							+ "</TABLE>");

				sb.append("<BR><BR><BR>");

			} else
				if (r instanceof ReflectiveReportPage) {
					sb
					.append(
						"<TABLE style=\"border: 1px solid #e5e8dd;\" cellPadding=7 cellSpacing=1 width=\"100%\">"
							+ "<TBBODY>"
							+ "<TR>"
							+ "<TD style=\"border-bottom: 1px solid #e5e8dd; font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top colspan=\"2\" height=\"26\">"
							+ "<P>"
							+ r.getTitle()
							+ "</P>"
							+ "</TD>"
							+ "</TR>"
							+"<TR>"
							+ "<TD style=\"font-family:verdana, arial, helvetica, sans-serif; font-size:12px;\" vAlign=top>"
							+ r.getDetail()
							+ "</TD>"
							+ "</TR>"
							+ "</TBBODY>"
							+ "</TABLE>");
							
					sb.append("<BR><BR><BR>");
				
				
				}
			
		}

		return sb.toString();
	}
	

	public void onNavigate(com.zenvinor.legacy.player.NavigationState state) {
		
		// Nothing is recorded while the field's text is null or empty.
		if (inputField.getText() != null && ! (inputField.getText().equals(""))) {
			Topic v = state.getCurrentItem();
			// subIndex and index2 come from the topic and lesson indexes; sortedKeys combines them
			// into the order key.
			subIndex = state.getTopicIndex();
			if (v != null) {
				super.topicName = v.getTitle();
			}
			Lesson w = state.getCurrentLesson();
			if (w != null) {
				lessonName = w.getTitle();
			}
			
	        index2 = state.getLessonIndex();			
			
			((AbstractPage) pageData).setPrimaryText(inputField.getText());
			
			
			detail = inputField.getText();
			
		

			// register files this entry in PlayerContext under the page's caption.
			register();
		}
	}

	public void undo() {
		// Only the input field is deactivated; the registered entry is left in the report table.
		inputField.setActive(false);
	}

	public ReflectiveReportPage(
		com.zenvinor.legacy.player.PageNavigator n,
		com.zenvinor.legacy.io.courseinterface.PageInfo pg) {
		super(n, pg);
		// The input field must sit at the page's primary index and be a PlayerItem, or this cast
		// fails.
		inputField = (PlayerItem) items[((AbstractPage) pg).getPrimaryIndex()];
		title =
			com
				.zenvinor
				.shared
				.io
				.TextUtil
				.toPlainText(
				((AbstractPage) pageData).getItemText());
		// lookupDetail returns the detail of an entry already registered under this caption, so
		// revisiting the page shows the earlier answer.
		String detail2 = ReportEntry.lookupDetail(((AbstractPage) pg).getCaption());
		if (detail2 != null) {
			inputField.setText(detail2);
		}

	}

	public ReflectiveReportPage() {}

}
