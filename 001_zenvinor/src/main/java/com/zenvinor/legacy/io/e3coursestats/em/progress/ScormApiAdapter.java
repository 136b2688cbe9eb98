package com.zenvinor.legacy.io.e3coursestats.em.progress;

import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Logger;
import com.zenvinor.shared.util.Settings;

/**
 * The <code>ScormApiAdapter</code> implements the ProgressApi API and forwards the calls
 * to the JavaScript extAPIWrapper of the LMS SCORM API.
 *
 *
 */
public class ScormApiAdapter implements ProgressApi
{
    /**
     * Only SCORM_2004 changes behaviour in this class. Any other configured value, including 1.2,
     * takes the plain forwarding path in setValue and getValue.
     */
    private String scormVersion = "";

    public static final String SCORM_2004 = "2004";

    public static final String SCORM_12 = "1.2";


    /**
     * Construct a <code>ScormApiAdapter</code> using the configured SCORM version.
     */
    public ScormApiAdapter()
    {
        // A null or empty parameter falls back to 1.2. The resolved value is then pushed into
        // Settings, so later code sees the same version this adapter uses.
        scormVersion = PlayerContext.getInstance().getParameter("scormVersion");

        if (scormVersion == null || scormVersion.equals(""))
        {
            System.out.println("WARNING: no scormVersion applet parameter configured, defaulting to version 1.2");
            scormVersion = SCORM_12;
        }

        // pass the SCORM version on to the settings
        Settings.getInstance().setScormVersion(scormVersion);

        Logger.log(4, "----------------------------------------");
        Logger.log(4,"     SCORM Version is: " + scormVersion);
        Logger.log(4, "----------------------------------------");
    }


