package com.zenvinor.shared.player;

import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.AiccErrorHandler;

import java.net.URL;

/**
 * With LMS_ERROR_DIALOG, tells the learner that the LMS could not be reached and lets them try
 * again.
 */
public class PlayerAiccErrorHandler implements AiccErrorHandler
{
    public boolean handleError(URL lmsUrl, String error)
    {
        PlayerContext context = PlayerContext.getInstance();
        String message = PlayerContext.getString("M_ContentFor") + " " + lmsUrl + PlayerContext.getString("M_CouldNotBeLoaded") + error;
        return AccessibilityMessages.confirm(context != null ? context.getApplet() : null, PlayerContext.getString("M_ZenvinorApologizes"), message, PlayerContext.getString("M_TryAgain"), 2);
    }
}
