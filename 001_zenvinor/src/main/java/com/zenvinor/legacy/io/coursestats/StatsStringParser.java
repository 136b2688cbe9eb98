/*
 * Turns stats text into a StatsTable summary: each j_id, j_score or j_status line gives an item
 * key and a value placed in column 0, 1 or 2. The colon helpers split "name:middle:last" strings
 * and return "" when the split fails.
 */
package com.zenvinor.legacy.io.coursestats;

import java.util.StringTokenizer;

// helper class to turn the j_id / j_score / j_status lines of a stats string
// into a summary built by a StatsTable
public class StatsStringParser
{

	public static final String SEPARATOR = ":";
	private static String extractValueAfterEquals( String value )
	{
		return value.substring( value.indexOf("=")+1, value.length() );
	}
	private static String extractLessonId( String value )
	{
		String val = value.substring( value.indexOf("=")+1, value.length() );
		// Lesson id is everything before the point 9 characters ahead of the last 'X';
		// extractIdSuffix returns the rest, so both agree on the cut.
		return val.substring( 0, val.lastIndexOf("X") - 9 );
	}
	private static String extractIdSuffix( String value )
	{
		String val = value.substring( value.indexOf("=")+1, value.length() );
		String suffix = val.substring( (val.lastIndexOf("X") - 9), val.length() );
		return suffix;
	}
	private static String extractScoreOrStatus( String value )
	{
		if ( value.toLowerCase().indexOf( "j_id.".toLowerCase() ) != -1 )
		{
			return extractIdSuffix(value);
		}
		else if ( value.toLowerCase().indexOf( "j_score.".toLowerCase() ) != -1 ||
				  value.toLowerCase().indexOf( "j_status.".toLowerCase() ) != -1 )
		{
			return extractValueAfterEquals(value);
		}
		else
		{
			return "";
		}	
	}
	private static String extractItemKey( String value )
	{
		// Example: "j_score.12=80" gives "12".
		return value.substring( value.indexOf(".")+1, value.indexOf("=") );
	}

	public static String convertToSummary( String currentContents ) 
	{
		StatsTable table = new StatsTable();
		// Splits on each '\r' and '\n' character, so blank lines vanish; lines are matched
		// case-insensitively.
		StringTokenizer st = new StringTokenizer ( currentContents, "\r\n" );
		while  (st.hasMoreTokens()) 
		{
			String tok = st.nextToken();
			if ( tok.toLowerCase().indexOf("j_id.".toLowerCase()) != -1 )
			{
				table.setCourseId( extractLessonId(tok) );
				table.putValue( extractItemKey(tok), extractScoreOrStatus(tok), 0 );
			}
			else if ( tok.toLowerCase().indexOf("j_score.".toLowerCase()) != -1 )
				table.putValue( extractItemKey(tok), extractScoreOrStatus(tok), 1 );
			else if ( tok.toLowerCase().indexOf("j_status.".toLowerCase()) != -1 )
				table.putValue( extractItemKey(tok), extractScoreOrStatus(tok), 2 );
		}
		return table.toString();
	}
	public static String extractNameBeforeColon(String s)
	{
		try 
		{
			String buf = s.substring(0,s.indexOf(SEPARATOR));
			// Example: "a.b:c" gives "b".
			return buf.substring( buf.indexOf(".") + 1, buf.length() );
		}
		catch (Exception e) 
		{
			return "";
		}
	}	
	public static String extractLastField(String s)
	{
		try
		{
			// Without a colon lastIndexOf gives -1, so the whole string is returned.
			return s.substring(s.lastIndexOf(SEPARATOR) + 1, s.length());
		}
		catch (Exception e)
		{
			return "";
		}
	}	
	public static String extractMiddleField(String s)
	{
		try
		{
			// Example: "x:y:z" gives "y"; with one colon the end precedes the start and "" is
			// returned.
			return s.substring(s.indexOf(SEPARATOR) + 1, s.lastIndexOf(SEPARATOR));
		}
		catch (Exception e)
		{
			return "";
		}
	}	
	public static String buildPrefixedName(String s, String prefix)
	{
		try
		{
			String buf = s.substring(0,s.indexOf(SEPARATOR));
			// Example: "j.k:z" with prefix "p" gives "pj".
			return prefix + buf.substring(0, buf.indexOf("."));
		}
		catch (Exception e)
		{
			return "";
		}
	}	

}
