package com.zenvinor.shared.player;

import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.PlayerState;
import com.zenvinor.shared.util.Settings;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The player's context: the applet that hosts it and its parameters, the code, document and
 * course base URLs, the settings and the M_ message bundle it loads from the code base, the skin
 * colours and the layout values by key, the course and its statistics, the launch and the exit.
 * PlayerAppletContext is the applet player's context; getInstance() reaches the one in use.
 */
public abstract class PlayerContext implements Runnable
{
    /**
     * The settings defaults, the message bundle and the default skin, at the code base.
     */
    private static final String SETTINGS_FILE = "settings.properties";
    private static final String MESSAGES_FILE = "messages.properties";
    private static final String SKIN_FILE = "skin";

    protected static PlayerContext instance = null;

    /**
     * The M_ message bundle: texts, and the layout numbers, fonts and colours of the screens.
     */
    public static ResourceBundle messages = null;

    /**
     * Descriptions of the course's graphics, by lower-case image name (DISPLAY_GRAPHIC_DESCRIPTIONS).
     */
    public static Properties imageDescriptions = null;

    /**
     * The page that the hidden frame loads to open an external document (openTarget).
     */
    public static String startPage = null;

    public static boolean silentExit = false;
    public static boolean exitRequested = false;
    public static String studentName = "";
    public static boolean linkTargetMode = false;
    public static boolean useHelpWindow = false;

    /**
     * The state of the running player (PlayerState.getInstance makes it).
     */
    public static PlayerState playerState = null;
    public static boolean quitRequested = false;

    /**
     * The launch of the cca player: whether it ran, its course data, page and topic. ScpPlayer
     * clears them between launches.
     */
    public static boolean launched = false;
    public static Object courseData = null;
    public static Object currentPage = null;
    public static Object currentTopic = null;

    /**
     * A launch that starts the course again at the beginning. Nothing in this player's launch sets
     * it (the controller's "restart" is its exit); Setup treats it as a fresh launch.
     */
    private static boolean restartLaunch = false;

    protected Applet applet;
    protected Properties skin;
    protected int width;
    protected int height;
    protected int version;
    protected boolean online;
    protected boolean featureEnabled;
    protected String statusText;

    // the launch: set by openLaunchUrl
    protected String courseId;
    protected boolean sectionLaunch;
    protected boolean itemFlag;
    protected String launchParams;
    protected URL launchUrl;

    protected boolean exitDone;
    /**
     * Set once the LMS has taken the end of the session (AICC ExitAU).
     */
    public boolean shutdownDone;

    /**
     * True while a cookie handed to the page waits to be written (TransportCookie).
     */
    public boolean waitForCookieWrite = false;

    /**
     * The cca player's locale ("en"), course version and resource table.
     */
    public String locale;
    public String courseVersion;
    public Hashtable resourceTable;

    private Object course = null;
    private boolean courseReady = false;
    private boolean courseComplete = false;
    private boolean noBookmark = false;
    private boolean statsDeferred = false;
    private boolean accessible = false;
    private Vector components = new Vector();
    private Hashtable reportEntries = new Hashtable();
    private Vector pendingDocuments = new Vector();
    private String linkUrl = null;
    private String linkOptions = null;
    private String cookieToWrite = null;
    private String cookieResults = null;
    private boolean cookieWritten = false;
    private boolean pageLoaded = false;

    protected PlayerContext(Applet applet)
    {
        this.applet = applet;
        instance = this;
    }

    public static PlayerContext getInstance()
    {
        return instance;
    }

    // --- settings, skin and messages

    /**
     * Loads the settings defaults and the message bundle from the code base.
     */
    protected void initDefaults()
    {
        this.courseId = "tmp";
        try
        {
            if (!Settings.getInstance().loadProperties(new URL(getCodeBase(), SETTINGS_FILE)))
                System.out.println("PlayerContext: could not load " + SETTINGS_FILE);
        }
        catch (MalformedURLException e)
        {
            System.out.println("PlayerContext: could not load " + SETTINGS_FILE + ": " + e);
        }
        loadText();
    }

