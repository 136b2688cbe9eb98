/*
 * Groups ScoreItem entries for one lesson bookmark in a Vector; clone gives a separate list with
 * copied items.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;

import java.util.Enumeration;
import java.util.Vector;

public class LessonScoreList
	{
		private Bookmark lesson;
		protected Vector items;

		protected Object copy()
		{
			// The copy shares the Bookmark but holds new ScoreItem objects; each element must be a
			// ScoreItem or the cast fails.
			LessonScoreList copyList = new LessonScoreList(this.lesson);
			Enumeration e = items.elements();
			while (e.hasMoreElements())
			{
				copyList.addItem( (ScoreItem) ( (ScoreItem) e.nextElement() ).clone() );
			}
			return copyList;
		}
		protected Object clone()
		{
			return this.copy();
		}

		public Vector getItems() {return items;}
		public void addItem(ScoreItem item) { items.addElement(item);}
		public Bookmark getLesson() {return lesson;}

		public LessonScoreList(Bookmark lesson)
		{
			this.lesson = lesson;
			items = new Vector();
		}
	}
