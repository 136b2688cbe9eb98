package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

/**
 * Session id and URL read from a session-info response; either may be null when it could not be
 * found.
 */
public class SessionInfo
{
    private String sessionUrl;
    private String sessionId;

    public String getSessionUrl()
    {
        return this.sessionUrl;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }

    public SessionInfo(String sessionInfoUrl, String courseLocation) throws Exception
    {
   		sessionUrl = null;
        sessionId = null;
        String html = "ns";
        Logger.log(4, "Getting session info. from : " + sessionInfoUrl);
        InputStream isInfo = null;
        // At most 500 bytes of the response are read, and anything beyond is ignored.
        byte[] b = new byte[500];

        try
        {
            isInfo = SecurityManager.openStream(sessionInfoUrl);

            if (isInfo == null)
            {
              throw new Exception("Could not connect");
            }
            //read through html completely
            int chr = 0, idx = 0;
            while (chr != -1 && idx < b.length)
            {
                //stop at the end of the stream or when the buffer is full
                chr = isInfo.read(b, idx, b.length - idx);
                if (chr != -1)
                {
                    idx += chr;
                }
            }
            // Decoded with the platform default charset; only the bytes read from the stream
            // are decoded.
            html = new String(b, 0, idx);
            //tokenize it
            StringTokenizer toke = new StringTokenizer(html, ",'\"\t\n\r<>=");

            //if the response is an HTML page and a course location was given
            if ((toke.nextToken()).equalsIgnoreCase("HTML") && courseLocation != null)
            {
                while (toke.hasMoreTokens())
                {
                    String s = "";
                    s = toke.nextToken();
                    //the session id follows either marker
                    if (s.equalsIgnoreCase("parent.SetRequiredAICCParameters(null") ||
                        s.equalsIgnoreCase("AICC_SID"))
                    {
                        //get the session id
                        this.sessionId = new String(toke.nextToken());
                    }
                }
                this.sessionUrl = courseLocation;
            }
            else //otherwise read the id and url entries
            {
              // Plain responses are scanned for "id" and "url" tokens, each taking the token that
              // follows.
              while (toke.hasMoreTokens())
              {
                String s = toke.nextToken();
                if (s.equalsIgnoreCase("id"))
                {
                  //extract the session id from the file
                  this.sessionId = new String(toke.nextToken());
                }
                else if (s.equalsIgnoreCase("url"))
                {
                  //extract the session url from the file
                  this.sessionUrl = new String(toke.nextToken());
                }
              }
            }
        }
        catch (MalformedURLException ex)
        {
      		throw ex;
        }
        catch (IOException ex)
        {
        	throw ex;
        }
        finally
        {
        	if (isInfo != null)
        	{
        		try
        		{
        			isInfo.close();
      			} catch (IOException e)
      			{
      				Logger.log(12,"!!! ERROR - Could not get close InputStream to '" + sessionInfoUrl + "'");
      			}
        	}
        }
        // Missing values are only logged; the getters then return null.
        if (this.sessionId == null)
        {
            Logger.log(12, "!!! ERROR - Could not get Session ID from '" + sessionInfoUrl + "'");
        }
        if (this.sessionUrl == null)
        {
            Logger.log(12, "!!! ERROR - Could not get Session URL from '" + sessionInfoUrl + "'");
        }
    }

    /**
     * Leaves both the URL and the id null.
     */
    public SessionInfo()
    {
        sessionUrl = null;
    }
}
