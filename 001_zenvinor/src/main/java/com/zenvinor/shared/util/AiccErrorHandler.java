package com.zenvinor.shared.util;

import java.net.URL;

/**
 * Told when an AICC HACP request to the LMS has failed on every try.
 */
public interface AiccErrorHandler {

    /**
     * Returns true to send the request again.
     */
    boolean handleError(URL lmsUrl, String error);
}
