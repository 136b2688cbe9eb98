package com.zenvinor.shared.util;

/**
 * Global switches. Most are set by the page or program that hosts the player and are false
 * otherwise; initialize() fills in those that depend on the Java VM.
 */
public class AppFlags {

    // the host keeps the applet's components when it is stopped
    public static boolean retainApplet = false;

    // launched by a SCORM page; results go through the page's SCORM API
    public static boolean scormLaunch = false;

    // running on the Microsoft VM, which reads the course from out8x6jview
    public static boolean useJview = false;

    // Japanese courses keep the standard course folder on the Microsoft VM
    public static boolean jviewExcludesJapanese = false;

    // the host manages focus and keys itself
    public static boolean skipFocus = false;
    public static boolean testMode = false;
    public static boolean externalFocusTraversal = false;
    public static boolean tabHandledExternally = false;
    public static boolean tabNavigationDisabled = false;
    public static boolean nativeFocusTraversal = false;

    // the host runs the player for a screen reader: scrollbars take the focus as a whole
    public static boolean accessibilityMode = false;

    // keep the tree's font metrics instead of picking a smaller font
    public static boolean keepFontMetrics = false;

    // the host keeps the browser's exit warning on
    public static boolean exitWarning = false;

    // audio downloads skip the content-type check
    public static boolean skipContentType = false;

    // a security error while probing a URL counts as reachable
    public static boolean ignoreSecurityErrors = false;

    // 1 Microsoft VM, 2 Sun/Oracle JRE, 3 any other VM
    private static int jvmType;

    static {
        initialize();
    }

    /**
     * Sets the flags that depend on the running VM.
     */
    public static void initialize() {
        String vendor = null;
        try {
            vendor = System.getProperty("java.vendor");
        } catch (SecurityException e) {
        }
        if (vendor == null) {
            vendor = "";
        }
        if (vendor.startsWith("Microsoft")) {
            jvmType = 1;
        } else if (vendor.startsWith("Sun") || vendor.startsWith("Oracle")) {
            jvmType = 2;
        } else {
            jvmType = 3;
        }
        useJview = (jvmType == 1);
    }

    public static int getJvmType() {
        return jvmType;
    }
}
