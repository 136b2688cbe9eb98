package com.zenvinor.legacy.player;

import java.applet.Applet;

import com.zenvinor.shared.io.coursestats.CourseStatsBridge;

import netscape.javascript.JSObject;

public class NS6fix extends Applet {
	
    public void init() {
        try {
            // flag the document so page scripts can tell that the applet has been loaded
            JSObject window = (JSObject)CourseStatsBridge.getWindow(this);
            JSObject document = (JSObject)window.getMember("document");
            if (document != null)
            {
                // Page scripts can poll this member to know the applet has started.
                document.setMember("NS6loaded", "true");
            }
        }
        catch (Exception ex)
        {
            // Failure to reach the page is only printed, so init still completes.
            ex.printStackTrace();
        }
    }
}
