package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.io.coursestats.ErrorLogger;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AiccErrorHandler;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.HacpRequest;
import com.zenvinor.shared.util.Settings;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

public class TransportHTTP extends StatsSource
{
        boolean                 LMSPresent;             // set to true if info set
        String                  cgi_string;
        String                  cid_string;
        String                  sid_string;
        URL                     url;
        
        // for handling asynchronous writes
        ResultsWriter           writer;
        Thread                  writerThread;
        Vector                  writeQueue;

        boolean                 sendAICCExit;           // true if this is the last write
        
        public TransportHTTP() {
            sid_string = "";
            cid_string = "";
            cgi_string = "";
            LMSPresent = false;
            writerThread = null;
            writer = null;
            writeQueue = new Vector();
            sendAICCExit = false;
        }

    public boolean synchronousWriteResults(String resultsString)
    {   
        boolean success = true;
        String tmpStr = sendAiccCMD(resultsString);
        if( tmpStr.equals("") ) 
        {
            success = false;
        }
        
        return(success);
    }
        
    

    private String processBucket( ResultsBucket bucket )
    {
        // put to LMS
        String data = AiccFormatter.buildAiccOutput( bucket );

        String enc_aicc_data = null;
        enc_aicc_data = URLEncoder.encode(data);
        String version = Settings.getInstance().getAiccVersion();
        String putCmd = "command=putparam&version=" + version + "&session_id=" + sid_string + "&aicc_data=" + enc_aicc_data;
        
        // we can flush the bucket here because we are about to use the encoded version from it.
        if( bucket.getTransport().hasData() )
        {
            bucket.topicSummaries.clear();
            bucket.lessonSummaries.clear();
            bucket.assessmentItems.removeAllElements();
        }
        
        return putCmd;
    }

    public boolean hasData() {
    	/*
    	 * Returns true if the implementation has data. E.g., aicc implementations
    	 * return false to indicate that they need to call getStats().
    	 */
    	if (Settings.getInstance().getBoolean("LMS_AICC_V2_POST"))
    		return false;
    	else
    		return true;
    }

    protected String sendAiccCMD(String cmdStr)
    {
        String retStr = "";
        // When a JavaScript proxy forwards the data, the AICC_URL value
        // has to be passed along to the proxy; otherwise the cgi is known
        // and does not change at run time.
        PlayerContext pcontext = PlayerContext.getInstance();
        
        String tmp_cgi_string = pcontext.getProxiedUrl( cgi_string );
        if(!tmp_cgi_string.equalsIgnoreCase( cgi_string )){
           // the proxy page will look for this parameter...
           cmdStr =  "aicc_url=" + URLEncoder.encode(cgi_string) + "&" + cmdStr;
        }
        
                URL lmsURL = null;

        try
        {
       			lmsURL = new URL(tmp_cgi_string);
        }
        catch(MalformedURLException mue)
        {
            System.out.println("TransportHTTP.sendAiccCMD(): Error: Bad URL to LMS");
            mue.printStackTrace();
            return "";
        }

        ConnectionFactory connFactory = ConnectionFactory.getInstance();
        int numRetry = Settings.getInstance().getInt("RETRY_COUNT", 1);
        AiccErrorHandler handler = null;
        if( !sendAICCExit && Settings.getInstance().getBoolean("LMS_ERROR_DIALOG") )
        {
	        try {
	        	handler = (AiccErrorHandler)Class.forName("com.zenvinor.shared.player.PlayerAiccErrorHandler").newInstance();
	        }
	        catch(Exception ex) {
	        	System.out.println("Error loading class PlayerAiccErrorHandler");
	        }
        }
        
        HacpRequest helper = new HacpRequest(connFactory, lmsURL, numRetry, handler);
        retStr = helper.send(cmdStr);

        return(retStr);
    }


    // Tells the LMS that the course session is finished.
    public String sendExitCmd() {

        String version = Settings.getInstance().getAiccVersion();
        String exitCmd = "command=exitau&version=" + version + "&session_id=" + sid_string + "&aicc_data=";
        return( sendAiccCMD(exitCmd) );
    }

    /*
     * Appends the supplemental parameters listed in the settings, with the
     * values read from the launch url, to the cgi string.
     */
    public String addExtraLmsUrlParams(String url, String cgi_string) {
    	String retVal = cgi_string;
    	int numParamsParsed = 0;
    	// names of extra params the LMS may add beyond the defaults
    	Vector extraParams = Settings.getInstance().getExtraLmsUrlParams();
    	if(extraParams!=null) {
    		String baseUrl = trimAiccUrl(cgi_string);
	        Enumeration iter = extraParams.elements();
	        while (iter.hasMoreElements()) {
	            String key = (String)iter.nextElement();
		    	String reGrabbedAgain = ColorUtil.getParam(url, key);
	            if (reGrabbedAgain != null && reGrabbedAgain.length() > 0) {
	            	numParamsParsed++;
	            	String appended = "&";
	            	if (numParamsParsed <= 1) {
	            		// if this is the first val, start with "?"
	            		appended = "?";
	            	} 
	            	baseUrl += appended + key + "=" + reGrabbedAgain;
	            } else {
	            	System.out.println("WARNING: TransportHTTP.addExtraLmsUrlParams(): could not read value for extra URL param ["+key+"] from url ["+url+"]");
	            }
	        }
	        retVal = baseUrl;
     	}
    	return retVal;
    }
    
