/*
 * Saves and restores a player's results through a browser cookie that is reached via a hidden
 * frame. loadStats turns a ResultsBucket into one '@'-delimited string, hands it to the applet
 * context and loads the write page, optionally polling until the write is reported done. getStats
 * loads the read page, waits, puts the cookie text in cookieRead and rebuilds a bucket with
 * parseCookieString. loadFromUrl sets both page URLs first. courseName is stripped from ids on
 * write and put back on parse.
 */
package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.player.PagePlayer;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Implementation of Transport which persists the player's state to
 * a browser cookie.
 */
public class TransportCookie extends StatsSource
{
    /**
     * Raw cookie text for parseCookieString. getStats sets it from the context, or to null when
     * results are disabled.
     */
    protected String        cookieRead;

    // Cookie format:
    // @1t<title>@<timestamp>@b<bookmark>@l<lesson items>@s<topic items>

    protected String SCORE_ITEM_DELIM = "+";

    /**
     * The same delimiter must be in effect for writing and parsing. The parser uses it as a
     * StringTokenizer delimiter set, so each of its characters splits items.
     */
    public void setScoreItemDelim( String delim ){ SCORE_ITEM_DELIM = delim; }

    protected String cookieString;  // last cookie string written
    /**
     * Prefix cut from ids on write and prepended to each id on parse, so both sides must use the
     * same name.
     */
    protected String courseName;
    /**
     * True only while the two-argument parseCookieString runs, so that parse keeps the name given
     * there.
     */
    private boolean courseNameGiven;

    public boolean hasData() { return false; }
    
    public String getAllResults() 
    {
        return cookieString;
    }
    
    /**
     * Drops everything up to and including the first occurrence of courseName. For courseName
     * "C1", "C1/2/3" becomes "/2/3", and strings without it come back unchanged. courseName must
     * be non-null, because String.indexOf throws on null.
     */
    private String removeCourseId(String s)
    {
        int i = -1;
        
        if( (i = s.indexOf(courseName) ) != -1 )
            return(s.substring(i+courseName.length()));
        else
            return(s);
        
    }
    
    public void loadStats( ResultsBucket bucket, boolean resetAfterSave )
    {
        // The string is built before the RESULTS_DISABLED check. That early return also skips the
        // resetAfterSave instance reset.
        cookieString = writeResultString(bucket);
        if(Settings.getInstance().getBoolean("RESULTS_DISABLED")){
            return;
        }
        if( cookieString != null && !cookieString.trim().equals("") )
        {
            PlayerAppletContext playerContext = PagePlayer.getPlayerAppletContext();
            playerContext.setCookieToWrite(cookieString);
            boolean writeSuccess = true;
            playerContext.setCookieWritten(false);
            writeSuccess = loadSetResultsPage();
            
            if(!writeSuccess){

                // reset the instance

               if(resetAfterSave){
                   trans = null;
               }
                return;
            }
    
            // wait for the write to finish if requested
            if(playerContext.waitForCookieWrite)
            {
                // The timeout becomes a count of 500 ms ticks. For 5 seconds that is 10 ticks, and
                // because the check comes before the decrement the loop sleeps up to 11 times,
                // about 5.5 s. Interrupted sleeps are ignored.
                int timeout = Settings.getInstance().getInt("HTTP_TIMEOUT_SECS"); // value in seconds
                timeout *= 2;  // 500 ms increments
                
                while( playerContext.isCookieWritten() == false )
                {
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e){}
                    if( timeout <= 0 )
                        break;
                    timeout--;
                }
                // A timeout only logs a message. waitForCookieWrite is cleared below in either
                // case.
                if( playerContext.isCookieWritten() == false )
                {
                    System.out.println("TransportCookie.writeResults(): Wait threshold exceeded, results not written to cookie");
                }

                // reset to write again later
                playerContext.waitForCookieWrite = false;
            }
        }

        // reset the instance


