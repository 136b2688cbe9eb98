/*
 * Serves as the applet-side player context: it turns the applet's launch parameters into Settings
 * flags, resolves skin colours and per-item layout flags from message keys, opens auxiliary HTML
 * windows, and drives the exit sequence. The constructor fixes the order. parseXmlUrl runs first,
 * because it decides IS_E3_LAUNCH, and every later step branches on that flag. The searchString
 * parameter is read in several places, each time decoded twice with ColorUtil.decode before single
 * keys are pulled out with ColorUtil.getParam. Course statistics, the launch flag and the review
 * flag are static, so every context shares them, and getInstance keeps one context in
 * PlayerContext.instance.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.NavigationBarSwitcher;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.ResourcesToolboxButton;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.InstanceManager;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.io.coursestats.ErrorLogger;
import com.zenvinor.shared.player.ExitTask;
import com.zenvinor.shared.player.NavigationHost;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.PrintProvider;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.ColorUtil2;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlayerAppletContext extends PlayerContext implements Runnable
{
    /**
     * Per-instance store behind getAttribute and setAttribute. Because it is a Hashtable, putting
     * a null key or a null value throws NullPointerException.
     */
    private Hashtable attributes;
    private boolean finished;
    private boolean ended;
    /**
     * Set by a non-silent exit request and cleared again only when the user declines the exit
     * confirmation.
     */
    private boolean exitInProgress;
    /**
     * Starts true in the constructor and is toggled through setContentReady. While it is false, an
     * E3 exit waits in waitForContentReady and notifyExitButton still signals the page.
     */
    private boolean contentReady;
    private boolean reopenAllowed;
    /**
     * Shared statistics object. getStatistics loads it lazily, flushResults and exit suspend it,
     * and release commits it and then sets it to null.
     */
    protected static CourseStatistics results;
    protected static boolean launchFlag;
    protected static boolean reviewMode;
    /**
     * openLaunchUrl resets this to null and assigns it only for a section or item launch, or for a
     * DIRECTTEST launch.
     */
    public Bookmark course;
    /**
     * Holds the same literal text that initLocators passes to loadCode2Lang. In properties syntax,
     * the escaped equals signs stay part of each value.
     */
    protected final String languageTable = "50=Italian\\=it\n80=UK English\\=en\nA0=Chinese Mandarin\\=zh\nD0=Polish\\=pl\nG0=European French\\=fr\nJ0=Dutch\\=nl\n00=US English\\=en\n30=Korean\\=ko\n60=Canadian French\\=frca\n90=Career Track\\=xx\nB0=German\\=de\nE0=Chinese Traditional\\=zhtw\nH0=Greek\\=el\n10=Latin American Spanish\\=esdo\n40=Turkish\\=tr\n70=Japanese\\=jp\nC0=Brazilian Portuguese\\=ptbr\nF0=Chinese Cantonese\\=zhyue\nI0=Russian\\=ru\n20=European/Castilian Spanish\\=eses";
    protected final String contentFolder = "Content";
    protected final String playerFolder = "player";
    
    static {
        PlayerAppletContext.reviewMode = false;
        PlayerAppletContext.launchFlag = false;
    }
    
    /**
     * Removes PlayerSkinToWear from the given properties, so that key no longer selects a skin
     * from that set.
     */
    public void stripSkinSetting(final Properties properties) {
        if (properties.getProperty("PlayerSkinToWear") != null) {
            properties.remove("PlayerSkinToWear");
        }
    }
    
    /**
     * Applies the mentoring window options and records the mentoring URL through openTarget. It
     * then either loads startwin.htm into HiddenFrame, so the page opens the target itself, or
     * shows the URL directly in a window named Mentoring. Any failure is only printed, and only
     * when DEBUG is on.
     */
    public void showMentoring() {
        this.applyHtmlOptions(PlayerContext.messages.getString("M_ExtHTMLMentoringOptions"));
        try {
            this.openTarget(this.getMentoringUrl());
            if (Settings.getInstance().useHiddenFrame()) {
                this.showDocument(new URL(this.getCodeBase(), "startwin.htm"), "HiddenFrame");
            }
            else {
                this.applet.getAppletContext().showDocument(new URL(this.getMentoringUrl()), "Mentoring");
            }
        }
        catch (Exception ex) {
            if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Problem creating Mentoring url: " + ex.toString());
            }
        }
    }
    
    /**
     * Follows the same two paths as showMentoring for output/html/jobaids.htm under the course
     * base URL. A malformed URL is swallowed silently.
     */
    public void showJobAids() {
        this.applyHtmlOptions(PlayerContext.messages.getString("M_ExtHTMLJobAidsOptions"));
        try {
            this.openTarget(new URL(this.getCourseBaseUrl(), "output/html/jobaids.htm").toString());
            if (Settings.getInstance().useHiddenFrame()) {
                this.showDocument(new URL(this.getCodeBase(), "startwin.htm"), "HiddenFrame");
            }
            else {
                this.applet.getAppletContext().showDocument(new URL(this.getCourseBaseUrl(), "output/html/jobaids.htm"), "Job Aids");
            }
        }
        catch (MalformedURLException ex) {}
    }
    
    /**
     * Parses the name with ColorUtil2 using the L_ prefix. A null name, a null parse result or any
     * exception from parsing all return the given fallback colour unchanged.
     */
    public Color lookupColor(final String colorName, final Color color) {
        try {
            if (colorName != null) {
                final Color found = ColorUtil2.parse(colorName, "L_");
                if (found != null) {
                    return found;
                }
            }
        }
        catch (Exception ex) {}
        return color;
    }
    
    public Color lookupLocalColor(final String s) {
        return this.lookupColor(s, null);
    }
    
    /**
     * In legacy mode the local L_ lookup is tried first. The inherited getColor is used when that
     * gives null, and it is always used outside legacy mode.
     */
    @Override
    public Color getColor(final String s) {
        Color lookupLocalColor = null;
        if (Settings.isLegacyMode()) {
            lookupLocalColor = this.lookupLocalColor(s);
        }
        if (lookupLocalColor == null) {
            lookupLocalColor = super.getColor(s);
        }
        return lookupLocalColor;
    }
    
    /**
     * In legacy mode lookupColor already returns the caller's default on a miss. So the skin
     * colour from super.getSkinColor is reached only when the default is null, or when legacy mode
     * is off.
     */
    public Color resolveColorOrDefault(final String s, final Color color) {
        Color color2 = null;
        if (Settings.isLegacyMode()) {
            color2 = this.lookupColor(s, color);
        }
        if (color2 == null) {
            color2 = super.getSkinColor(s);
        }
        return color2;
    }
    
    public Color resolveDefaultColor(final String s) {
        return this.resolveColorOrDefault(s, null);
    }
    
    /**
     * Unlike getColor, this never falls through to the parent in legacy mode. A miss there returns
     * the given default, and outside legacy mode the parent's two-argument getColor decides.
     */
    public Color pickColor(final String s, final Color color) {
        Color color2 = null;
        if (Settings.isLegacyMode()) {
            color2 = this.lookupColor(s, color);
        }
        else {
            color2 = super.getColor(s, color);
        }
        return color2;
    }
    
    /**
     * The boolean argument is ignored; the result is exactly pickColor's.
     */
    public Color pickColorChecked(final String s, final Color color, final boolean b) {
        return this.pickColor(s, color);
    }
    
    public boolean isFeatureEnabled() {
        return this.featureEnabled;
    }
    
    /**
     * Enables or disables the applet's user interface, e.g. while an E3 LMS commit runs.
     */
    public void setEnabled(final boolean enabled) {
        this.applet.setEnabled(enabled);
    }
    
    /**
     * Whether the E3 test window may be reopened; set after a synchronous LMSFinish.
     */
    public boolean isReopenAllowed() {
        return this.reopenAllowed;
    }
    
    public void setReopenAllowed(final boolean reopenAllowed) {
        this.reopenAllowed = reopenAllowed;
    }
    
    public void setStatusText(final String statusText) {
        this.statusText = statusText;
    }
    
    /**
     * Reads M_<name>_CENTER. For example, the value "TRUE" gives true, any other value gives
     * false, and a null lookup gives false.
     */
    public static boolean isCenterEnabled(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_CENTER");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Reads M_<name>_VISIBLE. Unlike the other flag readers, a null lookup defaults to true, so an
     * item is visible unless its key says otherwise.
     */
    public static boolean isVisibleEnabled(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_VISIBLE");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = true;
        }
        return b;
    }
    
    /**
     * Reads M_<name>_UNDERLINEONROLLOVER. It is true only for a case-insensitive "true" and
     * defaults to false.
     */
    public static boolean isUnderlineOnRollover(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_UNDERLINEONROLLOVER");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Colour key of an item's text: M_<name>FG.
     */
    public static String getTextColorKey(final String s) {
        return "M_" + s + "FG";
    }
    
    /**
     * Reads M_<name>_UNDERLINED. It is true only for a case-insensitive "true" and defaults to
     * false.
     */
    public static boolean isUnderlined(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_UNDERLINED");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    public void release() {
        super.release();
        // Results are committed, then dropped so the next getStatistics loads a fresh instance.
        if (PlayerAppletContext.results != null) {
            PlayerAppletContext.results.commit();
            PlayerAppletContext.results = null;
        }
    }
    
    public String getVersion() {
        return "8.2.5.1001";
    }
    
    /**
     * Loads the statistics if needed and marks them suspended, the same call flushResults makes.
     */
    public void enableResults() {
        ((CourseStatistics)this.getStatistics()).setSuspended(true);
    }
    
    public boolean isExitInProgress() {
        return this.exitInProgress;
    }
    
    public void markFinished() {
        this.finished = true;
    }
    
    public boolean isFinished() {
        return this.finished;
    }
    
    public boolean isEnded() {
        return this.ended;
    }
    
    public void setEnded(final boolean ended) {
        this.ended = ended;
    }
    
    public void setContentReady(final boolean contentReady) {
        this.contentReady = contentReady;
    }
    
    public boolean isContentReady() {
        return this.contentReady;
    }
    
    // Waits up to about two minutes for the content to report it is ready.
    private void waitForContentReady() {
        // The counter is tested after each one-second sleep, so the loop sleeps at most 121 times.
        // An interrupt is ignored and the wait continues.
        int n = 120;
        while (!this.contentReady) {
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException ex) {}
            if (n <= 0) {
                break;
            }
            --n;
        }
    }
    
    /**
     * Waits at most millis milliseconds for the content to report it is ready.
     */
    public void pause(final int millis) {
        // Polls every 50 ms against a deadline. Zero or negative millis returns at once, and an
        // interrupt ends the wait early.
        final long end = System.currentTimeMillis() + millis;
        while (!this.contentReady && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {
                break;
            }
        }
    }
    
    /**
     * Does nothing during a silent exit. When createCourseStats failed, results can still be null
     * after getStatistics, and the resulting NullPointerException is caught and printed.
     */
    public void flushResults() {
        if (PlayerContext.silentExit) {
            return;
        }
        if (PlayerAppletContext.results == null) {
            this.getStatistics();
        }
        try {
            PlayerAppletContext.results.setSuspended(true);
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Replaces the shared results with a fresh instance and resets it. Exceptions are printed and
     * logged through ErrorLogger, leaving results as whatever was assigned, possibly null. The
     * RESULTS_DISABLED banner is only a debug message.
     */
    protected void loadResults() {
        try {
            PlayerAppletContext.results = InstanceManager.createCourseStats();
            if (PlayerAppletContext.results != null) {
                PlayerAppletContext.results.reset();
            }
        }
        catch (Exception ex) {
            System.out.println("PlayerAppletContext.loadResults(): Error trying to initialize results");
            ex.printStackTrace();
            ErrorLogger.log(ex);
        }
        if (Settings.getInstance().getBoolean("RESULTS_DISABLED") && Settings.getInstance().getBoolean("DEBUG")) {
            System.out.println("--------------------------------------------");
            System.out.println("           RESULTS DISABLED");
            System.out.println("--------------------------------------------");
        }
    }
    
    /**
     * The argument is properties text, not a location, even though the debug messages call it one.
     * It is turned into bytes with the platform default charset and handed to
     * CourseIdUtil.initFromStream.
     */
    protected void loadCode2Lang(final String s) {
        try {
            final boolean debug = Settings.getInstance().getBoolean("DEBUG");
            if (debug) {
                System.out.println("Checking for code2lang.properties at " + s);
            }
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(s.getBytes());
            if (debug) {
                System.out.println("Successfully opened " + s);
            }
            CourseIdUtil.initFromStream(byteArrayInputStream);
            byteArrayInputStream.close();
        }
        catch (Exception ex) {
            System.out.println("Problem creating an InputStream from " + s);
            ex.printStackTrace();
        }
    }
    
    /**
     * Same initialisation as loadCode2Lang, but CourseIdUtil reads from a file path. Failures are
     * printed, not thrown.
     */
    protected void initLocatorId(final String s) {
        try {
            CourseIdUtil.initFromFile(s);
        }
        catch (Exception ex) {
            System.out.println("Problem initializing the LocatorID with " + s);
            ex.printStackTrace();
        }
    }
    
    /**
     * getStatistics is called first so that results is loaded before shouldSkip(true) is evaluated
     * and passed to applyResults.
     */
    public void refreshResults() {
        this.getStatistics();
        this.applyResults(PlayerAppletContext.results.shouldSkip(true));
    }
    
    public boolean isPlayerReady() {
        return ((PagePlayer)this.applet).isSetupComplete();
    }
    
    /**
     * On first use, after loading results, SCORM and E3 launches initialise CourseStatsBridge and
     * send it a script that sets the browser-close warning text. Only SCORM launches also set
     * exitWarningEnabled=true. Later calls return the cached object without running the script
     * again.
     */
    public Object getStatistics() {
        if (PlayerAppletContext.results == null) {
            this.loadResults();
            if (AppFlags.scormLaunch || Settings.getInstance().getBoolean("USE_SCORM_API") || Settings.getInstance().isE3Launch()) {
                CourseStatsBridge.init();
                final String s = "";
                String replace = PlayerContext.messages.getString("M_BrowserCloseWarning");
                // On macOS the warning's line breaks become spaces. For example, "Close now?\nData
                // may be lost" becomes "Close now? Data may be lost".
                if (System.getProperty("os.name").toLowerCase().indexOf("mac") != -1) {
                    replace = replace.replace('\n', ' ');
                }
                // The message is escaped before it is embedded in the single-quoted script
                // argument.
                final String escaped = ColorUtil.escape(replace);
                final String s2 = "setExitWarnStr('" + escaped + "');";
                String s3 = s + s2;
                if (Settings.getInstance().getBoolean("USE_SCORM_API") || AppFlags.scormLaunch) {
                    s3 += "exitWarningEnabled=true;";
                }
                CourseStatsBridge.evalScript(s3);
            }
        }
        return PlayerAppletContext.results;
    }
    
    public static boolean isLaunchFlag() {
        return PlayerAppletContext.launchFlag;
    }
    
    /**
     * Consumes one token. Only the exact text "false" clears the flag; any other token sets it. An
     * empty tokenizer makes nextToken throw NoSuchElementException.
     */
    public static void setLaunchFlag(final StringTokenizer stringTokenizer) {
        if (stringTokenizer.nextToken().equals("false")) {
            PlayerAppletContext.launchFlag = false;
        }
        else {
            PlayerAppletContext.launchFlag = true;
        }
    }
    
    public static boolean isReviewMode() {
        return PlayerAppletContext.reviewMode;
    }
    
    public static void setReviewMode(final boolean reviewMode) {
        PlayerAppletContext.reviewMode = reviewMode;
    }
    
    /**
     * Reads one token the same way as setLaunchFlag. The navigation bar is refreshed only when the
     * value actually changes, so repeating the same state costs nothing.
     */
    public static void setReviewModeFromToken(final StringTokenizer stringTokenizer) {
        final boolean reviewMode = PlayerAppletContext.reviewMode;
        if (stringTokenizer.nextToken().equals("false")) {
            PlayerAppletContext.reviewMode = false;
        }
        else {
            PlayerAppletContext.reviewMode = true;
        }
        if (reviewMode != PlayerAppletContext.reviewMode) {
            NavigationBarSwitcher.getInstance().refreshCurrentBar();
        }
    }
    
    @Override
    public String getReportText() {
        return this.loadReportText();
    }
    
    /**
     * Creates the report page by reflection with its no-argument constructor and returns its
     * label. Any failure is printed and yields null.
     */
    public String loadReportText() {
        String label = null;
        try {
            label = ((Page)Class.forName("com.zenvinor.legacy.awt.ReflectiveReportPage").newInstance()).getLabel();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error getting reflective report text");
        }
        return label;
    }
    
    /**
     * Works only when searchString is present. A non-empty use508 value of "1" sets
     * SECTION_508_MODE to true, and any other non-empty value sets it to false. Afterwards, a
     * section508Mode parameter equal to "true" forces it true, but that parameter is not consulted
     * when searchString is absent.
     */
    public void applySection508() {
        final String parameter = this.getParameter("section508Mode");
        final String parameter2 = this.getParameter("searchString");
        if (parameter2 != null) {
            final String decoded = ColorUtil.decode(ColorUtil.decode(parameter2));
            if (decoded != null) {
                final String value = ColorUtil.getParam(decoded, "use508");
                if (value != null && value.length() > 0) {
                    Settings.getInstance().put("SECTION_508_MODE", value.equalsIgnoreCase("1") ? "true" : "false");
                }
            }
            if (parameter != null && parameter.equals("true")) {
                Settings.getInstance().put("SECTION_508_MODE", "true");
            }
        }
    }
    
    /**
     * Sets the online field to true first, then returns false only for an online=false entry in
     * the decoded searchString. The constructor stores this return value in online.
     */
    public boolean checkOnline() {
        this.online = true;
        final String parameter = this.getParameter("searchString");
        if (parameter != null) {
            final String decoded = ColorUtil.decode(ColorUtil.decode(parameter));
            if (decoded != null) {
                final String value = ColorUtil.getParam(decoded, "online");
                if (value != null && value.equalsIgnoreCase("false")) {
                    return false;
                }
            }
        }
        return true;
    }
    
    protected String buildContentUrl(String s, final String s2) {
        final int lastIndex = s.lastIndexOf("/");
        final String str = "";
        String str2;
        if (s.endsWith("player/")) {
            str2 = s.substring(0, lastIndex + 1) + s2 + "/";
        }
        else {
            int i = s.substring(0, lastIndex).lastIndexOf("/", s.substring(0, lastIndex).lastIndexOf("/") - 1);
            if (this.isDeepLayout()) {
                s = s.substring(0, i + 1);
                i = s.lastIndexOf("/", s.lastIndexOf("/") - 1);
            }
            str2 = s.substring(0, i + 1) + "Content" + "/" + "player" + "/" + s2 + "/";
        }
        return str2;
    }
    
    /**
     * Resets course, courseId, sectionLaunch and itemFlag before parsing, so nothing from an
     * earlier launch survives. A query string in the URL takes precedence over the s argument as
     * the parameter source.
     */
    protected void openLaunchUrl(final URL url, final String s) {
        final String s2 = "CBTLAUNCH=";
        URL launchUrl = null;
        boolean itemFlag = false;
        final String string = url.toString();
        this.course = null;
        this.courseId = "tmp";
        super.sectionLaunch = false;
        this.itemFlag = false;
        this.launchUrl = url;
        final int index = string.indexOf("?");
        String substring = string;
        String substring2 = s;
        if (index != -1) {
            substring = string.substring(0, index);
            substring2 = string.substring(index + 1);
        }
        if (substring2 != null && substring2.length() != 0) {
            this.launchParams = ColorUtil.decode(substring2);
            // The search is made on an upper-cased copy, so the key matches in any case. The value
            // is then cut from the original text up to the next '&'. For example,
            // "CBTLAUNCH=abc&x=1" gives "abc".
            final int value = this.launchParams.toUpperCase(Locale.ENGLISH).indexOf(s2);
            if (value != -1) {
                final String substring3 = this.launchParams.substring(value + s2.length());
                if (substring3.length() > 0) {
                    final int index2 = substring3.indexOf("&");
                    String substring4 = substring3;
                    if (index2 != -1) {
                        substring4 = substring3.substring(0, index2);
                    }
                    final Bookmark course = new Bookmark(substring4);
                    itemFlag = true;
                    this.courseId = CourseIdUtil.getBaseId(course.toString());
                    super.sectionLaunch = CourseIdUtil.isSectionType(course.toString());
                    this.itemFlag = CourseIdUtil.isItemType(course.toString());
                    if (super.sectionLaunch || this.itemFlag) {
                        this.course = course;
                    }
                }
            }
            else {
                // Without CBTLAUNCH, the course id falls back to the courseid applet parameter, or
                // "tmp" when that parameter is missing.
                String s3 = this.getParameter("courseid");
                if (s3 == null) {
                    s3 = "tmp";
                    if (Settings.getInstance().getBoolean("DEBUG")) {
                        System.out.println("Courseid returned null value. Setting courseid to tmp, and using tmp skin.");
                    }
                }
                this.courseId = s3;
                // A DIRECTTEST=true launch gets a section bookmark built from a fixed id through
                // CourseIdUtil.buildSectionId.
                if (ColorUtil.getParam(ColorUtil.decode(ColorUtil.decode(substring2)), "DIRECTTEST").toUpperCase().equals("TRUE")) {
                    this.course = new Bookmark(CourseIdUtil.buildSectionId("0015000000000X020000"));
                }
            }
            if (itemFlag) {
                try {
                    launchUrl = new URL(this.buildContentUrl(substring, this.courseId));
                }
                catch (MalformedURLException ex) {
                    launchUrl = null;
                    ex.printStackTrace();
                }
            }
        }
        // Only a CBTLAUNCH launch replaces launchUrl, pointing it at that course's content folder.
        // If building that URL failed, launchUrl becomes null.
        if (itemFlag) {
            this.launchUrl = launchUrl;
        }
    }
    
    /**
     * Sets closing, then waits up to about 10 seconds (51 sleeps of 200 ms) for uiLocked and
     * suppressPaint to clear. After that it suppresses painting, frees the player's resources and
     * loads the exit page into PageHTMLHiddenFrame.
     */
    protected void showExitPage() {
        final boolean debug = Settings.getInstance().getBoolean("DEBUG");
        OffscreenImageContainer.closing = true;
        int n = 50;
        while (OffscreenImageContainer.uiLocked || OffscreenImageContainer.suppressPaint) {
            try {
                Thread.sleep(200L);
            }
            catch (InterruptedException ex) {
                break;
            }
            if (n <= 0) {
                break;
            }
            --n;
        }
        OffscreenImageContainer.suppressPaint = true;
        URL url = null;
        final String str = (String)Settings.getInstance().getProperty("EXIT_BASE");
        final String str2 = (String)Settings.getInstance().getProperty("EXIT_NP_HTML");
        // The exit page gets the close message as an escaped x-msg query value. EXIT_BASE equal to
        // "docbase" resolves the page against the course base; any other value, or none, resolves
        // it against the code base.
        final String str3 = str2 + "?x-msg=" + ColorUtil.escape(PlayerContext.getString("M_TPLMSPlayerCloseHTMLMessage"));
        try {
            if (str == null) {
                url = new URL(this.getCodeBase(), str3);
            }
            else if (str.equalsIgnoreCase("docbase")) {
                url = new URL(this.getCourseBaseUrl(), str3);
            }
            else {
                url = new URL(this.getCodeBase(), str3);
            }
        }
        catch (MalformedURLException ex2) {
            System.out.println("error: " + ex2);
        }
        final Applet applet = this.applet;
        ((PagePlayer)this.applet).freeResources();
        if (debug) {
            System.out.println("AppletContext.showDocument(): url: " + url);
            System.out.println("AppletContext.showDocument(): target: " + "PageHTMLHiddenFrame");
        }
        applet.getAppletContext().showDocument(url, "PageHTMLHiddenFrame");
    }
    
    /**
     * Tells the page that the exit button was used. For E3 launches this happens only while
     * content is not yet ready.
     */
    protected void notifyExitButton() {
        if (AppFlags.scormLaunch || Settings.getInstance().getBoolean("USE_SCORM_API") || (Settings.getInstance().isE3Launch() && !this.contentReady)) {
            CourseStatsBridge.evalScript("exitButtonClicked=true;");
        }
    }
    
    /**
     * The first flag asks for a confirmation dialog, and the second forces statistics to load
     * before exit. A silent exit skips the user-facing steps: the decline path, resource cleanup,
     * suspending results, the summary and both waits. Its last step always starts ExitTask on its
     * own thread named ShutdownTask.
     */
    @Override
    public void exit(final boolean b, final boolean b2, final String s, final Object o, final Object o2, final boolean silentExit) {
        if (silentExit) {
            PlayerContext.silentExit = true;
        }
        else {
            this.exitInProgress = true;
            PlayerContext.exitRequested = true;
        }
        if (b2 && PlayerAppletContext.results == null) {
            PlayerContext.getInstance().getStatistics();
        }
        if (b) {
            final boolean b3 = AccessibilityMessages.confirm(this.applet, s, o, o2, 2);
            // Declining a non-silent exit undoes closing and exitInProgress, returns focus to the
            // header's exit button and leaves without shutting down.
            if (!silentExit && !b3) {
                OffscreenImageContainer.closing = false;
                HeaderPanel.getInstance().focusExitButton();
                this.exitInProgress = false;
                return;
            }
            this.exitDone = true;
            this.notifyExitButton();
            if (!silentExit) {
                ((PagePlayer)this.applet).setResourceCleanupInProgress(true);
                PlayerAppletContext.results.setSuspended(true);
            }
        }
        else {
            this.notifyExitButton();
        }
        if (Settings.getInstance().getBoolean("CLOSE_SUMMARY_ON_EXIT", false) && !silentExit) {
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException ex) {}
            this.showSummary();
        }
        // Non-E3 exits can wait for another thread to set shutdownDone, checking every 500 ms. The
        // limit is HTTP_TIMEOUT_SECS times two checks; for example, 30 seconds gives 60 checks
        // plus one final sleep.
        if (!Settings.getInstance().isE3Launch() && this.shouldWait(b) && !silentExit) {
            int n = Settings.getInstance().getInt("HTTP_TIMEOUT_SECS") * 2;
            this.shutdownDone = false;
            while (!this.shutdownDone) {
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException ex2) {}
                if (n <= 0) {
                    break;
                }
                --n;
            }
        }
        // E3 exits wait instead for the content to report ready, so the shutdown task does not
        // start while it is still busy.
        if (Settings.getInstance().isE3Launch() && !silentExit) {
            this.waitForContentReady();
        }
        new Thread(new ExitTask(this), "ShutdownTask").start();
    }
    
    /**
     * Returns a placeholder text when there is no current item. Because && binds tighter than ||,
     * order 11 matches for any launch and order 14 only for E3. For those, the course title
     * replaces the item type in launch mode 19 or in a custom launch.
     */
    @Override
    public String getTopicTitle() {
        String s = "[current topic title here]";
        final Topic currentItem = NavigationState.getInstance().getCurrentItem();
        if (currentItem != null && (Settings.getInstance().isE3Launch() && currentItem.getOrder() == 14 || currentItem.getOrder() == 11)) {
            if (NavigationState.getInstance().getLaunchMode() != 19 && !Settings.getInstance().isCustomLaunch()) {
                s = currentItem.getType();
            }
            else {
                s = NavigationState.getInstance().getCourse().getTitle();
            }
        }
        else if (currentItem != null && currentItem.getOrder() == 0) {
            s = NavigationState.getInstance().getCourse().getTitle();
        }
        else if (currentItem != null && currentItem.getOrder() == 1) {
            s = NavigationState.getInstance().getCurrentLesson().getTitle();
        }
        else if (currentItem != null) {
            s = currentItem.getType();
        }
        return s;
    }
    
    /**
     * Loads ScoreReportPage by reflection and returns its print text. On any failure it prints a
     * message and returns null.
     */
    @Override
    public String getPrintManagerText() {
        String text = null;
        try {
            text = ((PrintProvider)Class.forName("com.zenvinor.legacy.player.ScoreReportPage").newInstance()).getPrintText();
        }
        catch (Exception ex) {
            System.out.println("error loading PrintManager class");
        }
        return text;
    }
    
    /**
     * For E3 launches with an e3Lang parameter, the parameter is appended after an underscore. For
     * example, language "en" and e3Lang "gb" give "en_gb".
     */
    @Override
    public String getLanguageCode() {
        String s = this.getLanguage();
        if (Settings.getInstance().isE3Launch()) {
            final String parameter = this.getParameter("e3Lang");
            if (parameter != null) {
                s = s + "_" + parameter;
            }
        }
        return s;
    }
    
    /**
     * E3 launches use the course URL from NavigationState; other launches use output/html/ref.htm
     * under the course base. A malformed URL yields null.
     */
    @Override
    public String getReferenceUrl() {
        String string = null;
        try {
            if (Settings.getInstance().isE3Launch()) {
                string = NavigationState.getInstance().getCourse().getUrl().toString();
            }
            else {
                string = new URL(this.getCourseBaseUrl(), "output/html/ref.htm").toString();
            }
        }
        catch (MalformedURLException ex) {}
        return string;
    }
    
    /**
     * Prefers the course's own output/html/skillbriefs.htm and falls back to
     * assets/skillbriefs.htm under the code base. It then opens the page through the hidden frame
     * or a SkillBriefs window, like showMentoring.
     */
    @Override
    public void showSkillBriefs() {
        this.applyHtmlOptions(PlayerContext.messages.getString("M_ExtHTMLSkillBriefsOptions"));
        URL url = null;
        try {
            if (this.fileExists("output/html/skillbriefs.htm")) {
                url = new URL(this.getCourseBaseUrl(), "output/html/skillbriefs.htm");
            }
            else {
                url = new URL(this.getCodeBase(), "assets/skillbriefs.htm");
            }
            this.openTarget(url.toString());
            if (Settings.getInstance().useHiddenFrame()) {
                this.showDocument(new URL(this.getCodeBase(), "startwin.htm"), "HiddenFrame");
            }
            else {
                this.applet.getAppletContext().showDocument(url, "SkillBriefs");
            }
        }
        catch (MalformedURLException ex) {}
    }
    
    /**
     * Passes straight to the browser's showDocument. JS_COMM_DEBUG only adds logging.
     */
    @Override
    public void showDocumentSync(final URL url, final String s) {
        if (Settings.getInstance().getBoolean("JS_COMM_DEBUG", false)) {
            System.out.println("playerAppletContext.showDocumentSync(): url: " + url);
            System.out.println("playerAppletContext.showDocumentSync(): target: " + s);
        }
        this.applet.getAppletContext().showDocument(url, s);
    }
    
    /**
     * For example, n = 3 looks up the message key M_TopicType3.
     */
    public static String getTopicType(final int n) {
        return PlayerContext.getString("M_TopicType" + String.valueOf(n));
    }
    
    @Override
    public Vector getTopics() {
        return NavigationState.getInstance().getCourse().getLessonList();
    }
    
    @Override
    public NavigationHost getNavigationState() {
        return NavigationState.getInstance();
    }
    
    @Override
    public boolean handleKeyEvent(final KeyEvent keyEvent) {
        return ResourcesToolboxButton.dispatchKeyEvent(keyEvent);
    }
    
    /**
     * Creates the shared context on first call and reuses it after that. The cast throws
     * ClassCastException if PlayerContext.instance already holds a different PlayerContext
     * subclass.
     */
    public static PlayerAppletContext getInstance(final Applet applet) {
        if (PlayerContext.instance == null) {
            PlayerContext.instance = new PlayerAppletContext(applet);
        }
        return (PlayerAppletContext)PlayerContext.instance;
    }
    
    /**
     * Merges output/certifications.properties from the course base into Settings. Every failure is
     * silent unless DEBUG is on.
     */
    public void loadCertificationProperties() {
        try {
            final URL url = new URL(this.getCourseBaseUrl(), "output/certifications.properties");
            if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("PlayerContext.loadCertificationProperties(): certificationPropertiesURL: " + url);
            }
            if (!Settings.getInstance().loadProperties(url) && Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Could not load the certifications.properties for this course");
            }
            else if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Loaded the certifications.properties for this course");
            }
        }
        catch (MalformedURLException ex) {
            if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Could not load the certifications.properties for this course");
            }
        }
        catch (Exception ex2) {
            if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Could not load the certifications.properties for this course");
                ex2.printStackTrace();
            }
        }
    }
    
    /**
     * After the parent's handling, non-E3 launches also load certification properties.
     */
    @Override
    protected void onDocumentLoad(final URL url, final String s) {
        super.onDocumentLoad(url, s);
        if (!Settings.getInstance().isE3Launch()) {
            this.loadCertificationProperties();
        }
    }
    
    /**
     * Loads the language table only if CourseIdUtil is not ready yet. The second check reports
     * when even that load left it uninitialised.
     */
    protected void initLocators() {
        if (!CourseIdUtil.locatorReady) {
            this.loadCode2Lang("50=Italian\\=it\n80=UK English\\=en\nA0=Chinese Mandarin\\=zh\nD0=Polish\\=pl\nG0=European French\\=fr\nJ0=Dutch\\=nl\n00=US English\\=en\n30=Korean\\=ko\n60=Canadian French\\=frca\n90=Career Track\\=xx\nB0=German\\=de\nE0=Chinese Traditional\\=zhtw\nH0=Greek\\=el\n10=Latin American Spanish\\=esdo\n40=Turkish\\=tr\n70=Japanese\\=jp\nC0=Brazilian Portuguese\\=ptbr\nF0=Chinese Cantonese\\=zhyue\nI0=Russian\\=ru\n20=European/Castilian Spanish\\=eses");
        }
        if (!CourseIdUtil.locatorReady) {
            System.out.println("LocatorID was NOT initialized");
        }
    }
    
    /**
     * Reads USE_XML_URL_DIRECT through getLaunchParameter. Only a case-insensitive "true" enables
     * it, which stops parseXmlUrl from rewriting a leading ../ path.
     */
    public boolean isDirectXmlUrl() {
        boolean b = false;
        final String setting = this.getLaunchParameter("USE_XML_URL_DIRECT");
        if (setting != null && setting.equalsIgnoreCase("true")) {
            b = true;
            if (Settings.getInstance().getBoolean("DEBUG")) {
                System.out.println("Using XML_URL directly as specified in launch search string");
            }
        }
        return b;
    }
    
    /**
     * A custom launch always counts as custom content. An E3 launch counts only if its XML URL
     * contains elo.xml or elo1.xml and IS_CUSTOM_CONTENT is exactly "true".
     */
    public static boolean isCustomContent() {
        boolean b = false;
        if (Settings.getInstance().isCustomLaunch()) {
            b = true;
        }
        else if (Settings.getInstance().isE3Launch()) {
            final String lowerCase = Settings.getInstance().getXmlUrl().toLowerCase();
            if (lowerCase != null && (lowerCase.indexOf("elo.xml") != -1 || lowerCase.indexOf("elo1.xml") != -1) && Settings.getInstance().getProperty("IS_CUSTOM_CONTENT", "false").equals("true")) {
                b = true;
            }
        }
        return b;
    }
    
    /**
     * A non-empty XML_URL marks the launch as E3, stores the URL as E3_XML_URL and then derives
     * the test-prep and dialogue flags. Without it, IS_E3_LAUNCH is set to false.
     */
    public void parseXmlUrl() {
        boolean b = false;
        String str = null;
        final String parameter = this.getParameter("searchString");
        if (parameter != null) {
            final String decoded = ColorUtil.decode(ColorUtil.decode(parameter));
            if (decoded != null) {
                str = ColorUtil.getParam(decoded, "XML_URL");
            }
            str = normalizeSlashes(str);
        }
        if (str != null && str.length() > 0) {
            final URL documentBase = this.applet.getDocumentBase();
            if (documentBase != null && !str.startsWith("https://") && !str.startsWith("http://") && !str.startsWith("file://")) {
                try {
                    // For example, "..\\course\\elo.xml" is first normalised to
                    // "../course/elo.xml", then rewritten to "../../cbtlib/course/elo.xml", and
                    // finally resolved against the document base. Absolute http, https and file
                    // URLs are left as they are.
                    if (!this.isDirectXmlUrl() && str.toLowerCase().startsWith("../")) {
                        if (this.isDeepLayout()) {
                            str = "../../../cbtlib/" + str.substring(3);
                        }
                        else {
                            str = "../../cbtlib/" + str.substring(3);
                        }
                    }
                    str = new URL(documentBase, str).toString();
                }
                catch (MalformedURLException ex) {
                    System.out.println("Exception constructing XML_URL");
                }
            }
            // This must come before setTestPrepLaunch, which reads E3_XML_URL to build the
            // test-prep URL.
            Settings.getInstance().put("E3_XML_URL", str);
            b = true;
            this.setTestPrepLaunch();
            this.setDialogueLaunch();
        }
        Settings.getInstance().put("IS_E3_LAUNCH", b ? "true" : "false");
    }
    
    // Turns backslashes after the scheme part into forward slashes.
    public static String normalizeSlashes(final String s) {
        final int length = s.length();
        final StringBuffer sb = new StringBuffer(length);
        int index = s.indexOf("://");
        if (index == -1) {
            index = 0;
        }
        else {
            sb.append(s.substring(0, index + 3));
            index += 3;
        }
        while (index < length) {
            final char char1 = s.charAt(index);
            if (char1 == '\\') {
                sb.append('/');
            }
            else {
                sb.append(char1);
            }
            ++index;
        }
        return sb.toString();
    }
    
    /**
     * Replaces every non-overlapping match from left to right. For example, ("m/module.xml",
     * "module", "assessment") gives "m/assessment.xml". With no match, the input string itself is
     * returned.
     */
    public static String replaceAll(final String s, final String s2, final String s3) {
        int indexOf = s.indexOf(s2);
        if (indexOf == -1) {
            return s;
        }
        final int length = s2.length();
        final char[] charArray = s.toCharArray();
        final StringBuffer sb = new StringBuffer();
        int n = 0;
        while (indexOf != -1) {
            sb.append(charArray, n, indexOf - n);
            sb.append(s3);
            n = indexOf + length;
            indexOf = s.indexOf(s2, n);
        }
        sb.append(charArray, n, charArray.length - n);
        return sb.toString();
    }
    
    /**
     * IS_DIALOGUE_LAUNCH is true only when the decoded searchString has DIALOGUE=1; otherwise it
     * is written as false.
     */
    private void setDialogueLaunch() {
        boolean b = false;
        final String parameter = this.getParameter("searchString");
        if (parameter != null) {
            final String decoded = ColorUtil.decode(ColorUtil.decode(parameter));
            if (decoded != null && ColorUtil.getParam(decoded, "DIALOGUE").toUpperCase().equals("1")) {
                b = true;
            }
        }
        Settings.getInstance().put("IS_DIALOGUE_LAUNCH", b ? "true" : "false");
    }
    
    @Override
    public void setTestPrepLaunch() {
        boolean b = false;
        String s = null;
        final String parameter = this.getParameter("searchString");
        // IS_TOPICUAE_LAUNCH is set from the raw, undecoded parameter. A match at position 0 does
        // not count, and the flag is never written as false here.
        if (parameter != null && (parameter.indexOf("module_test.xml") > 0 || parameter.indexOf("test.xml") > 0)) {
            Settings.getInstance().put("IS_TOPICUAE_LAUNCH", "true");
        }
        if (parameter != null) {
            final String decoded = ColorUtil.decode(ColorUtil.decode(parameter));
            if (decoded != null) {
                final String property = Settings.getInstance().getProperty("E3_XML_URL");
                // For a DIRECTTEST launch, the test-prep URL is the E3 XML URL with each "module"
                // replaced by "assessment". For example, ".../module.xml" becomes
                // ".../assessment.xml".
                s = replaceAll(property, "module", "assessment");
                if (ColorUtil.getParam(decoded, "DIRECTTEST").toUpperCase().equals("TRUE")) {
                    Settings.getInstance().put("E3_TEST_PREP_URL", s);
                    b = true;
                }
            }
        }
        Settings.getInstance().put("IS_TESTPREP_LAUNCH", b ? "true" : "false");
    }
    
    /**
     * A value of "false" turns the SCORM API off and records that it was overridden. A value of
     * "true" only turns it on. Any other value leaves the settings unchanged.
     */
    public void applyScormOverride() {
        final String parameter = this.getParameter("searchString");
        if (parameter != null && !parameter.equals("")) {
            final String decoded = ColorUtil.decode(ColorUtil.decode(parameter));
            if (decoded != null) {
                final String value = ColorUtil.getParam(decoded, "USE_SCORM_API_OVERRIDE");
                if (value != null && value.equalsIgnoreCase("false")) {
                    Settings.getInstance().setUseScormApi(false);
                    Settings.getInstance().setScormOverridden(true);
                }
                else if (value != null && value.equalsIgnoreCase("true")) {
                    Settings.getInstance().setUseScormApi(true);
                }
            }
        }
    }
    
    /**
     * Reads M_<name>_AUTOSIZE. It is true only for a case-insensitive "true" and defaults to
     * false.
     */
    public static boolean isAutosize(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_AUTOSIZE");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Reads M_<name>_CENTERX with the same true-only, default-false rule.
     */
    public static boolean isCenterX(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_CENTERX");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Reads M_<name>_RIGHTJUSTIFY with the same true-only, default-false rule.
     */
    public static boolean isRightJustified(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_RIGHTJUSTIFY");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Reads M_<name>_BORDER with the same true-only, default-false rule.
     */
    public static boolean isBordered(final String s) {
        final String message = PlayerContext.getString("M_" + s + "_BORDER");
        boolean b;
        if (message != null) {
            b = message.toLowerCase().equals("true");
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Returns null unless DISPLAY_GRAPHIC_DESCRIPTIONS is on. The stream is closed in a finally
     * block even when parsing fails, and any exception also yields null.
     */
    public Properties loadGraphicDescriptions(final URL url) {
        Properties properties = null;
        if (Settings.getInstance().getBoolean("DISPLAY_GRAPHIC_DESCRIPTIONS")) {
            try {
                final URL url2 = new URL(url, "output/media/graphics/GraphicDescriptions.properties");
                final InputStream inputStream = ConnectionFactory.getInstance().openConnection(url2).getInputStream();
                final PropertyResourceBundle propertyResourceBundle;
                try {
                    propertyResourceBundle = new PropertyResourceBundle(inputStream);
                }
                finally {
                    inputStream.close();
                }
                if (propertyResourceBundle == null) {
                    System.out.println("Unable to get the graphic descriptions resources file");
                }
                else {
                    properties = this.toProperties(propertyResourceBundle);
                }
            }
            catch (Exception ex) {
                System.out.println("Problem creating URL for graphic descriptions resources file");
            }
        }
        return properties;
    }
    
    /**
     * Keys are lower-cased with the English locale, so lookups must lower-case too. When two keys
     * differ only in case, whichever the enumeration yields last wins.
     */
    protected Properties toProperties(final PropertyResourceBundle propertyResourceBundle) {
        final Enumeration keys = propertyResourceBundle.getKeys();
        final Properties properties = new Properties();
        while (keys.hasMoreElements()) {
            final String string = keys.nextElement().toString();
            properties.put(string.toLowerCase(Locale.ENGLISH), propertyResourceBundle.getString(string));
        }
        return properties;
    }
    
    /**
     * This context never offers printing or saving; both checks return false.
     */
    @Override
    public boolean allowsPrinting() {
        return false;
    }
    
    @Override
    public boolean allowsSaving() {
        return false;
    }
    
    /**
     * Closes the menu, panel and overlay before stepping back, so that the previous page is not
     * shown beneath them.
     */
    @Override
    public void resetNavigation() {
        PlayerController.getInstance().dismissMenu();
        PlayerController.getInstance().dismissPanel();
        PlayerController.getInstance().dismissOverlay();
        PlayerController.getInstance().navigator.goPrevious();
    }
    
    @Override
    public void resetNavigationToEnd() {
        PlayerController.getInstance().dismissMenu();
        PlayerController.getInstance().dismissPanel();
        PlayerController.getInstance().dismissOverlay();
        // Player mode 100 blocks the forward step unless the navigation mode is 4. The dismissals
        // above still happen in that case.
        if (PlayerController.getInstance().getMode() == 100 && NavigationState.getInstance().getCurrentMode() != 4) {
            return;
        }
        PlayerController.getInstance().navigator.goNext();
    }
    
    /**
     * Delegates to LockUiTask.lock with the runnable and flag unchanged.
     */
    public AwtUtil createWaiter(final Runnable runnable, final boolean b) {
        return LockUiTask.lock(runnable, b);
    }
    
    public Object getAttribute(final String s) {
        return this.attributes.get(s);
    }
    
    public void setAttribute(final String s, final Object o) {
        this.attributes.put(s, o);
    }
    
    /**
     * The order of steps matters. parseXmlUrl sets IS_E3_LAUNCH before the skin, the 508 or legacy
     * branch and onDocumentLoad read it. initLocators runs before the SCORM override and
     * initSettings. Graphic descriptions are then loaded from the course base.
     */
    protected PlayerAppletContext(final Applet applet) {
        super(applet);
        this.contentReady = true;
        this.exitInProgress = false;
        this.ended = false;
        this.finished = false;
        PlayerAppletContext.results = null;
        this.initDefaults();
        PlayerContext.startPage = "startwin.htm";
        this.attributes = new Hashtable();
        this.parseXmlUrl();
        this.skin = this.loadSkin();
        if (Settings.getInstance().isE3Launch()) {
            this.applySection508();
        }
        else {
            this.initLegacy();
        }
        this.onDocumentLoad(this.applet.getDocumentBase(), this.getParameter("searchString"));
        this.initLocators();
        this.applyScormOverride();
        this.initSettings();
        PlayerContext.imageDescriptions = this.loadGraphicDescriptions(this.getCourseBaseUrl());
        // All three sizes are parsed in one try block, so one bad value resets all of them.
        // IS_CUSTOM_CONTENT is stored only when width, height and version all parse, because it
        // comes after them.
        try {
            this.width = Integer.parseInt(applet.getParameter("width"));
            this.height = Integer.parseInt(applet.getParameter("height"));
            this.version = Integer.parseInt(applet.getParameter("version"));
            final String parameter = applet.getParameter("IS_CUSTOM_CONTENT");
            Settings.getInstance().put("IS_CUSTOM_CONTENT", parameter);
            if (Settings.getInstance().isCustomContent() || Settings.getInstance().isDialogueCourse()) {
                System.out.println("This is a Custom Content or a Dialogue Course");
                System.out.println("It was launched with a width of " + this.width + " and height of " + this.height);
            }
        }
        catch (NumberFormatException ex) {
            // Fallback size and version used when a value is missing or not an integer.
            this.width = 796;
            this.height = 541;
            this.version = 4;
        }
        catch (NullPointerException ex2) {
            this.width = 796;
            this.height = 541;
            this.version = 4;
        }
        Settings.getInstance().put("RESOLUTION_8X6", "true");
        // checkOnline sets online itself, and its return value then replaces it.
        this.online = this.checkOnline();
    }
}
