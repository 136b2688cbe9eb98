package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.shared.util.Settings;

import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* This object keeps track of score and status information for an individual item. 
* 
*/
public class ScoreTracker 
{
	private String scoreLine;
	private String statusLine;
	private String idLine;

	private Bookmark lesson;

	private int		status;

	private double	minScore;
	private double	maxScore;
	private double	lastScore;
	protected int itemNumber;
	private Vector scores;
	private boolean hasScores;
	

    /**
     * Maps -1..-101 onto 0..100. Example: -1 gives 0, -51 gives 50, -101 gives 100.
     */
    private double decodeNegativeScore(double originalScore)
    {
        return Math.abs(originalScore) - 1.0;
    }

    private boolean isNegativeScore(double originalScore)
    {
        return originalScore >= -101.0 && originalScore <= -1.0;
    }

    private boolean isPercentScore(double originalScore)
    {
        return originalScore <= 100.0 && originalScore >= 0.0;
    }

    private double normalizeScore(double originalScore)
    {
        return isNegativeScore(originalScore) ? decodeNegativeScore(originalScore) : originalScore;
    }

    /**
     * Valid values are -101..-1 or 0..100; values strictly between -1 and 0, and all others, are
     * ignored by parseScores.
     */
    private boolean isValidScore(double originalScore)
    {
        return (isNegativeScore(originalScore) || isPercentScore(originalScore));
    }

	/**
	 * Prepend puts the other tracker's items first and takes its last score; otherwise this
	 * tracker's items come first.
	 */
	public void merge(ScoreTracker another, boolean prepend)
	{
		Bookmark bookmark;	
		Enumeration enumeration;

		if (another.getScoreList() == null)
		{
			return;
		}
		
		// merge the score item lists
		if (this.scores == null)
		{
			this.scores = another.getScoreList();
		}
		else
		{
			Vector newScoreList = new Vector();
			if (prepend)
			{
				// add new items to the front
				enumeration = another.getScoreList().elements();
				while (enumeration.hasMoreElements())
				{
					newScoreList.addElement(enumeration.nextElement());
				}
				enumeration = scores.elements();
				while (enumeration.hasMoreElements())
				{
					newScoreList.addElement(enumeration.nextElement());
				}
			}
			else
			{
				// add my items to the front
				enumeration = scores.elements();
				while (enumeration.hasMoreElements())
				{
					newScoreList.addElement(enumeration.nextElement());
				}
				enumeration = another.getScoreList().elements();
				while (enumeration.hasMoreElements())
				{
					newScoreList.addElement(enumeration.nextElement());
				}
			}
			scores = newScoreList;
		}

		// convert bookmarks that are not lesson paths to their lesson root
		enumeration = scores.elements();
		while (enumeration.hasMoreElements())
		{
			ScoreItem s = (ScoreItem)enumeration.nextElement();
			bookmark = s.getLesson();
			if (!bookmark.isLessonPath())
			{
				s.setLesson(bookmark.toLessonRoot());
			}
		}

		// set min and max scores
		if (another.getMinScore() > minScore)
		{
			minScore = another.getMinScore();
		}
		if (another.getMaxScore() > maxScore)
		{
			maxScore = another.getMaxScore();
		}
		if (prepend)
			this.lastScore = another.getLastScore();
	}

	/**
	* Parses score values from a delimited string. Values from 0 to 100 are plain scores,
	* values from -101 to -1 are stored as negative scores.
	*/
	public void parseScores(String scoreString, boolean semi)
	{
		ScoreItem item = null;
		// This local list shadows the field; the field is replaced only once a valid value
		// appears, so a string without valid values keeps the old list.
		Vector scores = null;
		StringTokenizer st;
		String s;
		Double val;

        boolean minSet = false;
        boolean firstPass = true;

		scoreString = scoreString.trim();
		setScoreLine(scoreString);

		st = new StringTokenizer(scoreString, semi ? ";" : ",");
		while (st.hasMoreTokens() )
		{
			s = st.nextToken().trim();

			// With ';' delimiters an entry may carry a second value
			// after a comma; only the first one is used.
			//
			if (semi)
			{
				int comma = s.indexOf(",");
				if (comma != -1)
					s = s.substring(0, comma).trim();
			}

			val = Double.valueOf(s);
            double scoreEntry = val.doubleValue();

            if( isValidScore(scoreEntry) )
			{
				// actual score value
				hasScores = true;
				if (scores == null)
				{
					scores = new Vector();
				}

				item = new ScoreItem();
				item.lesson = lesson;

                if( isPercentScore(scoreEntry) )
                {
                    item.setScore(scoreEntry);
                }
                else if( isNegativeScore(scoreEntry) )
                {
                    item.setScore(decodeNegativeScore(scoreEntry));
                    item.negative=true;
                }

				scores.addElement(item);

				// The first valid value resets lastScore and maxScore, whatever earlier values
				// were. Example: "-51,80" gives lastScore 50, maxScore 80 and minScore 50.
				if (firstPass)
				{
					lastScore=this.maxScore = item.getScore();
					firstPass = false;
				}

				if (item.getScore() > maxScore)
				{
					maxScore = item.getScore();
				}

				// minScore comes only from the first negative value.
				if( isNegativeScore(scoreEntry) && !minSet )
				{
                    minScore = decodeNegativeScore(scoreEntry);
					minSet = true;
				}
			}

			if (scores != null)
			{
				this.scores = scores;
			}
		}
	}

    
	/**
	* Converts a status code to the matching status flags and rebuilds the status line.
	* The first letter selects incomplete (i), complete (c), passed (p) or not attempted (n);
	* a 'p' as third letter adds the passed flag.
	*
	* @param sc The status code to use.
	*/
	public void setStatusCode( String sc )
	{
		sc = sc.toLowerCase(Locale.ENGLISH).trim();
		setStatusLine(sc);

		if (sc.charAt(0)=='i')
		{
			status = 2;
		}
		else if (sc.charAt(0)=='c')
		{
			status = 4;
		}
		else if (sc.charAt(0)=='p')
		{
			status = 1;
		}
		else if (sc.charAt(0)=='n')
		{
			status = 8;
		}

		if (sc.length() > 2)
		{
			if (sc.charAt(2)=='p')
			{
				status = status | 1;
			}
        }
	}

