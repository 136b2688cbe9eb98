package com.zenvinor.legacy.io.coursestats;

/**
* Generic AICC tracking protocol exception
* 
*/
public class AiccTrackingException extends Exception {

    /**
     * Creates the exception with a prefixed message.
     *
     * @param err an <code>String</code> error string
     */
    public AiccTrackingException(String err) {
        // The prefix is added here, so callers pass only the bare error text.
        super("OD:AICCTracking:" + err );
    }

    
}