    /**
     * Loads the message bundle from the code base, once.
     */
    public static void loadText()
    {
        if (messages != null || instance == null)
            return;
        InputStream is = null;
        try
        {
            is = SecurityManager.openInputStream(ConnectionFactory.getInstance().openConnection(new URL(instance.getCodeBase(), MESSAGES_FILE)));
            messages = new PropertyResourceBundle(is);
        }
        catch (Exception e)
        {
            System.out.println("PlayerContext: could not load " + MESSAGES_FILE + ": " + e);
        }
        finally
        {
            try
            {
                if (is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * The skin: colours by name. PlayerSkinToWear names the skin file at the code base; an
     * unreadable skin gives an empty one.
     */
    protected Properties loadSkin()
    {
        Properties properties = new Properties();
        String name = Settings.getInstance().getProperty("PlayerSkinToWear", SKIN_FILE) + ".properties";
        InputStream is = null;
        try
        {
            is = SecurityManager.openInputStream(ConnectionFactory.getInstance().openConnection(new URL(getCodeBase(), name)));
            properties.load(is);
        }
        catch (Exception e)
        {
            System.out.println("PlayerContext: could not load the skin " + name + ": " + e);
        }
        finally
        {
            try
            {
                if (is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }
        return properties;
    }

    /**
     * A launch of a legacy (.ssm) course: legacy colours, and 508 mode from the section508Mode
     * parameter.
     */
    protected void initLegacy()
    {
        Settings.getInstance().setLegacyMode("true");
        if ("true".equals(getParameter("section508Mode")))
            Settings.getInstance().setSection508Mode(true);
    }

    /**
     * Takes the context's state from the settings once the launch has put its values.
     */
    protected void initSettings()
    {
        this.accessible = Settings.getInstance().isAccessibleMode();
        useHelpWindow = Settings.getInstance().getBoolean("USE_HELP_WINDOW");
        linkTargetMode = Settings.getInstance().getBoolean("LINK_TARGET_MODE");
    }

    /**
     * The text of an M_ key of the message bundle; null when the bundle lacks it.
     */
    public static String getString(String key)
    {
        if (messages == null || key == null)
            return null;
        try
        {
            return messages.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    public static String getTextOrDefault(String key, String defaultText)
    {
        String text = getString(key);
        return text != null ? text : defaultText;
    }

    public static boolean getBoolean(String key)
    {
        String value = getString(key);
        return value != null && value.trim().equalsIgnoreCase("true");
    }

    /**
     * A layout value. A key without the M_ prefix names a layout item of the 8x6 screens: "X_Y"
     * reads M_8x6X_Y.
     */
    public static int getInt(String key)
    {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue)
    {
        String value = getString(layoutKey(key));
        if (value == null)
            return defaultValue;
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    private static String layoutKey(String key)
    {
        return key.startsWith("M_") ? key : "M_8x6" + key;
    }

    /**
     * The bounds of a layout item from its _X, _Y, _WIDTH and _HEIGHT values; null when the
     * layout has none of them.
     */
    public Rectangle getRectangle(String name)
    {
        String key = layoutKey(name);
        if (getString(key + "_X") == null && getString(key + "_Y") == null && getString(key + "_WIDTH") == null && getString(key + "_HEIGHT") == null)
            return null;
        return new Rectangle(getInt(key + "_X"), getInt(key + "_Y"), getInt(key + "_WIDTH"), getInt(key + "_HEIGHT"));
    }

    public Dimension getDimension(String name)
    {
        return new Dimension(getWidth(name), getHeight(name));
    }

    public int getWidth(String name)
    {
        return getInt(name + "_WIDTH");
    }

    public int getHeight(String name)
    {
        return getInt(name + "_HEIGHT");
    }

    /**
     * The font of an item from M_name_FONTNAME, _FONTSTYLE and _FONTSIZE; null without a name.
     */
    public Font getFont(String name)
    {
        String face = getString("M_" + name + "_FONTNAME");
        if (face == null)
            return null;
        return new Font(face, getInt("M_" + name + "_FONTSTYLE", Font.PLAIN), getInt("M_" + name + "_FONTSIZE", 12));
    }

    /**
     * A colour: the key may list choices separated by "||", the first one found wins. Each
     * choice is an M_ key of the message bundle, a colour name of the skin or a colour
     * ("#rrggbb"). Null when none is found.
     */
    public Color getColor(String key)
    {
        if (key == null)
            return null;
        StringTokenizer choices = new StringTokenizer(key, "|");
        while (choices.hasMoreTokens())
        {
            String choice = choices.nextToken().trim();
            Color color;
            if (choice.startsWith("M_"))
                color = parseColor(getString(choice));
            else
            {
                color = getSkinColor(choice);
                if (color == null)
                    color = parseColor(choice);
            }
            if (color != null)
                return displayColor(color);
        }
        return null;
    }

    /**
     * A colour as the screens paint it: high contrast reverses every colour, so the screens show light
     * text on dark as the components do (ColorUtil.applyColors).
     */
    public static Color displayColor(Color color)
    {
        return color != null && Settings.getInstance().isHighContrastMode() ? new Color(0xFFFFFF ^ color.getRGB() & 0xFFFFFF) : color;
    }

    public Color getColor(String key, Color defaultColor)
    {
        Color color = getColor(key);
        return color != null ? color : defaultColor;
    }

    public Color getSkinColor(String name)
    {
        if (skin == null || name == null)
            return null;
        return parseColor(skin.getProperty(name));
    }

    private static Color parseColor(String value)
    {
        if (value == null)
            return null;
        value = value.trim();
        try
        {
            if (value.indexOf(',') != -1)
            {
                StringTokenizer rgb = new StringTokenizer(value, ",");
                return new Color(Integer.parseInt(rgb.nextToken().trim()), Integer.parseInt(rgb.nextToken().trim()), Integer.parseInt(rgb.nextToken().trim()));
            }
            return Color.decode(value);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // --- display styles of the skin

    /**
     * Buttons of the skin are resizable: their caption colours come from the skin.
     */
    public static boolean isResizableSkin()
    {
        return Settings.getInstance().getBoolean("RESIZABLE_SKIN");
    }

    public static boolean usesStyleProperties()
    {
        return Settings.getInstance().getBoolean("USE_STYLE_PROPERTIES");
    }

    public static boolean usesColorBox()
    {
        return Settings.getInstance().getBoolean("USE_COLOR_BOX");
    }

    public static boolean isAlternateStyle()
    {
        return Settings.getInstance().getBoolean("ALTERNATE_STYLE");
    }

    public static boolean isBackgroundDisabled()
    {
        return Settings.getInstance().getBoolean("DISABLE_BACKGROUND");
    }

    /**
     * Text-only mode: items leave their images out.
     */
    public static boolean isTextOnly()
    {
        return Settings.getInstance().getBoolean("TEXT_ONLY");
    }

    /**
     * The zoomed display, in which painted text boxes are widened.
     */
    public boolean isZoomed()
    {
        return Settings.getInstance().getBoolean("ZOOMED");
    }

    public static boolean isCompatibilityMode()
    {
        return Settings.getInstance().getBoolean("COMPATIBILITY_MODE");
    }

    public static boolean isDefaultNameMode()
    {
        return Settings.getInstance().getBoolean("DEFAULT_NAME_MODE");
    }

    public static boolean isOverrideMode()
    {
        return Settings.getInstance().getBoolean("OVERRIDE_MODE");
    }

    /**
     * The title takes the custom text colour when the bundle sets one.
     */
    public static boolean isCustomTextColor()
    {
        return getString("M_CUSTOMTEXTFG") != null;
    }

    // --- accessibility

    /**
     * Accessible (Section 508) mode: the player builds its accessible screens and speaks. Taken
     * from SECTION_508_MODE when the settings are read, and again on refreshSection508Mode.
     */
    public boolean isAccessibilityEnabled()
    {
        return this.accessible;
    }

    public void refreshSection508Mode()
    {
        this.accessible = Settings.getInstance().isAccessibleMode();
    }

    /**
     * The high-contrast setting changed: the registered components take their colours again.
     */
    public void refreshHighContrastMode()
    {
        Vector list = (Vector)components.clone();
        for (int i = 0; i < list.size(); i++)
            if (list.elementAt(i) instanceof Component)
                ColorUtil.applyColors((Component)list.elementAt(i), true);
        getContainer().repaint();
    }

    public void setAnimationDisabled(boolean disabled)
    {
        Settings.getInstance().put("DISABLE_ANIMATION", String.valueOf(disabled));
    }

    // --- components that follow the display and the colours

    public void register(PlayerComponent component)
    {
        if (!components.contains(component))
            components.addElement(component);
    }

    public void unregister(PlayerComponent component)
    {
        components.removeElement(component);
    }

    /**
     * A page was shown or reset: the registered components (bars and header items that show the
     * page's state) repaint.
     */
    public void updateDisplay()
    {
        Vector list = (Vector)components.clone();
        for (int i = 0; i < list.size(); i++)
            if (list.elementAt(i) instanceof Component)
                ((Component)list.elementAt(i)).repaint();
    }

    public Hashtable getReportEntries()
    {
        return reportEntries;
    }

    public void putReportEntry(String caption, Object entry)
    {
        reportEntries.put(caption, entry);
    }

    // --- the applet, its parameters and URLs

    public Applet getApplet()
    {
        return applet;
    }

    public Container getContainer()
    {
        return applet;
    }

    public int getScreenWidth()
    {
        return width;
    }

    public int getScreenHeight()
    {
        return height;
    }

    public String getParameter(String name)
    {
        return applet.getParameter(name);
    }

    /**
     * A parameter of the launch: from the launch query (CBTLAUNCH=...&AICC_URL=...), else the
     * applet parameter.
     */
    public String getLaunchParameter(String name)
    {
        String value = ColorUtil.getParam(launchParams, name);
        if (value.length() > 0)
            return value;
        return getParameter(name);
    }

    /**
     * The player folder: assets, settings, messages and skin.
     */
    public URL getCodeBase()
    {
        return applet.getCodeBase();
    }

    public URL getDocumentBase()
    {
        return applet.getDocumentBase();
    }

    /**
     * The course folder (output/...): the folder of a CBTLAUNCH course, else the launch page's.
     */
    public URL getCourseBaseUrl()
    {
        return launchUrl != null ? launchUrl : getDocumentBase();
    }

    /**
     * Runs from a file: URL, not from a server.
     */
    public boolean isLocal()
    {
        return "file".equalsIgnoreCase(getCodeBase().getProtocol());
    }

    /**
     * The player folder lies one level deeper below the Content root.
     */
    protected boolean isDeepLayout()
    {
        return Settings.getInstance().getBoolean("DEEP_LAYOUT");
    }

    protected boolean fileExists(String path)
    {
        InputStream is = null;
        try
        {
            is = SecurityManager.openInputStream(ConnectionFactory.getInstance().openConnection(new URL(getCourseBaseUrl(), path)));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            try
            {
                if (is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * The LMS address to post to: LMS_PROXY_URL (at the code base) when the posts go through the
     * player's proxy page, else the address itself.
     */
    public String getProxiedUrl(String url)
    {
        String proxy = Settings.getInstance().getProperty("LMS_PROXY_URL");
        if (proxy == null || proxy.length() == 0)
            return url;
        try
        {
            return new URL(getCodeBase(), proxy).toString();
        }
        catch (MalformedURLException e)
        {
            return url;
        }
    }

    /**
     * The AICC session id of the launch; "" when there is none.
     */
    public String getSessionId()
    {
        String sid = getLaunchParameter("AICC_SID");
        return sid != null ? sid : "";
    }

    // --- documents in the browser

    public void showDocument(URL url, String target)
    {
        showDocumentSync(url, target);
    }

    public void showDocumentSync(URL url, String target)
    {
        applet.getAppletContext().showDocument(url, target);
    }

    /**
     * Shows the document from its own thread, so the caller does not wait for the browser.
     */
    public void showDocumentAsync(URL url, String target)
    {
        pendingDocuments.addElement(new Object[] { url, target });
        new Thread(this, "ShowDocument").start();
    }

    public void run()
    {
        Object[] document = null;
        synchronized (pendingDocuments)
        {
            if (pendingDocuments.size() > 0)
            {
                document = (Object[])pendingDocuments.elementAt(0);
                pendingDocuments.removeElementAt(0);
            }
        }
        if (document != null)
            showDocumentSync((URL)document[0], (String)document[1]);
    }

    /**
     * The window options of the next external document (M_ExtHTML...Options).
     */
    public void applyHtmlOptions(String options)
    {
        this.linkOptions = options;
    }

    /**
     * The next external document; startPage, loaded in the hidden frame, opens it.
     */
    public void openTarget(String url)
    {
        this.linkUrl = url;
    }

    /**
     * What the page in the hidden frame asks the player for: the cookie to write while one waits
     * (handing it over counts as written), else the document to open and its window options,
     * one per line.
     */
    public String getExtraInfo()
    {
        if (cookieToWrite != null)
        {
            String cookie = cookieToWrite;
            cookieToWrite = null;
            cookieWritten = true;
            return cookie;
        }
        return (linkUrl != null ? linkUrl : "") + "\n" + (linkOptions != null ? linkOptions : "");
    }

    /**
     * The page reports the results it read (the cookie).
     */
    public void setResults(String results)
    {
        this.cookieResults = results;
        this.pageLoaded = true;
    }

    public String getCookieResults()
    {
        return cookieResults;
    }

    public void setPageLoaded(boolean loaded)
    {
        this.pageLoaded = loaded;
    }

    public boolean isPageLoaded()
    {
        return pageLoaded;
    }

    public void setCookieToWrite(String cookie)
    {
        this.cookieToWrite = cookie;
        this.waitForCookieWrite = true;
    }

    public void setCookieWritten(boolean written)
    {
        this.cookieWritten = written;
    }

    public boolean isCookieWritten()
    {
        return cookieWritten;
    }

    protected String getMentoringUrl()
    {
        return Settings.getInstance().getProperty("MENTORING_URL");
    }

    public boolean isMentoringAvailable()
    {
        return getMentoringUrl() != null && getMentoringUrl().length() > 0;
    }

    /**
     * Opens a document of the course: through the start page in the hidden frame, or straight
     * in the named window.
     */
    private void showCourseDocument(URL url, String target)
    {
        try
        {
            openTarget(url.toString());
            if (Settings.getInstance().useHiddenFrame())
                showDocument(new URL(getCodeBase(), startPage), "HiddenFrame");
            else
                showDocument(url, target);
        }
        catch (MalformedURLException e)
        {
            System.out.println("Problem opening " + url + ": " + e);
        }
    }

    public void showIndex()
    {
        try
        {
            showCourseDocument(new URL(getCourseBaseUrl(), "output/html/index.htm"), "Index");
        }
        catch (MalformedURLException e)
        {
        }
    }

    public void showGlossary()
    {
        try
        {
            showCourseDocument(new URL(getCourseBaseUrl(), "output/html/glossary.htm"), "Glossary");
        }
        catch (MalformedURLException e)
        {
        }
    }

    public void showUrl(String url)
    {
        try
        {
            showCourseDocument(new URL(url), "Topic");
        }
        catch (MalformedURLException e)
        {
            System.out.println("Problem opening " + url + ": " + e);
        }
    }

    public abstract void showMentoring();

    public abstract void showJobAids();

    public abstract void showSkillBriefs();

    /**
     * Has the page's script run a command: shows the helper page that the command names, relative
     * to the code base ("assets/html/e3flashfunctions.htm?x-e3function=forward"), in the hidden
     * frame; its script passes the command on.
     */
    public void callJavaScript(String command)
    {
        try
        {
            showDocumentAsync(new URL(getCodeBase(), command), "HiddenFrame");
        }
        catch (MalformedURLException e)
        {
            System.out.println("Problem sending " + command + ": " + e);
        }
    }

    // --- the course

    public void setCourse(Object course)
    {
        this.course = course;
    }

    public Object getCourse()
    {
        return course;
    }

    public String getCourseId()
    {
        return courseId;
    }

    /**
     * The course's id (the base of its bookmarks), which the cookie results carry as the course
     * name; the launch's course id until the course is read.
     */
    public String getCourseName()
    {
        return course != null ? ((Course)course).getDescription() : courseId;
    }

    /**
     * The language of the course (COURSE_LOCALE), "en" until the course says.
     */
    public String getLanguage()
    {
        return Settings.getInstance().getProperty("COURSE_LOCALE", "en");
    }

    public void setCourseReady(boolean ready)
    {
        this.courseReady = ready;
    }

    public boolean isContentLoaded()
    {
        return courseReady || course != null;
    }

    /**
     * The course map is showing.
     */
    public boolean isMenuLoaded()
    {
        return PlayerController.getInstance().getMode() == 100;
    }

    /**
     * The page showing is an assessment.
     */
    public boolean isAssessment()
    {
        return NavigationState.getInstance().getActivePage() != null && NavigationState.getInstance().getActivePage().isAssessment();
    }

    /**
     * The course is complete, as the results last said (applyResults).
     */
    public boolean isCourseComplete()
    {
        return courseComplete;
    }

    protected void applyResults(boolean complete)
    {
        this.courseComplete = complete;
    }

    public void showCompletionStatus()
    {
        String status = isCourseComplete() ? getString("M_CompletionStatusCompleted") : getString("M_CompletionStatusStarted");
        AccessibilityMessages.showMessage(getString("M_CompletionStatusButton"), status);
    }

    public void goHome()
    {
        PlayerController.getInstance().changeMode(100);
    }

    // --- statistics

    public abstract Object getStatistics();

    public abstract void refreshResults();

    /**
     * Loads the course statistics after the course; with lazy statistics they load on first use.
     */
    public void initCourseStats()
    {
        if (Settings.isPreviewMode())
        {
            statsDeferred = true;
            return;
        }
        refreshResults();
    }

    public boolean isStatsDeferred()
    {
        return statsDeferred;
    }

    public void setNoBookmark(boolean none)
    {
        this.noBookmark = none;
    }

    /**
     * The learner starts the course for the first time: the results hold no bookmark.
     */
    public boolean isFirstAccess()
    {
        return noBookmark;
    }

    public String getLearnerName()
    {
        return studentName;
    }

    /**
     * The applet player is not the SCM player.
     */
    public boolean isScmPlayer()
    {
        return false;
    }

    /**
     * AICC core_lesson data carries the topic count (VCM_COMPATIBLE, on by default).
     */
    public boolean isVcmCompatible()
    {
        return Settings.getInstance().getBoolean("VCM_COMPATIBLE", true);
    }

    /**
     * The page warns before the browser closes: a SCORM launch.
     */
    public boolean isExitWarningEnabled()
    {
        return AppFlags.scormLaunch || Settings.getInstance().getBoolean("USE_SCORM_API");
    }

    // --- the launch

    /**
     * CBTLAUNCH named a topic.
     */
    public boolean isTopicLaunch()
    {
        return itemFlag;
    }

    /**
     * CBTLAUNCH named a section (lesson).
     */
    public boolean isReviewLaunch()
    {
        return sectionLaunch;
    }

    public boolean isRestartLaunch()
    {
        return restartLaunch;
    }

    /**
     * The launch named a place in the course (CBTLAUNCH of a section or topic), which the results
     * take as their bookmark.
     */
    public boolean isAppletLaunch()
    {
        return sectionLaunch || itemFlag;
    }

    public static boolean hasPendingLaunch()
    {
        return instance != null && instance.isAppletLaunch();
    }

    /**
     * Opens the place the launch named, from the bookmark the results took from it.
     */
    public void runPendingLaunch()
    {
        PlayerController.getInstance().navigator.restoreBookmark2(true);
    }

    /**
     * Setup is over. Unless the launch opened a place in the course, or the player is embedded
     * and keeps its start view, the controller shows the mode that Setup chose: the course map
     * (100) for a new or restarted launch.
     */
    public void onSetupComplete()
    {
        restartLaunch = false;
        if (!hasPendingLaunch() && !Settings.getInstance().isEmbedded())
        {
            PlayerController controller = PlayerController.getInstance();
            controller.changeMode(controller.getMode());
        }
        // the setup added the player's panels; a layout of the container done before that left them no room
        getContainer().validate();
        getContainer().repaint();
    }

    /**
     * The applet launch page and its search string: the base of the launch (openLaunchUrl).
     */
    protected void onDocumentLoad(URL url, String searchString)
    {
        openLaunchUrl(url, searchString);
    }

    protected abstract void openLaunchUrl(URL url, String searchString);

    public abstract void setTestPrepLaunch();

    // --- exit

    /**
     * Exits the player: the learner confirms first when confirm is set; loadResults first loads
     * results that were not loaded yet, so that they are saved.
     */
    public void exit(boolean confirm, boolean loadResults)
    {
        exit(confirm, loadResults, getString("M_Exit"), getExitMessage(), null, false);
    }

    public abstract void exit(boolean confirm, boolean loadResults, String title, Object message, Object detail, boolean silent);

    public abstract boolean isExitInProgress();

    /**
     * The question asked before exiting.
     */
    public Object getExitMessage()
    {
        return getString("M_ExitTestMsg");
    }

    /**
     * The second line of the exit question; none in test mode.
     */
    public Object getExitHandler()
    {
        return Settings.getInstance().isTestMode() ? null : getString("M_ExitTestMsg");
    }

    /**
     * A confirmed exit of an AICC session waits while the LMS has not taken its end (ExitAU).
     */
    protected boolean shouldWait(boolean confirmed)
    {
        return confirmed && getSessionId().length() > 0 && !shutdownDone;
    }

    /**
     * Shows the learner's score summary before the exit page (CLOSE_SUMMARY_ON_EXIT).
     */
    protected void showSummary()
    {
        String text = getPrintManagerText();
        if (text != null)
            AccessibilityMessages.showMessage(getString("M_PrintPageScores"), text);
    }

    protected abstract void showExitPage();

    /**
     * Lets go of the course and what the screens registered.
     */
    public void release()
    {
        components.removeAllElements();
        reportEntries.clear();
        course = null;
        instance = null;
        messages = null;
        imageDescriptions = null;
        silentExit = false;
        exitRequested = false;
        studentName = "";
    }

    /**
     * A new player starts without the exit, quit and launch of the one before.
     */
    public static void resetStatics()
    {
        silentExit = false;
        exitRequested = false;
        quitRequested = false;
        launched = false;
        studentName = "";
    }

    // --- what the subclass provides

    public abstract boolean allowsPrinting();

    public abstract boolean allowsSaving();

    public abstract String getLanguageCode();

    public abstract NavigationHost getNavigationState();

    public abstract String getPrintManagerText();

    public abstract String getReferenceUrl();

    public abstract String getReportText();

    public abstract String getTopicTitle();

    public abstract String getVersion();

    public abstract Vector getTopics();

    public abstract boolean handleKeyEvent(KeyEvent event);

    public abstract void resetNavigation();

    public abstract void resetNavigationToEnd();
}