       if(resetAfterSave){
           trans = null;
       }

    }

    public String writeResultString(ResultsBucket bucket)
    {
        // prefer the course title stored in the bucket when it is set
        if (bucket.courseTitle != null)
            courseName = bucket.courseTitle;
        else
            courseName = PlayerContext.getInstance().getCourseName();

        String writeString = "@1";  // cookie version ID
        writeString += "t"; // title
        writeString += courseName;
        writeString += "@";
        writeString += bucket.lastTimeStamp;
        writeString += "@b";

        // the bookmark may be null; nothing is written for it then
        Bookmark book = bucket.getBookmark();

        if( book != null )
            writeString += removeCourseId(book.toString());

        writeString += "@l";
        for( Enumeration lessons = bucket.getSortedLessons();
             lessons.hasMoreElements(); )
        {
            LessonScoreItem item = (LessonScoreItem) lessons.nextElement();
            writeString += removeCourseId(item.toSerializedForm()) + SCORE_ITEM_DELIM;
        }
        // Trims the last delimiter only when something follows @l. With no lessons the string ends
        // in @l, lastIndexOf("@l") equals length - 2, and nothing is removed.
        if( writeString.length() - 2 > writeString.lastIndexOf("@l") && 
                writeString.lastIndexOf( SCORE_ITEM_DELIM ) == writeString.length() - 1 )
            writeString = writeString.substring(0,writeString.length() - 1);

        writeString += "@s";
        for( Enumeration topics = bucket.getTopicEnumeration();
             topics.hasMoreElements(); )
        {
            TopicStatus item = (TopicStatus) topics.nextElement();
            writeString += removeCourseId(item.lesson.toString()) + ":";
            writeString += item.getRawFlags() + SCORE_ITEM_DELIM;
        }
        if( writeString.lastIndexOf( SCORE_ITEM_DELIM ) == writeString.length() - 1 )
            writeString = writeString.substring(0,writeString.length() - 1);
        return writeString;
    }

    /**
     * Points the hidden frame at assets/noop.htm under the code base, then at the write URL. It
     * returns false only if the noop URL is malformed. With no write URL, nothing is loaded and it
     * still returns true, so loadStats goes on to its wait.
     */
    protected boolean loadSetResultsPage() {
        try{
            if(cookieWriteURL!=null) {

                URL noop = new URL(PlayerContext.getInstance().getCodeBase(),"assets/noop.htm");
                PlayerContext.getInstance().showDocument(noop,"HiddenFrame");
                PlayerContext.getInstance().showDocument(cookieWriteURL,"HiddenFrame");
            }
        }
        catch(MalformedURLException urle){
            System.out.println("TransportCookie.loadSetResultsPage(): Results not written to cookie");
            return(false);
        }
        return(true);
    }



    public ResultsBucket parseCookieString()
    {
        ResultsBucket bucket = new ResultsBucket();

        String cookie = cookieRead;
        if( cookie == null || cookie.length() <= 5 )
        {
            bucket.resultsStream = null;
            return bucket;
        }
        if( PlayerContext.getInstance() != null && !courseNameGiven )
        {
            courseName = PlayerContext.getInstance().getCourseName();
        }

        if( Settings.getInstance().getBoolean("DEBUG") )
        {
            System.out.println("TransportCookie parsing " + cookie);
        }
        String versionFlag = cookie.substring(0,2);
        if( !versionFlag.equals("@1") )
        {
            // Old style cookies
            bucket = OldResultsDecoder.parseOldResults( cookie );
            bucket.resultsStream = null;
            return bucket;
        }
        cookie = cookie.substring(2);
        try
        {
            // Sections are split on @, and each keeps its one-letter tag, which substring(1)
            // removes. StringTokenizer skips empty tokens, so adjacent @ signs produce no empty
            // section.
            StringTokenizer cookieParse = new StringTokenizer( cookie, "@" );

            String nextToken = cookieParse.nextToken();
            // "t" => empty title
            if (!nextToken.equals("t")) {
                bucket.courseTitle = nextToken.substring(1);
            } else {
                bucket.courseTitle = "";
            }

            nextToken = cookieParse.nextToken();
            try
            {
                long dateLong = Date.parse(nextToken);
                bucket.setLastTimeStamp( new Date(dateLong) );
            }
            catch( Exception ex )
            {
                System.out.println("TransportCookie.parseCookieString(): Error parsing the date stored in the cookie:" + nextToken);
            }
            nextToken = cookieParse.nextToken();
            nextToken = courseName + nextToken.substring(1);
            try
            {
                bucket.bookmark = new Bookmark(nextToken);
            }
            catch( Exception ex )
            {
                System.out.println("TransportCookie.parseCookieString(): Failed to parse the bookmark: " + nextToken);
            }

            nextToken = cookieParse.nextToken();
            nextToken = nextToken.substring(1);
            try
            {
                StringTokenizer lessonParse = new StringTokenizer( nextToken, SCORE_ITEM_DELIM );

                while( lessonParse.hasMoreTokens() )
                {
                    // Each lesson item splits on colon and comma into an id, then max, scaled and
                    // raw scores, in that order. A bad item stops the loop, but items already
                    // stored stay in the bucket.
                    StringTokenizer itemParse = new StringTokenizer(lessonParse.nextToken(), ":,");
                    Bookmark lesson= new Bookmark( courseName +
                                                  itemParse.nextToken() );
                    LessonScoreItem newItem = new LessonScoreItem( lesson );
                    newItem.maxScore = Double.valueOf(itemParse.nextToken());
                    newItem.scaledScore = Double.valueOf(itemParse.nextToken());
                    newItem.rawScore = Double.valueOf(itemParse.nextToken());
                    bucket.lessonSummaries.put( newItem.lesson, newItem );
                }
            }
            catch (Exception failure)
            {
                System.out.println("TransportCookie.parseCookieString(): Error parsing the lesson summary items: "+ failure.toString());
                System.out.println( nextToken );
            }

            nextToken = cookieParse.nextToken();
            nextToken = nextToken.substring(1);
            try
            {
                StringTokenizer topicParse = new StringTokenizer( nextToken, SCORE_ITEM_DELIM );
                if( topicParse != null )
                {
                    while( topicParse.hasMoreTokens() )
                    {
                        // Each topic item is an id and an integer. The same value is set as both
                        // the pending bit and the status bits.
                        StringTokenizer itemParse = new StringTokenizer(topicParse.nextToken(), ":");
                        Bookmark topic = new Bookmark( courseName + itemParse.nextToken() );
                        TopicStatus newItem = new TopicStatus( topic );
                        int bit = Integer.parseInt(itemParse.nextToken());
                        newItem.setPendingBit( bit );
                        newItem.setStatusBits( bit );
                        bucket.topicSummaries.put( newItem.lesson, newItem );
                    }
                }
            }
            catch (Exception failure)
            {
                System.out.println("TransportCookie.parseCookieString(): Error parsing topic status items: "+ failure.toString());
                System.out.println( nextToken );
            }

        }
        catch (Exception failure)
        {
            System.out.println("TransportCookie.parseCookieString(): Parse error reading cookie results - resetting");
            bucket = new ResultsBucket();
        }
        bucket.resultsStream = null;


        return( bucket );
    }

    /**
     * Parses a caller-supplied string against the given course name. cookieRead and courseName
     * keep these values afterwards, while the finally block clears courseNameGiven even if parsing
     * throws.
     */
    public ResultsBucket parseCookieString(String resultsString, String courseName) {

        this.cookieRead = resultsString;

        this.courseName = courseName;

        courseNameGiven = true;
        try {
            return( parseCookieString() );
        } finally {
            courseNameGiven = false;
        }

    }

    /**
     * When results are disabled, the parse sees null and returns an empty bucket. Without a read
     * URL, nothing is loaded and whatever cookieRead already held is parsed again.
     */
    public ResultsBucket getStats()
    {
        if(Settings.getInstance().getBoolean("RESULTS_DISABLED")){
            cookieRead=null;
        }
        else if (cookieReadURL != null)
        {
            ((PlayerAppletContext)PlayerContext.getInstance()).setPageLoaded(false);
            // The page-loaded flag is cleared just before this, so waitForPageLoad waits for this
            // load rather than an earlier one.
            PlayerContext.getInstance().showDocument(cookieReadURL, "HiddenFrame");

            // need to wait for the read, if we are to return the results
            waitForPageLoad();
            cookieRead = ((PlayerAppletContext)PlayerContext.getInstance()).getCookieResults();
        }

        ResultsBucket bucket = parseCookieString();

        // show results
        if (bucket != null && Settings.getInstance().isDebug()) 
        {
            System.out.println("===================================================");
            System.out.println("Dumping input Bucket:");
            System.out.println("===================================================");
            System.out.println(bucket.toString());
            System.out.println("===================================================");
        }

        return(bucket);
    }

    /**
     * Polls the page-loaded flag every 500 ms. The decrement comes before the check, so 5 seconds
     * gives at most 10 sleeps, and a setting of 0 still sleeps once. A timeout only logs, and the
     * caller then reads whatever the context holds.
     */
    protected void waitForPageLoad() {

        int timeout = Settings.getInstance().getInt("HTTP_TIMEOUT_SECS"); // value in seconds
        timeout *= 2;  // 500 ms increments

        PlayerContext playerContext = (PlayerAppletContext)PlayerContext.getInstance();
        Thread me = Thread.currentThread();
        while(!playerContext.isPageLoaded())
            {
                try
                    {
                        Thread.sleep(500);
                    }
                catch (InterruptedException e){}

                if( --timeout <= 0 )
                    {
                        System.out.println("TransportCookie.waitForPageLoad(): Timed out waiting for cookie results");
                        break;
                    }
            }
    }

    public void save() {}

    /**
     * Resolves the GET_RESULTS and SET_RESULTS settings against srcURL. A null srcURL leaves both
     * URLs as they were. If the read URL is malformed, the write URL is not updated either.
     */
    public void loadFromUrl(URL srcURL){

        if (srcURL != null){

            try
            {
                cookieReadURL = new URL(srcURL,(String)Settings.getInstance().getProperty("GET_RESULTS"));
                cookieWriteURL = new URL(srcURL,(String)Settings.getInstance().getProperty("SET_RESULTS"));
            }
            catch(java.net.MalformedURLException urle)
            {
                System.out.println("TransportCookie.setUrl(): Error creating URL from source URL: " + srcURL);
            }
        }
    }

    public void reset() {

        trans = null;

    }
    private URL cookieWriteURL;
    private URL cookieReadURL;  // URL to read the cookie results from

    /**
     * Shared instance. reset and a loadStats call with resetAfterSave set it to null, and
     * getInstance builds a new one with no URLs set.
     */
    static TransportCookie trans = null;
    public synchronized static TransportCookie getInstance() {

        if (trans == null) {

            trans = new TransportCookie();

        }

        return trans;
    }

}