	public boolean hasScoreList()
	{
		return ( scores==null || scores.isEmpty() ) ? false : true;
	}
  
	/**
	 * Returns null when neither a score line nor a status line exists. If setIdLine was never
	 * called, the result starts with "null".
	 */
	public String toString()
	{
		String s = null;
		if ( (scoreLine!=null) || (statusLine!=null) )
		{
			s = idLine;
			if (scoreLine!=null)
			{
				s = s+scoreLine;
			}
			if (statusLine!=null)
			{
				s = s+statusLine;
			}
		}
		return s;
	}

	public String toFormattedString()
	{
		String s = idLine;
		if (scoreLine!=null)
		{
			s = s+"   "+scoreLine;
		}
		if (statusLine!=null)
		{
			s = s+"   "+statusLine;
		}
		return s;
	}

  
 	/**
 	 * Status and the text lines are not touched.
 	 */
 	public void reset()
	{
        scores = null;
        minScore = -1;
		maxScore = -1;
		lastScore = -1;
		hasScores = false;
	}

  	public Vector getScoreList() {return scores;}

	/**
	* Whether the last score is a full score.
	*/
	public boolean isFullScore() { return (lastScore==100) || (lastScore==-101); }
	public double getMinScore() {return minScore;}
	public double getMaxScore() {return maxScore;}
	public double getLastScore() {return lastScore;}
	public void recordScore(double score)
	{
		lastScore = score;
		if (lastScore > maxScore)
			maxScore = lastScore;
	}

	// Returns the current status flags.
	public int getStatus() { return status; }

	/**
	* Sets the status flags and rebuilds the status line.
	*/
	public void setStatus(int status)
	{
		this.status = status;
		statusLine = "j_status." + itemNumber + "=" + getStatusCode() + "\r\n";
	}
  
	/**
	* Returns the status letter: i = incomplete, c = complete, n = anything else.
	*/
  	public String getStatusCode()
	{
		String ret = "n";

		if ( (this.status & 2) == 2)
		{
			ret = "i";
		}
		else if ( (this.status & 4) == 4)
		{
			ret = "c";
		}
		return ret;
  	}
  
  	protected void setLesson(Bookmark b)
  	{
		this.lesson = b;
  	}
  
  	public Bookmark getLesson()
  	{
  		return lesson;
  	}


	private void setStatusLine(String status)
	{
		statusLine = "j_status." + itemNumber + "=" + status + "\r\n";
	}

	/**
	 * A later value goes in front of earlier ones. Example: "j_score.2=80\r\n" plus 90 gives
	 * "j_score.2=90,80\r\n". The separator comes from Settings.
	 */
	public void setScoreLine(String value)
	{
		int index;
		if (scoreLine == null)
		{
			scoreLine = "j_score." + itemNumber + "=" + value + "\r\n";
		}
		else
		{
			index = scoreLine.lastIndexOf('=');
			if (index != -1)
			{
				String substr = scoreLine.substring(0, index+1);
				String sep = ( Settings.getInstance().isSemicolonDelimited() ) ? ";" : ",";
				scoreLine = substr + value + sep + scoreLine.substring( index+1 );
			}
		}
	}
	public void setIdLine( String value )
	{
		idLine = "j_id." + this.itemNumber + "=" + value + "\r\n";
	}

	/**
	* Creates a tracker for the given item number and lesson, with status
	* "not attempted" and no scores.
	*/
	public ScoreTracker(int itemNum, Bookmark l)
	{
		statusLine = null;
		scoreLine = null;

		// 8 is the not-attempted flag.
		status = 8;
		minScore = -1;
		maxScore = -1;
		lastScore = -1;
		hasScores = false;

		itemNumber = itemNum;
		lesson = l;

	}
}
