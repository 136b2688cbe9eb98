/*
 * One score for a lesson, where negative marks a score that ScoreTracker stored in decoded form.
 * clone copies all four fields but shares the Bookmark.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;

public class ScoreItem
	{
		private double score;
		protected boolean negative;
		protected int status;
		protected Bookmark lesson;

		public String toString()
		{
			StringBuffer orig = new StringBuffer();
			orig.append(lesson.toString());
			orig.append(" | score: ");
			orig.append(formatScore());
			return orig.toString();
		}

		protected Object clone()
		{
			ScoreItem copyItem = new ScoreItem();
			copyItem.lesson = this.lesson;
			copyItem.score = this.getScore();
			copyItem.status = this.status;
			copyItem.negative = this.negative;
			return copyItem;
		}

		public String formatScore()
		{
			double theScore;
			String retString = "";
			if (negative)
			{
				// ScoreTracker stores a negative entry as abs-1, so adding 1 restores its
				// magnitude: -5 is stored as 4 and printed as "-" then 5 at six places.
				theScore = this.score + 1;
				retString = retString+"-";
				retString = retString+ScoreRoundingMgr.roundAndFormatScore( theScore, 6);
			}
			else
			{
				retString = retString+ScoreRoundingMgr.roundAndFormatScore( this.score, 6);
			}
			return retString+"";
		}

		public void setScore(double val) { this.score = val; }
		public double getScore(){ return score; }
		public boolean isNegative(){ return negative; }

		public Bookmark getLesson() { return lesson; }
		public void setLesson(Bookmark b) { this.lesson = b;}


	}
