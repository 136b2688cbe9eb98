/*
 * Keeps the player's settings in one shared object holding a single table of strings. The object
 * is made on the first getInstance call, and reset drops it so the next call builds an empty one.
 * loadProperties merges file values over what is held, and put sets or removes keys. Almost every
 * accessor reads one key through getBoolean or getProperty, so a key's absence gives that
 * accessor's default. Static accessors go through getInstance, so after reset they see the new
 * table. Code that kept an older Settings reference goes on reading the old one.
 */
package com.zenvinor.shared.util;

import java.io.InputStream;
import java.net.URL;
import java.security.AllPermission;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The player's settings: one table of string values, filled from the settings files the player
 * loads (loadProperties) and from what the launch puts. Missing flags read as false and
 * missing numbers as the given default.
 */
public class Settings {

    /**
     * The single instance, created lazily by getInstance and set back to null by reset.
     */
    private static Settings instance;

    /**
     * Holds every setting as a string. Properties is a Hashtable, which rejects null keys and
     * values, so put turns a null value into a removal.
     */
    private Properties values = new Properties();

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private Settings() {
    }

    public static synchronized Settings getInstance() {
        // Checked inside a synchronized method, so two threads calling at once cannot each create
        // their own instance.
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Drops every value; the next getInstance starts empty.
     */
    public static synchronized void reset() {
        // Only the reference is cleared. Anyone holding the old object still reads and writes its
        // old table, which nothing else sees anymore.
        instance = null;
    }

    /**
     * The live table, so callers may put into it directly.
     */
    public static Properties getValues() {
        // Goes through getInstance, so after reset this is a fresh empty table. Writing here skips
        // put's null handling: Properties.put with a null value throws NullPointerException.
        return getInstance().values;
    }

    /**
     * Adds the values of a properties file to the table; values read replace those already held.
     * Returns false when the file cannot be read.
     */
    public boolean loadProperties(URL url) {
        // Starts as null so the finally block closes the stream only when opening it succeeded.
        InputStream is = null;
        try {
            is = ConnectionFactory.getInstance().openConnection(url).getInputStream();
            // Values are read into a separate table first. If load throws partway through the
            // file, nothing is merged and the held table is unchanged.
            Properties loaded = new Properties();
            loaded.load(is);
            // Later values win for the same key. For example, held DEBUG=false plus file
            // DEBUG=true gives DEBUG=true. Keys found only in the held table stay.
            values.putAll(loaded);
            return true;
        } catch (Exception e) {
            // Any failure, whether opening, reading or parsing, gives false, with the table left
            // as it was.
            return false;
        } finally {
            if (is != null) {
                try {
                    // A failure to close is ignored because the result has already been decided.
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Whether the course offers NASBA credit (the resources panel's NASBA item).
     */
    public boolean isValid() {
        // Follows getBoolean's rules: the check passes only for a trimmed value equal to "true",
        // ignoring case.
        return getBoolean("NASBA");
    }

    public void put(String key, String value) {
        // A null value removes the key, so later reads fall back to their defaults.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getProperty(String key) {
        // Null when the key is absent.
        return values.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        // The default applies only to an absent key. A key with an empty value returns "", not the
        // default.
        return values.getProperty(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        // A blank or whitespace-only value counts as absent. For example, "  " with default true
        // gives true.
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        // Only "true", in any case and after trimming, reads as true. "yes", "1" or "on" read as
        // false, even for keys whose default is true. For example, ANIMATION_ENABLED=1 turns
        // animation off.
        return value.trim().equalsIgnoreCase("true");
    }

    public int getInt(String key) {
        // Absent or unparsable values give 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        String value = values.getProperty(key);
        // An absent key gives the default.
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 12 " gives 12. Values such as "12px", "", or anything beyond int
            // range throw NumberFormatException and give the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * True when the setting lists the running operating system. The value is a comma list of
     * names, each matched against the start of os.name ignoring case.
     */
    public boolean matchesCurrentOs(String key) {
        String list = getProperty(key);
        // The JVM's os.name property, such as "Windows 10" or "Mac OS X".
        String os = System.getProperty("os.name");
        if (list == null || os == null) {
            return false;
        }
        // Both sides are lowercased so the comparison ignores case.
        os = os.toLowerCase();
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens()) {
            String name = st.nextToken().trim().toLowerCase();
            // A prefix match: "win" matches "windows 10" and "mac" matches "mac os x". Empty
            // entries are skipped because "" would match every OS.
            if (name.length() > 0 && os.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this code really holds a signed applet's privileges: with no security manager
     * nothing is restricted; under one, the code must be granted all permissions.
     */
    public static boolean isSigned() {
        java.lang.SecurityManager sm = System.getSecurityManager();
        // With no security manager installed, nothing restricts the code, so it counts as signed.
        if (sm == null) {
            return true;
        }
        try {
            // checkPermission throws SecurityException unless the calling code holds every
            // permission.
            sm.checkPermission(new AllPermission());
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Preview of a course: it needs course statistics from a learning management system, so
     * local results are refused and statistics are loaded late.
     */
    public static boolean isPreviewMode() {
        // Static, so it reads whatever instance is current.
        return getInstance().getBoolean("PREVIEW_MODE");
    }

    // --- debugging

    public boolean isDebug() {
        return getBoolean("DEBUG");
    }

    public boolean isDebugHigh() {
        return getBoolean("DEBUG_HIGH");
    }

    public boolean isVerbose() {
        return getBoolean("VERBOSE");
    }

    public boolean isBookmarkDebug() {
        return getBoolean("BOOKMARK_DEBUG");
    }

    // --- launch

    /**
     * An E3 launch: searchString named an XML course (XML_URL).
     */
    public boolean isE3Launch() {
        return getBoolean("IS_E3_LAUNCH");
    }

    /**
     * Stored under E3_XML_URL, not XML_URL. Null when absent.
     */
    public String getXmlUrl() {
        return getProperty("E3_XML_URL");
    }

    /**
     * The E3 course file: the test of a test-prep launch, else the XML_URL course.
     */
    public String getCoursePath() {
        // A test-prep launch takes priority, returning E3_TEST_PREP_URL even if that key is
        // missing, in which case the result is null.
        if (isTestMode()) {
            return getProperty("E3_TEST_PREP_URL");
        }
        return getXmlUrl();
    }

    /**
     * A test-prep launch (DIRECTTEST): the player runs a test only.
     */
    public boolean isTestMode() {
        return getBoolean("IS_TESTPREP_LAUNCH");
    }

    /**
     * A launch of a test file on its own (module_test.xml or test.xml).
     */
    public boolean isStandaloneMode() {
        return getBoolean("IS_TOPICUAE_LAUNCH");
    }

    /**
     * No results are kept for this launch.
     */
    public boolean isResultsSuppressed() {
        return getBoolean("RESULTS_DISABLED");
    }

    public boolean isCustomContent() {
        return getBoolean("IS_CUSTOM_CONTENT");
    }

    public boolean isDialogueCourse() {
        return getBoolean("IS_DIALOGUE_LAUNCH");
    }

    public boolean isCustomLaunch() {
        return getBoolean("CUSTOM_LAUNCH");
    }

    public boolean isCustomizedPlayer() {
        return getBoolean("CUSTOMIZED_PLAYER");
    }

    /**
     * The player sits inside a host page that drives it.
     */
    public boolean isEmbedded() {
        return getBoolean("EMBEDDED");
    }

    public boolean isKioskMode() {
        return getBoolean("KIOSK_MODE");
    }

    public boolean usesGoTrainPage() {
        return getBoolean("USE_GOTRAIN_PAGE");
    }

    public boolean useHiddenFrame() {
        return getBoolean("USE_HIDDEN_FRAME");
    }

    public boolean isCloseOnExit() {
        return getBoolean("CLOSE_ON_EXIT");
    }

    public boolean isJsBookmarkMode() {
        return getBoolean("JS_BOOKMARK");
    }

    public boolean hasWindowEnvironment() {
        return getBoolean("WINDOW_ENVIRONMENT");
    }

    /**
     * Static, reading the current instance.
     */
    public static boolean isLegacyMode() {
        return getInstance().getBoolean("LEGACY_MODE");
    }

    public void setLegacyMode(String value) {
        // The string is stored as given: null removes the key so the flag reads false, and "TRUE"
        // reads as true.
        put("LEGACY_MODE", value);
    }

    public boolean isDirectorMode() {
        return getBoolean("DIRECTOR_MODE");
    }

    // --- accessibility and display

    /**
     * Section 508 (accessible) mode.
     */
    public boolean isAccessibleMode() {
        return getBoolean("SECTION_508_MODE");
    }

    public void setSection508Mode(boolean on) {
        // String.valueOf gives "true" or "false", which getBoolean reads back exactly.
        put("SECTION_508_MODE", String.valueOf(on));
    }

    public boolean isHighContrastMode() {
        return getBoolean("HIGH_CONTRAST_MODE");
    }

    /**
     * Images named in PLACEHOLDER_IMAGES (a comma list of file names) are drawn as plain boxes in
     * accessible mode.
     */
    public static boolean isPlaceholderImage(String imageName) {
        String list = getInstance().getProperty("PLACEHOLDER_IMAGES");
        // No list or no image name means no image is a placeholder.
        if (list == null || imageName == null) {
            return false;
        }
        // Only the part after the last '/' is compared, with the extension kept. For example,
        // "img/logo.gif" against the list "logo.gif, banner.png" gives true. A backslash is not
        // treated as a folder separator.
        String name = imageName.substring(imageName.lastIndexOf('/') + 1);
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens()) {
            // Each entry is trimmed and matched ignoring case, so " LOGO.GIF" matches "logo.gif".
            if (st.nextToken().trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMenu8x6() {
        return getBoolean("RESOLUTION_8X6");
    }

    public boolean isFullScreen() {
        return getBoolean("FULL_SCREEN");
    }

    public boolean isScalable() {
        return getBoolean("SCALABLE");
    }

    public boolean isToolbarMode() {
        return getBoolean("TOOLBAR_MODE");
    }

    public boolean isToolbarOnTop() {
        return getBoolean("TOOLBAR_ON_TOP");
    }

    public boolean isMenuSuppressed() {
        return getBoolean("SUPPRESS_MENU");
    }

    public boolean isStretchMode() {
        return getBoolean("STRETCH_MODE");
    }

    public boolean isStretchWithToolbar() {
        return getBoolean("STRETCH_WITH_TOOLBAR");
    }

    public boolean isCustomHeaderMode() {
        return getBoolean("CUSTOM_HEADER");
    }

    public boolean isWideLayout() {
        return getBoolean("WIDE_LAYOUT");
    }

    public boolean isWideMode() {
        return getBoolean("WIDE_MODE");
    }

    public boolean isWideScreen() {
        return getBoolean("WIDE_SCREEN");
    }

    public boolean isFullWidth() {
        return getBoolean("FULL_WIDTH");
    }

    public boolean isScaledWidth() {
        return getBoolean("SCALED_WIDTH");
    }

    public boolean isExtendedMode() {
        return getBoolean("EXTENDED_MODE");
    }

    public boolean isSuspendOnCommand() {
        return getBoolean("SUSPEND_ON_COMMAND");
    }

    public boolean isSuspended() {
        return getBoolean("SUSPENDED");
    }

    public boolean isPageIndicatorHidden() {
        return getBoolean("HIDE_PAGE_INDICATOR");
    }

    public boolean isAlternateLayout() {
        return getBoolean("ALTERNATE_LAYOUT");
    }

    public boolean isAlternateNavigation() {
        return getBoolean("ALTERNATE_NAVIGATION");
    }

    public boolean isAnimationEnabled() {
        // Defaults to true, so animation stays on unless ANIMATION_ENABLED holds a value other
        // than "true".
        return getBoolean("ANIMATION_ENABLED", true);
    }

    public boolean isAnimationSettingHidden() {
        return getBoolean("HIDE_ANIMATION_SETTING");
    }

    public boolean isGridTooltipEnabled() {
        return getBoolean("GRID_TOOLTIP");
    }

    public boolean isRolloverEnabled() {
        // Also defaults to true: only a non-blank value other than "true" turns rollovers off.
        return getBoolean("ROLLOVER", true);
    }

    public boolean isPaintOnShow() {
        return getBoolean("PAINT_ON_SHOW");
    }

    public boolean useDeferredRepaint() {
        return getBoolean("DEFERRED_REPAINT");
    }

    public boolean isSpeechEnabled() {
        return getBoolean("SPEECH");
    }

    public static boolean isUnrestrictedInput() {
        return getInstance().getBoolean("UNRESTRICTED_INPUT");
    }

    public static boolean isFlashEnabled() {
        return getInstance().getBoolean("FLASH_ENABLED");
    }

    // --- navigation

    public boolean isNonStopMode() {
        return getBoolean("NON_STOP_MODE");
    }

    /** The XML course's launch: its topics know their page count only once their pages load. */
    public boolean isObjectiveMode() {
        // Has no key of its own and simply follows IS_E3_LAUNCH.
        return isE3Launch();
    }

    public boolean usesSecondaryContent() {
        return getBoolean("SECONDARY_CONTENT");
    }

    public boolean isNavigationLocked() {
        return getBoolean("NAVIGATION_LOCKED");
    }

    /**
     * The navigation buttons are hidden and disabled.
     */
    public boolean isNavigationHidden() {
        return getBoolean("HIDE_NAVIGATION");
    }

    public boolean isLinear() {
        return getBoolean("LINEAR_NAVIGATION");
    }

    public boolean isFreeNavigation() {
        return getBoolean("FREE_NAVIGATION");
    }

    public boolean isCompliant() {
        return getBoolean("COMPLIANCE_MODE");
    }

    public boolean isStopOnAdvance() {
        return getBoolean("STOP_ON_ADVANCE");
    }

    public boolean isResetAllowed() {
        return getBoolean("RESET_ALLOWED", true);
    }

    public boolean isCourseMode() {
        return getBoolean("COURSE_MODE");
    }

    public boolean isPlaybackMode() {
        return getBoolean("PLAYBACK_MODE");
    }

    public static void setPlaybackMode(boolean on) {
        // Static, writing into the current instance as "true" or "false".
        getInstance().put("PLAYBACK_MODE", String.valueOf(on));
    }

    /**
     * The authoring preview draws the layout guides of its pages.
     */
    public static void setShowGuides(boolean on) {
        // Written only here. Stored as "true" or "false" in the current instance.
        getInstance().put("SHOW_GUIDES", String.valueOf(on));
    }

    /**
     * Audit mode: the authoring tool checks its pages (page overrun audit) and logs them.
     */
    public static boolean isAuditMode() {
        return getInstance().getBoolean("AUDIT_MODE");
    }

    public static void setAuditMode(boolean on) {
        getInstance().put("AUDIT_MODE", String.valueOf(on));
    }

    /**
     * The print button is the second kind, with its own description.
     */
    public static boolean usePrintButton2() {
        return getInstance().getBoolean("USE_PRINT_BUTTON2");
    }

    public boolean isReviewMode() {
        return getBoolean("REVIEW_MODE");
    }

    public boolean isResourcesMode() {
        return getBoolean("RESOURCES_MODE");
    }

    public boolean isReviewRestricted() {
        return getBoolean("REVIEW_RESTRICTED");
    }

    public static boolean isSkillBriefEnabled() {
        return getInstance().getBoolean("SKILL_BRIEFS", true);
    }

    /**
     * PRINT_LABEL names the print entry of the resources list in place of the default text.
     */
    public boolean usesCustomPrintLabel() {
        // Presence is enough: an empty PRINT_LABEL still counts as a custom label.
        return getProperty("PRINT_LABEL") != null;
    }

    public boolean useLegacyPages() {
        return getBoolean("USE_LEGACY_PAGES");
    }

    public static boolean useNoopLinks() {
        return getInstance().getBoolean("USE_NOOP_LINKS");
    }

    public boolean isTranscriptMode() {
        return getBoolean("TRANSCRIPT_MODE");
    }

    // --- audio

    /**
     * Audio is on unless DISABLE_AUDIO is set.
     */
    public boolean isAudioEnabled() {
        // Inverted: an absent or blank key leaves audio on, and DISABLE_AUDIO=true turns it off.
        return !getBoolean("DISABLE_AUDIO");
    }

    public boolean isServerAudio() {
        return getBoolean("SERVER_AUDIO");
    }

    public boolean isFeedbackMode() {
        return getBoolean("FEEDBACK_MODE");
    }

    public boolean isAudioGating() {
        return getBoolean("AUDIO_GATING");
    }

    public boolean isAudioSeekEnabled() {
        return getBoolean("AUDIO_SEEK");
    }

    public boolean isAudioControlEnabled() {
        return getBoolean("AUDIO_CONTROL", true);
    }

    public boolean isAudioToggleAllowed() {
        return getBoolean("AUDIO_TOGGLE", true);
    }

    /**
     * The auto-advance button; Setup turns BS_AUTO_ADVANCE off when there is no audio.
     */
    public boolean isAutoAdvanceAllowed() {
        // Defaults to true, so only an explicit value other than "true" hides the button.
        return getBoolean("BS_AUTO_ADVANCE", true);
    }

    public boolean isAutoAdvanceHidden() {
        return getBoolean("HIDE_AUTO_ADVANCE");
    }

    // --- tests and questions

    public boolean isPartialCreditEnabled() {
        return getBoolean("PARTIAL_CREDIT");
    }

    public boolean isSimpleMode() {
        return getBoolean("SIMPLE_FEEDBACK");
    }

    public boolean isTextFeedbackOn() {
        return getBoolean("TEXT_FEEDBACK");
    }

    public boolean isPretestEnabled() {
        return getBoolean("PRETEST", true);
    }

    public boolean isPosttestEnabled() {
        return getBoolean("POSTTEST", true);
    }

    public static boolean isLessonTestEnabled() {
        return getInstance().getBoolean("LESSON_TEST", true);
    }

    public static boolean isCourseTestEnabled() {
        return getInstance().getBoolean("COURSE_TEST", true);
    }

    public boolean isTopicTestEnabled() {
        return getBoolean("TOPIC_TEST", true);
    }

    public boolean isLessonReviewEnabled() {
        return getBoolean("LESSON_REVIEW", true);
    }

    public boolean hidesCourseTest() {
        return getBoolean("HIDE_COURSE_TEST");
    }

    public static boolean isRetakeAllowed() {
        return getInstance().getBoolean("RETAKE_ALLOWED", true);
    }

    public static boolean isIncompleteFailedPartsEnabled() {
        return getInstance().getBoolean("INCOMPLETE_FAILED_PARTS", true);
    }

    public boolean isRandomized() {
        return getBoolean("RANDOMIZE");
    }

    // --- course map and scores shown

    public boolean isReflective() {
        return getBoolean("REFLECTIVE");
    }

    public boolean isGoalDisplayEnabled() {
        return getBoolean("DISPLAY_GOALS");
    }

    public boolean isAttemptStateHidden() {
        return getBoolean("HIDE_ATTEMPT_STATE");
    }

    public boolean isTitleOverrideEnabled() {
        return getBoolean("TITLE_OVERRIDE");
    }

    public boolean usesOverrideText() {
        return getBoolean("OVERRIDE_TEXT");
    }

    public boolean usesOverrideLabel() {
        return getBoolean("OVERRIDE_LABEL");
    }

    public static boolean isTopicCodeShown() {
        return getInstance().getBoolean("SHOW_TOPIC_CODE");
    }

    public static boolean isFinalTopicCodeShown() {
        return getInstance().getBoolean("SHOW_FINAL_TOPIC_CODE");
    }

    public static boolean isLessonCodeShown() {
        return getInstance().getBoolean("SHOW_LESSON_CODE");
    }

    public static boolean isScoringEnabled() {
        return getInstance().getBoolean("SCORING", true);
    }

    public static boolean isCompletionStatusEnabled() {
        return getInstance().getBoolean("COMPLETION_STATUS", true);
    }

    public boolean isScoreHidingEnabled() {
        return getBoolean("HIDE_SCORES");
    }

    public static boolean isCurrentScoreShown() {
        return getInstance().getBoolean("SHOW_CURRENT_SCORE");
    }

    public boolean isCurrentScoreOnly() {
        return getBoolean("CURRENT_SCORE_ONLY");
    }

    public static boolean isScoreShown() {
        return getInstance().getBoolean("SHOW_SCORE", true);
    }

    public static boolean isScoreReported() {
        return getInstance().getBoolean("REPORT_SCORE");
    }

    public static boolean isScoreTracked() {
        return getInstance().getBoolean("TRACK_SCORE");
    }

    public static boolean isLearnerNameShown() {
        return getInstance().getBoolean("SHOW_LEARNER_NAME");
    }

    public boolean isListHeaderHidden() {
        return getBoolean("HIDE_LIST_HEADER");
    }

    // --- results

    public static boolean isTrackingEnabled() {
        return getInstance().getBoolean("TRACKING", true);
    }

    public static boolean isCompletionCheckEnabled() {
        return getInstance().getBoolean("COMPLETION_CHECK");
    }

    public boolean isPreScoreEnabled() {
        return getBoolean("PRE_SCORE");
    }

    public boolean shouldFinalizeScores() {
        return getBoolean("FINALIZE_SCORES");
    }

    public boolean storeScoresInMemory() {
        return getBoolean("STORE_SCORES_IN_MEMORY");
    }

    public static boolean usesLessonAverage() {
        return getInstance().getBoolean("LESSON_AVERAGE");
    }

    public boolean isUseBestScore() {
        return getBoolean("USE_BEST_SCORE");
    }

    public static boolean isBestScoreLocked() {
        return getInstance().getBoolean("LOCK_BEST_SCORE");
    }

    public static boolean isLessonLevelBestScore() {
        return getInstance().getBoolean("LESSON_LEVEL_BEST_SCORE");
    }

    public boolean isSemicolonDelimited() {
        return getBoolean("SEMICOLON_DELIMITED");
    }

    public boolean isObjectivesInLesson() {
        return getBoolean("OBJECTIVES_IN_LESSON");
    }

    public boolean useCoreVendorBlock() {
        return getBoolean("CORE_VENDOR_BLOCK");
    }

    public boolean useObjectiveAveraging() {
        return getBoolean("OBJECTIVE_AVERAGING");
    }

    public boolean isCoreLessonEnabled() {
        return getBoolean("CORE_LESSON");
    }

    public boolean useSuspendDataForResults() {
        return getBoolean("SCORM_CMI_SUSPEND_DATA_FOR_RESULTS");
    }

    public boolean alwaysWriteCoreExit() {
        return getBoolean("ALWAYS_WRITE_CORE_EXIT");
    }

    /**
     * Strict AICC parsing of the HACP data.
     */
    public boolean getHacpSetting() {
        return getBoolean("AICC_STRICT_MODE");
    }

    /**
     * Names of extra launch-URL parameters to pass on to the LMS (a comma list), or null.
     */
    public Vector getExtraLmsUrlParams() {
        String list = getProperty("EXTRA_LMS_URL_PARAMS");
        // Absent gives null, while a value holding only commas or blanks gives an empty vector.
        // Callers can tell these two cases apart.
        if (list == null) {
            return null;
        }
        Vector names = new Vector();
        StringTokenizer st = new StringTokenizer(list, ",");
        while (st.hasMoreTokens()) {
            String name = st.nextToken().trim();
            // Blank entries are dropped, so "a, ,b" gives the two names a and b.
            if (name.length() > 0) {
                names.addElement(name);
            }
        }
        return names;
    }

    /**
     * The AICC version sent to the LMS; empty means take it from the LMS.
     */
    public String getAiccVersion() {
        // The default is "" rather than null, so callers can test for emptiness without a null
        // check.
        return getProperty("E3_LMS_AICC_VERSION", "");
    }

    public void setDataModelVersion(String version) {
        // Passing null removes the key, so getAiccVersion returns "" again.
        put("E3_LMS_AICC_VERSION", version);
    }

    /**
     * Completion judged by the CCA completion threshold.
     */
    public static boolean isCcaMode() {
        return getInstance().getBoolean("CCA_MODE");
    }

    public String getCcaCompletionThreshold() {
        // Returned as the raw string. Parsing and any fallback are left to the caller.
        return getProperty("CCA_COMPLETION_THRESHOLD");
    }

    public static void setCcaCompletionThreshold(int threshold) {
        // Stored as a decimal string, so getInt("CCA_COMPLETION_THRESHOLD") reads the same number
        // back.
        getInstance().put("CCA_COMPLETION_THRESHOLD", String.valueOf(threshold));
    }

    public String getLmsCompletionThreshold() {
        return getProperty("LMS_COMPLETION_THRESHOLD");
    }

    public static void setLmsCompletionThreshold(int threshold) {
        // Stored as a decimal string, like the CCA threshold.
        getInstance().put("LMS_COMPLETION_THRESHOLD", String.valueOf(threshold));
    }

    public String getE3LmsThreshold() {
        return getProperty("E3_LMS_THRESHOLD");
    }

    /**
     * The configured threshold replaces the LMS mastery score.
     */
    public boolean ignoreLmsMasteryScore() {
        // The flag only says the configured value should be used. The comparison with the mastery
        // score happens elsewhere.
        return getBoolean("IGNORE_LMS_MASTERY_SCORE");
    }

    public boolean useFixedMasteryScore() {
        return getBoolean("FIXED_MASTERY_SCORE");
    }

    public static boolean isCompleteByScore() {
        return getInstance().getBoolean("COMPLETE_BY_SCORE");
    }

    public boolean alwaysReportScore() {
        return getBoolean("ALWAYS_REPORT_SCORE");
    }

    public boolean suppressScoreReporting() {
        return getBoolean("SUPPRESS_SCORE");
    }

    public boolean suppressExitSuspend() {
        return getBoolean("SUPPRESS_EXIT_SUSPEND");
    }

    public boolean forceExitSuspend() {
        return getBoolean("FORCE_EXIT_SUSPEND");
    }

    public boolean isIdleDisabled() {
        return getBoolean("IDLE_DISABLED");
    }

    public boolean isIdleSubtractionDisabled() {
        return getBoolean("IDLE_SUBTRACTION_DISABLED");
    }

    public void setUseScormApi(boolean on) {
        // Stored as "true" or "false" for getBoolean to read back.
        put("USE_SCORM_API", String.valueOf(on));
    }

    public void setScormOverridden(boolean on) {
        put("USE_SCORM_API_OVERRIDE", String.valueOf(on));
    }

    public void setScormVersion(String version) {
        put("SCORM_VERSION", version);
    }

    /**
     * Results go through the page's SCORM API.
     */
    public void setScormMode(boolean on) {
        // Sets a static flag in AppFlags, not a key in the table. reset does not clear it, and
        // getProperty cannot see it.
        AppFlags.scormLaunch = on;
    }

    public void setSimulation(boolean on) {
        // Stored as "true" or "false" under SIMULATION.
        put("SIMULATION", String.valueOf(on));
    }
}
