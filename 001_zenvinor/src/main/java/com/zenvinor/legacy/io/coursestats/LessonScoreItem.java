/*
 * Holds the scores of one lesson summary entry, raw, scaled and max with -1 meaning no value, plus
 * its bookmark, item id and description. Entries come from a "lessonSummaryItem,..." string or a
 * Bookmark, and parseScores fills the scores. serialize writes a j_id line in the form the string
 * constructor reads, then the j_score line from buildScoreLine. The objective count is resolved
 * from the lesson on first use and cached.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.util.Settings;

import java.util.StringTokenizer;

public class LessonScoreItem
{
	private int sequenceIndex;
	/**
	 * Objective count: -999 means not computed yet, -1 means the lesson could not be resolved.
	 */
	private int objectiveIndex;
	protected int itemId;
	protected int itemFlags;
	protected String description;
	protected double rawScore;
	protected double scaledScore;
	protected double maxScore = -1;
	protected Bookmark lesson;

	static final String OBJECTIVE_PREFIX = "NOBJ:";// for objective scores

	/**
	* Parses score values from a string. The string can contain between one 
	* and three values, which are assigned in order to the raw, scaled, 
	* and max score in each item. 
	*/
	public void parseScores(String scoreString, boolean semi)
	{
	Double val;
	boolean raw = false;
	boolean scaled = false;
	boolean max = false;
	double dval;
	boolean gotValue = false;
	String delim = semi ? ";" : ",";

		if ( scoreString == null || scoreString.equals("") )
		{
			return;
		}

		// paradigm: [raw],[scaled],[max]
		StringTokenizer st = new StringTokenizer(scoreString, delim, true);
		// Delimiters come back as tokens, so an empty slot is detected without shifting later
		// values. Example: ",5,100" leaves raw unchanged, sets scaled to 5 and max to 100.
		while (st.hasMoreTokens())
		{
			String s = st.nextToken();
			if (s.equals(delim))
			{
				// an empty slot keeps its position
				if (!gotValue)
				{
					// A delimiter with no value before it uses up the next free slot, whose field
					// keeps its old value.
					if (!raw)
						raw = true;
					else if (!scaled)
						scaled = true;
					else if (!max)
						max = true;
				}
				gotValue = false;
				continue;
			}
			gotValue = true;
			s = s.trim();
			dval = 0;

			try
			{
				val = Double.valueOf(s);
				dval = (double) val.doubleValue();
			}
			catch (NumberFormatException e)
			{
				Integer as = Integer.valueOf(s);
				dval = (double) as.doubleValue();
			}

			// Values fill raw, scaled, max in order; a fourth value is ignored.
			if (!raw)
			{
				raw = true;
				rawScore = dval;
			}
			else if (!scaled)
			{
				scaled = true;
				scaledScore = dval;
			}
			else if (!max)
			{
				max = true;
				maxScore = dval;
			}
		}
	}
		public String getScoreValue()
		{
			String s = "";
			int i;
			int j;

			// Example: from "j_score.3=80,90\r\n" the text between '=' and the line break,
			// "80,90", is returned; an empty score line has no '=' and yields "".
			s = buildScoreLine();
			i = s.indexOf('=');
			j = s.indexOf("\r\n");
			if (i!= -1 && !s.equals(""))
			{
				s = s.substring(i+1, j);
			}
			return s;
		}

		/**
		* Serialize the entry for persistance.
		*/
		public String serialize()
		{
		// Produces "j_id.<itemId>=lessonSummaryItem,<lesson>,NOBJ:<count>,<description>" plus
		// CRLF, which the String constructor parses once "j_id.N=" is removed, then appends the
		// score line, possibly empty.
		StringBuffer tmp = new StringBuffer();
		
			tmp.append("j_id.");
			tmp.append(itemId);
			tmp.append("=lessonSummaryItem,"); 
			tmp.append(lesson);
			tmp.append(","); 

			tmp.append(OBJECTIVE_PREFIX); // for objective scores

			tmp.append( getNumberOfObjectives() ); // for objective scores
			tmp.append(","); 

			tmp.append(description);
			tmp.append("\r\n");
			String tmp2 = tmp.toString();

			tmp.setLength(0);
			tmp.append(tmp2);
			tmp.append( buildScoreLine() );
			return tmp.toString();
		}

		/**
		* Builds a j_score line from whichever score fields have values.
		*/
		public String buildScoreLine()
		{
		StringBuffer orig = new StringBuffer();
		// The separator follows the global Settings, so the same item may serialize with ',' or
		// ';'.
		String sep = ( Settings.getInstance().isSemicolonDelimited() ) ? ";" : ",";

			// With all three fields -1 the empty string is returned rather than an empty j_score
			// line.
			if (rawScore==-1 && maxScore==-1 && scaledScore==-1)
				return "";
			orig.append("j_score.");
			orig.append(itemId);
			orig.append("=");
			// A missing raw score leaves the line as "j_score.7=<sep><scaled>", which parseScores
			// reads as an empty raw slot.
			if (rawScore != -1)
				orig.append( ScoreRoundingMgr.roundAndFormatScore(rawScore, 2) );
			if (scaledScore != -1)
			{
				orig.append(sep);
				orig.append( ScoreRoundingMgr.roundAndFormatScore(scaledScore, 2) );
			}
			if (maxScore != -1)
			{
				orig.append(sep);
				orig.append( ScoreRoundingMgr.roundAndFormatScore(maxScore, 2) );
			}
			orig.append("\r\n");
			return orig.toString();
		}

		public Bookmark getLesson()
		{
			return lesson;
		}

		public String getRawScoreString()
		{
			return ScoreRoundingMgr.roundAndFormatScore(rawScore,2);
		}

		public String getMaxScoreString()
		{
			return ScoreRoundingMgr.roundAndFormatScore(maxScore,2);
		}

		public String getScaledScoreString()
		{
			return ScoreRoundingMgr.roundAndFormatScore(scaledScore,2);
		}

		/**
		 * getLastScore returns rawScore, getPreScore maxScore and getBestScore scaledScore.
		 */
		public double getLastScore() {return rawScore;}
		public double getPreScore() {return maxScore;}
		public double getBestScore() {return scaledScore;}

		/**
		* Formats the score entry as the bookmark followed by the maxScore, scaledScore 
		* and rawScore values. A value of -1 means "no value".
		*/
		public String toSerializedForm()
		{
			return lesson.toString() + ":" +
					maxScore + "," +
					scaledScore + "," +
					rawScore;
		}
		/**
		 * Order here is raw, scaled, max, the reverse of toSerializedForm; building it may resolve
		 * the lesson.
		 */
		public String toString()
		{
			return lesson.toString() + ":" + OBJECTIVE_PREFIX + getNumberOfObjectives() + "," +
					rawScore + "," +
					scaledScore + "," +
					maxScore;
		}
		/**
		 * -999 marks the objective index as not yet computed; see getNumberOfObjectives.
		 */
		private LessonScoreItem()
		{
			this.scaledScore = -1;
			this.rawScore = -1;
			this.itemFlags=0;
			objectiveIndex = -999;
			sequenceIndex = -999;
		}
		public LessonScoreItem( int id, String structString )
		{
			this( structString );
			itemId = id;
		}
		public LessonScoreItem( String structString )
		{
			this.scaledScore = -1;
			this.rawScore = -1;
			this.itemFlags=0;
			objectiveIndex = -999;
			sequenceIndex = -999;
			// expected form:
			// 	lessonSummaryItem,<bookmark>[,NOBJ:<objective index>][,<description>]
			if ( structString.startsWith("lessonSummaryItem") )
			{
				String token;
				// Example: "lessonSummaryItem,B,NOBJ:3,Intro" gives lesson Bookmark("B"),
				// objectiveIndex 3 and description "Intro"; without the NOBJ token the third token
				// becomes the description. Without the prefix, lesson and description stay null.
				StringTokenizer st = new StringTokenizer(structString, ",");
				if (st.hasMoreTokens())
					token = st.nextToken();// read lessonSummaryItem
				if (st.hasMoreTokens())
					this.lesson = new Bookmark(st.nextToken().trim());
				if (st.hasMoreTokens())
				{
					token = st.nextToken().trim();

					if (token.startsWith(OBJECTIVE_PREFIX))
					{	// read objective index
						objectiveIndex = Integer.parseInt(token.substring(OBJECTIVE_PREFIX.length()));
						if ( st.hasMoreTokens() )
						{
							token = st.nextToken().trim();// read description if it exists
						}
						else
						{
							// No description followed the count, so description stays unset.
							token = null;
						}
					}
					if ( token != null )
					{
						this.description = token;
					}
				}
			}
		}
		public LessonScoreItem(int id, Bookmark b)
		{
			this(b);
			this.itemId = id;
			// Example: a bookmark with lesson index 2 gives "Lesson 2".
			this.description = "Lesson " + b.getLessonIndex();
		}
		public LessonScoreItem(Bookmark b)
		{
			this.scaledScore = -1;
			this.rawScore = -1;
			this.itemFlags=0;
			objectiveIndex = -999;
			sequenceIndex = -999;
			this.lesson = b;
		}
		public int getNumberOfObjectives()
		{
			if ( objectiveIndex == -999 )
			{
				// computed once from the resolved lesson; -1 if it cannot be resolved
				Lesson l = lesson.resolveLesson();
				// A null lesson caches -1, so the lookup is not repeated.
				if ( l != null )
				{
					objectiveIndex = l.getTopicCount();
				}
				else
				{
					objectiveIndex = -1;
				}
			}
			return objectiveIndex;
		}
		public String getDescription()
		{
			return description;
		}
		public int getItemFlags()
		{
			return itemFlags;
		}
	}