    /**
     * Resets this <code>ProgressApi</code> instance
     *
     */
    public void reset()
    {
    }


// Passes getDiagnostic to the JavaScript implementation of the same method
    /**
     * Gets the diagnostic error for a sco.
     *
     * @param str error
     * @return String diagnostic error
     */
    public String getDiagnostic (String str)
    {
        Logger.log(4, "JS:extAPIWrapper.LMSGetDiagnostic(" + str + ")");
        return CourseStatsBridge.call("extAPIWrapper.LMSGetDiagnostic", str);
    }

// Passes getErrorString to the JavaScript implementation of the same method
    /**
     * Gets the error string for a sco.
     *
     * @param str error
     * @return String error string
     */
    public String getErrorString (String str)
    {
        Logger.log(4, "JS:extAPIWrapper.LMSGetErrorString(" + str + ")");
        return CourseStatsBridge.call("extAPIWrapper.LMSGetErrorString", str);
    }

// Passes getLastError to the JavaScript implementation of the same method
    /**
     * Gets the last error for a sco.
     *
     * @return String last error
     */
    public String getLastError () {
        Logger.log( 4, "JS:extAPIWrapper.LMSGetLastError()");
        return CourseStatsBridge.call("extAPIWrapper.LMSGetLastError");
    }

// Passes commit to the JavaScript implementation of the same method
    /**
     * Commits data for a sco.
     *
     * @param str
     * @return String response
     */
    public String commit(String str)
    {
        Logger.log(4, "JS:extAPIWrapper.LMSCommit(" + str + ")");
        return CourseStatsBridge.call("extAPIWrapper.LMSCommit", str);
    }

// Passes commit to the JavaScript implementation of the same method
    /**
     * Commit data for a sco.
     *
     * @return String response
     */
    public String commit()
    {
        Logger.log(4, "JS:extAPIWrapper.LMSCommit()");
        return CourseStatsBridge.call("extAPIWrapper.LMSCommit");
    }

// Passes setValue to the JavaScript implementation of the same method
    /**
     * Sets a dataModel for a sco
     *
     * @param element
     * @param Value
     * @return String response
     */
    public String setValue(String element, String Value) {
        // Stays "false" only if no branch assigns it; both branches overwrite it.
        String response = "false";

        // SCORM 2004 does not accept null or empty values: log a warning
        // and do not forward the request to the LMS.
        if (scormVersion.equals(SCORM_2004) && (Value == null || Value.equals("")))
        {
            // Under SCORM 2004 a null or empty value is answered with "true" without calling the
            // LMS, so the caller sees success even though nothing was stored.
            response = "true";
            Logger.log(12,"WARNING: JS:extAPIWrapper.LMSSetValue(" + element + ", " + Value + "): cannot set null value or emtpy string with SCORM 2004. The set request will not be forwarded to the LMS");

        }
        else
        {

            //special handling for the suspend data
            if (element.equals(CmiElements.SUSPEND_DATA))
            {
                //encode the suspend data
                Value = CourseStatsCodec.encode(Value);
            }

            //actually call the LMS
            response = CourseStatsBridge.call("extAPIWrapper.LMSSetValue", element, Value);

        }

        // For suspend data this logs the encoded value, because Value was reassigned above.
        Logger.log(4, "JS:extAPIWrapper.LMSSetValue(" + element + ", " + Value + ") -> " + response);

        return response;
    }

// Passes getValue to the JavaScript implementation of the same method
    /**
     * Gets a dataModel for a sco
     *
     * @param element
     * @return String response
     */
    public String getValue(String element)
    {
        // Only the mastery score under SCORM 2004 is decoded; every other element, and the mastery
        // score under 1.2, is returned exactly as the LMS sends it.
        String response = null;


        //special handling of the mastery score for SCORM 2004
        if (scormVersion.equals(SCORM_2004) && element.equals("cmi.student_data.mastery_score"))
        {
            //decode the value returned by the LMS
            response = CourseStatsCodec.decode(CourseStatsBridge.call("extAPIWrapper.LMSGetValue", element));
        }
        else
        {
            response = CourseStatsBridge.call("extAPIWrapper.LMSGetValue", element);

        }

        Logger.log( 4, "JS:extAPIWrapper.LMSGetValue(" + element + ") -> " + response);
        return response;
    }

// Passes finish to the JavaScript implementation of the same method
    /**
     * Finish processing for a sco.
     *
     * @param str
     * @return String response
     */
    public String finish(String str)
    {
        String response = "";

        // SCORM_ASYNC_TERMINATION defaults to true. In that mode the LMS result is never read and
        // "true" is returned even if the LMS fails; set it to false to get the real response.
        if (Settings.getInstance().getBoolean("SCORM_ASYNC_TERMINATION", true))
        {
            Logger.log(4, "JS:extAPIWrapper.LMSFinish(" + str + ") [called asynchronously, response not evaluated]");
            CourseStatsBridge.callAsync("extAPIWrapper.LMSFinish", str);
            response = "true";   // assume success this time
        }
        else
        {
            Logger.log(4, "JS:extAPIWrapper.LMSFinish(" + str + ")");
            response = CourseStatsBridge.call("extAPIWrapper.LMSFinish", str);
        }
        return response;
    }

// Passes finish to the JavaScript implementation of the same method
    /**
     * Finish processing for a sco.
     *
     * @return String response
     */
    public String finish()
    {
        String response = "";


        if (Settings.getInstance().getBoolean("SCORM_ASYNC_TERMINATION", true))
        {
            Logger.log(4, "JS:extAPIWrapper.LMSFinish() [called asynchronously, response not evaluated]");
            // The no-argument form calls callAsync without an argument rather than with an empty one.
            CourseStatsBridge.callAsync("extAPIWrapper.LMSFinish");
            response = "true";   // assume success this time
        }
        else
        {
            Logger.log(4, "JS:extAPIWrapper.LMSFinish()");
            response = CourseStatsBridge.call("extAPIWrapper.LMSFinish");
        }

        return response;

    }

// Passes initialize to the JavaScript implementation of the same method
    /**
     * Initialize progress for a sco.
     *
     * @param str
     * @return String response
     */
    public String initialize(String str)
    {
        Logger.log(4, "JS:extAPIWrapper.LMSInitialize(" + str + ")");
        return CourseStatsBridge.call("extAPIWrapper.LMSInitialize", str);
    }

// Passes initialize to the JavaScript implementation of the same method
    /**
     * Initialize progress for a sco.
     *
     * @return String response
     */
    public String initialize()
    {
        Logger.log(4, "JS:extAPIWrapper.LMSInitialize()");
        return CourseStatsBridge.call("extAPIWrapper.LMSInitialize");
    }

    /**
     * This adapter holds no per-session state, so close and reset have nothing to release.
     */
    public void close() {}


}