    /*
     * Returns the base AICC cgi URL, without anything else after. Example:
     * input:  http://localhost:8080/aicc/aicclaunch.asp?pid=1234&yada=5678
     * output: http://localhost:8080/aicc/aicclaunch.asp
     */
    private String trimAiccUrl(String cgiUrl) {
    	String trimmedUrl = cgiUrl;
    	if ((cgiUrl != null) && (cgiUrl.length() > 0)) {
    		int markerIdx = cgiUrl.indexOf("?");
    		if (markerIdx > 0) {
    			trimmedUrl = cgiUrl.substring(0, markerIdx);
    		}
    	}
    	return trimmedUrl;
    }
    
    private void initAICCParams()
    {   
        boolean sessionIdFound = true;
        boolean cgiFound = true;
    	String lmsUrl = ColorUtil.decode(ColorUtil.decode(url.toString()));

        if(Settings.getInstance().isDebug())
        {
            System.out.println("TransportHTTP.initAICCParams(): LMS Decoded url:" + lmsUrl);
        }

        // obtain session ID
        PlayerContext pcontext = PlayerContext.getInstance();
        sid_string = pcontext.getSessionId();
        if(sid_string.length() == 0)
        {
            sessionIdFound = false;
        }

        // Obtain the CGI from the url querystring:
        cgi_string = ColorUtil.getParam(lmsUrl,"AICC_URL");
        String protocol = CourseStatsCodec.getProtocol(cgi_string);
        
        if( cgi_string.length() == 0 )
        {
            cgiFound = false;
        }
        if( !(protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https") )) {
        	// relative cgi: prepend the base url
            cgi_string = CourseStatsCodec.getBaseUrl() + cgi_string;
        }

        // now check for any extra params that may be added to the cgi by the LMS
        String finalCgiStr = addExtraLmsUrlParams(lmsUrl, cgi_string);
        cgi_string = finalCgiStr;
        if (Settings.getInstance().isDebug())
        {
            System.out.println("TransportHTTP.initAICCParams(): the cgi string for the LMS is initialized to: " + cgi_string);
        }

        // Can write to the LMS only if both cgi and session id are present:
        if (cgiFound && sessionIdFound )
        {
            LMSPresent = true;
        }
    }
    
    public void loadStats( ResultsBucket bucket, boolean resetAfterSave )
    {   
        if(Settings.getInstance().getBoolean("RESULTS_DISABLED")){
            return;
        }

        if( !LMSPresent )
        {
            System.out.println("TransportHTTP.writeResults(): Write problem: No LMS cgi or sid information available");
            return;
        }
        if(sendAICCExit)
            return;  // already sending exit, can't accept more results

        if( resetAfterSave )
            sendAICCExit = resetAfterSave;

        String dataToWrite = processBucket( bucket );
        if( dataToWrite != null )
        {
            writeQueue.addElement( dataToWrite );
    
            writer.wakeUp();
            
            if( resetAfterSave )
            {
                try 
                {
                // wait for the reset
                    writerThread.join(); 
                } catch( InterruptedException ie ){}
            }
    
        } else System.out.println("TransportHTTP.writeResults(): Write problem: Error parsing results into Aicc putparam.");
        if(resetAfterSave)
            trans = null;
    }

    public HacpSession getAiccData() throws AiccException
    {
        HacpSession session = null;
        String data = null;

        String version = Settings.getInstance().getAiccVersion();
        String getCmd = "command=getparam&version=" + version + "&session_id=" + sid_string + "&aicc_data=";
        data = sendAiccCMD(getCmd);

        if (data == null || data.equals("")) {
            ErrorLogger.log("");
        }

        if(Settings.getInstance().isDebug())
        {
            System.out.println("TransportHTTP.fillResultsBucket(): getting results from AICC datastream");
        }
        session = new HacpSession(data, Settings.getInstance().getHacpSetting());
        
        return( session );
    }
    
    public ResultsBucket getStats()
    { 
        ResultsBucket bucket = new ResultsBucket();
        bucket.logAllItems = true;
        if( !LMSPresent )
        {
            System.out.println("TransportHTTP.fillResultsBucket(): Read problem: No LMS cgi or sid informatio available");
            return( bucket );
        }

        // get data from AICC comm stream
        try{
            HacpSession hacpResult = getAiccData();
            AiccFormatter.populateBucket(bucket, hacpResult);
            if (hacpResult.studentName != null) {
            	PlayerContext.studentName = hacpResult.studentName;
            } else {
            	System.out.println("TransportHTTP.fillResultsBucket(): could not read student name from LMS");
            	PlayerContext.studentName = "";
            }
        }catch(Exception e){
            System.out
            .println("TransportHTTP.fillResultsBucket(): Read problem:"+e);
            e.printStackTrace();
        }

        bucket.resultsStream = url;
        
        return( bucket );
    }
    
    public void save()
    {    
        // finish save of results
        writer.stop();
        
        writeQueue = null;
        writerThread = null;
        writer = null;
    }

    public String getSid()
    {
        return (sid_string);
    } 

    public URL getUrl()
    {
        return (url);
    } 

    public String getCgi()
    {
        return (cgi_string);
    } 
    public void loadFromUrl(URL srcURL){
        this.url = srcURL;
        initAICCParams();

        // start writer thread
        if( writerThread == null )
        {
            writer = new ResultsWriter(this);
            writerThread = new Thread( writer )
                ;
            writerThread.setPriority( Thread.NORM_PRIORITY - 1 );
            writerThread.start();
            writer.awaitReady();
        }
    }

    
    public void reset() {

        trans = null;

    }

    static TransportHTTP trans = null;
    public synchronized static TransportHTTP getInstance() {

        if (trans == null) {

            trans = new TransportHTTP();

        }

        return trans;
    }

}
