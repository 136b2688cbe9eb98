/*
 * Represents one playable course topic built from an entry table produced by E3Loader. The
 * constructor resolves the entry's src against E3Loader's base URL, loads that file as an
 * XmlManifest and, if that worked, reads the objectives. Page lists are built lazily:
 * createDefaultPage builds the content or transcript pages, createPage builds the assessment
 * pages, and close2 releases both. Interface methods map onto fields as the code shows: for
 * example getTitle gives the topic id, getType the name, and getOrder the numeric type code.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class Topic
  implements NavigationListener, CourseStatsObserver, CourseInterfaceConstants, com.zenvinor.legacy.io.courseinterface.Topic
{
  private String version;
  private String topicId;
  /**
   * Assessment pages, built by createPage from assessmentUrl.
   */
  ManifestPageList pageEnumeration;
  /**
   * Content or transcript pages, built by createDefaultPage.
   */
  PageList genericPageEnumeration;
  final boolean debug = Settings.getInstance().getBoolean("DEBUG");
  protected Bookmark contentInfo;
  protected Bookmark node;
  /**
   * Set once getUrl has found transcriptUrl reachable, so later calls skip the network check.
   */
  boolean pageVerified;
  URL assessmentUrl;
  URL transcriptUrl;
  URL topicUrl;
  private String customizedType;
  private String objectiveSrc;
  protected String assistiveHybrid;
  protected String audioInterface;
  /**
   * The objective source loadObjectives actually used; transcriptSrc may be filled later from the
   * manifest's lesson references.
   */
  protected String objective; 
  protected String transcriptSrc; 
  protected String resourceSrc; 
  protected String mentoringSrc;
  String name = "Dummy Topic Name";
  String duration;
  String assessment;
  String[] objectives;
  private XmlManifest manifest;
  /**
   * Returned by isExpanded; becomes false when the loaded manifest has no mapEntry.
   */
  private boolean valid;
  /**
   * Returned by isHidden; set only for a customized player after the manifest loaded.
   */
  private boolean forceRender;
  boolean visited;
  boolean assessmentChecked;
  boolean assessmentAvailable;
  /**
   * Returned by isLocked; false once loading the manifest has failed.
   */
  boolean loaded;
  int topicType;
  int pageCount;
  
  public boolean isExpanded()
  {
    return this.valid;
  }
  
  public String getTitle()
  {
    return this.topicId;
  }
  
  public void setAudioInterface(String paramString)
  {
    // Replaces the value when none is set, or when it is empty and the new value is non-null; a
    // non-empty value is never overwritten.
    if ((this.audioInterface == null) || ((this.audioInterface.equals("")) && (paramString != null))) {
      this.audioInterface = paramString;
    }
  }
  
  public String getDescription()
  {
    return this.audioInterface;
  }
  
  public void setAssistiveHybrid(String paramString)
  {
    // Assigns while the current value is null or empty, so the first non-empty value wins; a null
    // argument can replace an empty one.
    if ((this.assistiveHybrid == null) || (this.assistiveHybrid.equals(""))) {
      this.assistiveHybrid = paramString;
    }
  }
  
  public String getFileName()
  {
    return this.assistiveHybrid;
  }
  
  /**
   * Fills transcriptSrc from the src of each type=transcript reference while it is null, empty or
   * one space. The first non-blank src is kept; a reference without src leaves it null, so a later
   * reference can still fill it.
   */
  public void applyLessonRefs(Vector paramVector)
  {
    String str = null;
    for (int i = 0; i < paramVector.size(); i++)
    {
      Hashtable localHashtable = (Hashtable)paramVector.elementAt(i);
      if ((localHashtable.get("type") != null) && (localHashtable.get("type").equals("transcript")))
      {
        str = (String)localHashtable.get("src");
        if ((this.transcriptSrc == null) || (this.transcriptSrc.equals("")) || (this.transcriptSrc.equals(" "))) {
          this.transcriptSrc = str;
        }
      }
    }
  }
  
  public boolean isHidden()
  {
    return this.forceRender;
  }
  
  /**
   * Searches only while objectives is null, and if nothing is found it stays null, so the next
   * call searches again. Sources in order: the manifest root's objectivetext attribute, the src of
   * the manifest entry of type objective, then the entry table's objective attribute.
   */
  public void loadObjectives()
  {
    if (this.objectives == null)
    {
      Vector localVector = new Vector();
      this.objective = this.manifest.findSrcByType("objective");
      String str1 = this.manifest.getRootAttribute("objectivetext");
      if ((str1 != null) && (!str1.equals(""))) {
        localVector.addElement(str1);
      } else {
        try
        {
          if ((this.objective == null) || (this.objective.equals(""))) {
            this.objective = this.objectiveSrc;
          }
          if ((this.objective != null) && (!this.objective.equals("")))
          {
            URL localURL = resolveUrl(this.objective);
            // A reachable URL is parsed as HTML by ObjectiveParser; a value that cannot be
            // resolved or opened is kept as the objective text itself.
            if (isReachable(localURL))
            {
              InputStream localInputStream = ConnectionFactory.getInstance().openConnection(localURL).getInputStream();
              try
              {
                ObjectiveParser localObjectiveParser = new ObjectiveParser(localInputStream);
                localVector = localObjectiveParser.getObjectives();
              }
              finally
              {
                localInputStream.close();
              }
            }
            else
            {
              // not a reachable resource: the value is the objective text itself
              localVector.addElement(this.objective);
            }
          }
        }
        catch (Exception localException1)
        {
          if (this.debug) {
            localException1.printStackTrace();
          }
        }
      }
      // An empty result leaves objectives null rather than a zero-length array, so getKeywords
      // returns null.
      if (!localVector.isEmpty())
      {
        this.objectives = new String[localVector.size()];
        localVector.copyInto(this.objectives);
      }
    }
  }
  
  /**
   * Resolves against the topic's manifest URL; null, empty or malformed input gives null.
   */
  public URL resolveUrl(String paramString)
  {
    URL localURL = null;
    try
    {
      if ((paramString != null) && (!paramString.equals(""))) {
        localURL = new URL(this.topicUrl, paramString);
      }
    }
    catch (Exception localException)
    {
      if (this.debug) {
        localException.printStackTrace();
      }
    }
    return localURL;
  }
  
  public URL resolveTranscriptUrl(String paramString)
  {
    URL localURL = null;
    try
    {
      if ((paramString != null) && (!paramString.equals("")) && (!paramString.equals(" ")))
      {
        localURL = new URL(this.topicUrl, paramString);
      }
      else
      {
        // no transcript given: use transcript.html next to the topic's elo.xml
        String str = this.topicUrl.toString();
        StringBuffer localStringBuffer = new StringBuffer();
        int i = 0;
        int j = 0;
        if ((j = str.indexOf("elo.xml", i)) >= 0)
        {
          localStringBuffer.append(str.substring(i, j));
          localStringBuffer.append("transcript.html");
          localStringBuffer.append(str.substring(j + "elo.xml".length()));
          localURL = new URL(localStringBuffer.toString());
        }
      }
    }
    catch (Exception localException)
    {
      if (this.debug) {
        localException.printStackTrace();
      }
    }
    return localURL;
  }
  
  /**
   * Probes a URL by opening and closing a stream. A SecurityException returns the global
   * ignoreSecurityErrors flag; any other failure, including a null URL, returns false.
   */
  public static boolean isReachable(URL paramURL)
  {
    try
    {
      InputStream localInputStream = paramURL.openStream();
      localInputStream.close();
      return true;
    }
    catch (SecurityException localSecurityException)
    {
      return AppFlags.ignoreSecurityErrors;
    }
    catch (Exception localException) {}
    return false;
  }
  
  /**
   * Returns the transcript URL only if it is reachable; an unreachable URL is discarded for good.
   * It stays null until createDefaultPage has resolved it.
   */
  public URL getUrl()
  {
    if ((this.transcriptUrl != null) && (!this.pageVerified) && (!isReachable(this.transcriptUrl))) {
      this.transcriptUrl = null;
    }
    if (this.transcriptUrl != null) {
      this.pageVerified = true;
    }
    return this.transcriptUrl;
  }
  
  /**
   * Reads the manifest from topicUrl, so the constructor must set that first. A null stream or any
   * failure marks the topic as not loaded. The steps below run only while it still counts as
   * loaded, which means manifest was assigned.
   */
  private void loadManifest()
  {
    try
    {
      InputStream localInputStream = ConnectionFactory.getInstance().openConnection(this.topicUrl).getInputStream();
      try
      {
        if (localInputStream == null) {
          setLoaded(false);
        } else {
          this.manifest = new XmlManifest(localInputStream, this.topicUrl.toString());
        }
      }
      finally
      {
        localInputStream.close();
      }
    }
    catch (Exception localException1)
    {
      setLoaded(false);
      if (this.debug) {
        localException1.printStackTrace();
      }
    }
    if (isLocked())
    {
      if (Settings.getInstance().isCustomizedPlayer()) {
        this.forceRender = true;
      }
      if (this.manifest.mapEntry == null) {
        this.valid = false;
      }
      loadObjectives();
    }
  }
  
  public boolean isSelected()
  {
    return false;
  }
  
  /**
   * Builds a topic from one entry table; paramString is the location of the start bookmark. Steps
   * run in order and the first exception, which is swallowed, stops the rest. For example, a
   * missing type makes Integer.parseInt throw, so customizedType, objectiveSrc, the manifest and
   * the assessment fields stay unset.
   */
  Topic(String paramString, Hashtable paramHashtable)
  {
    this.pageCount = 1;
    this.topicType = 1;
    this.loaded = true;
    this.assessmentAvailable = false;
    this.assessmentChecked = false;
    this.visited = false;
    this.forceRender = false;
    this.valid = true;
    this.manifest = null;
    this.objectives = null;
    this.audioInterface = "";
    this.assistiveHybrid = "";
    this.pageVerified = false;
    this.topicId = "";
    this.version = "";
    try
    {
      this.node = new Bookmark(paramString);
      this.name = ((String)paramHashtable.get("name"));
      this.topicId = ((String)paramHashtable.get("id"));
      // readVersion and resolveTranscriptUrl both depend on this URL ending in the manifest file
      // name elo.xml.
      this.topicUrl = new URL(E3Loader.getBaseUrl(), (String)paramHashtable.get("src"));
      this.duration = ((String)paramHashtable.get("duration"));
      this.transcriptSrc = ((String)paramHashtable.get("transcript"));
      this.topicType = Integer.parseInt((String)paramHashtable.get("type"));
      this.customizedType = ((String)paramHashtable.get("customizedtype"));
      this.objectiveSrc = ((String)paramHashtable.get("objective"));
      loadManifest();
      // Needs node from above, and builds the section bookmark from the node's location.
      initContentInfo();
      this.assessment = ((String)paramHashtable.get("assessment"));
      this.assessmentUrl = new URL(E3Loader.getBaseUrl(), this.assessment);
    }
    catch (Exception localException)
    {
      if (this.debug) {
        localException.printStackTrace();
      }
    }
  }
  
  /**
   * Sets the same defaults as the main constructor without loading anything, so topicUrl, node and
   * manifest stay null.
   */
  Topic()
  {
    this.pageCount = 1;
    this.topicType = 1;
    this.loaded = true;
    this.assessmentAvailable = false;
    this.assessmentChecked = false;
    this.visited = false;
    this.forceRender = false;
    this.valid = true;
    this.manifest = null;
    this.objectives = null;
    this.audioInterface = "";
    this.assistiveHybrid = "";
    this.pageVerified = false;
    this.topicId = "";
    this.version = "";
  }
  
  /**
   * Reads the version file on every call; the value stored by setVersion is not returned.
   */
  public String getVersion()
  {
    return readVersion(this.topicUrl);
  }
  
  public void setVersion(String paramString)
  {
    this.version = paramString;
  }
  
  /**
   * Replaces the last seven characters of the URL with objver.inf, so .../t1/elo.xml becomes
   * .../t1/objver.inf, and returns the file text read one character at a time. On any failure a
   * fixed message is appended after whatever was already read.
   */
  public String readVersion(URL paramURL)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
      String str1 = paramURL.toString();
      // drop the trailing seven-character file name to get the topic folder
      String str2 = str1.substring(0, str1.length() - 7);
      BufferedInputStream localBufferedInputStream = SecurityManager.openStream(str2 + "objver.inf");
      InputStreamReader localInputStreamReader = new InputStreamReader(localBufferedInputStream);
      try
      {
        int i;
        while ((i = localInputStreamReader.read()) >= 0) {
          localStringBuffer.append((char)i);
        }
      }
      finally
      {
        localInputStreamReader.close();
      }
    }
    catch (Exception localException)
    {
      localStringBuffer.append("No Topic Version information available.");
    }
    return localStringBuffer.toString();
  }
  
  public boolean isPassed()
  {
    return this.visited;
  }
  
  public boolean isLocked()
  {
    return this.loaded;
  }
  
  private void setLoaded(boolean paramBoolean)
  {
    this.loaded = paramBoolean;
  }
  
  public void setImage(ImageData paramImageData) {}
  
  /**
   * Clears the start bookmark, then releases both page lists.
   */
  public void open()
  {
    this.node = null;
    close2();
  }
  
  /**
   * Empties and closes each cached page list and drops the reference, so the next create call
   * rebuilds it; then it requests a garbage collection.
   */
  public void close2()
  {
    if (this.genericPageEnumeration != null)
    {
      this.genericPageEnumeration.clearPages();
      this.genericPageEnumeration.close();
      this.genericPageEnumeration = null;
    }
    if (this.pageEnumeration != null)
    {
      this.pageEnumeration.clearPages();
      this.pageEnumeration.close();
      this.pageEnumeration = null;
    }
    System.gc();
  }
  
  public int getIndex()
  {
    return 1;
  }
  
  /**
   * True only when the assessment attribute is exactly yes.
   */
  public boolean isOpen()
  {
    if ((this.assessment != null) && (this.assessment.equals("yes"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Reports whether an assessment file exists: the attribute must be non-empty and not one space,
   * and its URL must be reachable. A success is cached, while a failed probe is repeated on every
   * call.
   */
  public boolean isComplete()
  {
    if ((!this.assessmentChecked) && (this.assessment != null) && (!this.assessment.equals(" ")) && (this.assessment.length() > 0) && (isReachable(this.assessmentUrl)))
    {
      this.assessmentChecked = true;
      this.assessmentAvailable = true;
    }
    return this.assessmentAvailable;
  }
  
  public String[] getKeywords()
  {
    return this.objectives;
  }
  
  /**
   * Builds the content page list. An existing list is returned, with pageCount refreshed, only
   * when its isEmpty() returns true; otherwise the transcript URL is resolved and a new list is
   * made.
   */
  public PageIterator createDefaultPage()
    throws Exception
  {
    PageList localPageList = null;
    if ((this.genericPageEnumeration != null) && (this.genericPageEnumeration.isEmpty() == true))
    {
      this.pageCount = this.genericPageEnumeration.size();
      return this.genericPageEnumeration;
    }
    try
    {
      this.transcriptUrl = resolveTranscriptUrl(this.transcriptSrc);
      // Type code 10 (software simulation in toTypeCode) in transcript mode shows the transcript
      // file as one list; every other case builds pages from the manifest.
      if ((Settings.getInstance().isTranscriptMode() == true) && (getOrder() == 10)) {
        this.genericPageEnumeration = new PageList(this.transcriptUrl.getFile(), "Transcript", "lp1");
      } else {
        this.genericPageEnumeration = new PageList(this.manifest, this.topicUrl);
      }
      // Once the list exists, the manifest's lesson references and root attributes fill
      // transcriptSrc, assistiveHybrid and audioInterface only where they are still blank.
      applyLessonRefs(this.manifest.lessonRefs);
      setAssistiveHybrid(this.manifest.getRootAttribute("assistivehybrid"));
      setAudioInterface(this.manifest.getRootAttribute("audiointerface"));
      this.pageCount = this.genericPageEnumeration.size();
      return this.genericPageEnumeration;
    }
    catch (Exception localException)
    {
      if (this.debug) {
        System.out.println("Topic.getGenericPageEnumeration(): exception loading pages for topic [" + getType() + "]: " + localException.toString());
      }
      throw localException;
    }
  }
  
  public Bookmark getBookmark()
  {
    return this.contentInfo;
  }
  
  /**
   * Builds the assessment page list from assessmentUrl; the boolean argument is not used. A cached
   * list is rewound and returned under the same isEmpty() test createDefaultPage uses.
   */
  public PageIterator createPage(boolean paramBoolean)
    throws Exception
  {
    PageIterator localPageIterator = null;
    if ((this.pageEnumeration != null) && (this.pageEnumeration.isEmpty() == true))
    {
      this.pageEnumeration.rewind();
      this.pageCount = this.pageEnumeration.size();
      return this.pageEnumeration;
    }
    try
    {
      this.pageEnumeration = new ManifestPageList(this.assessmentUrl, true);
      this.pageCount = this.pageEnumeration.size();
      return this.pageEnumeration;
    }
    catch (Exception localException)
    {
      if (this.debug)
      {
        System.out.println("Topic.getPageEnumeration(): exception loading pages [" + localException.toString() + "]");
        localException.printStackTrace();
      }
      throw localException;
    }
  }
  
  /**
   * Skipped when node is null, which leaves getBookmark returning null.
   */
  private void initContentInfo()
  {
    if (this.node != null) {
      this.contentInfo = new Bookmark(CourseIdUtil.buildSectionId(this.node.getLocation()));
    }
  }
  
  public String getSource()
  {
    return this.customizedType;
  }
  
  public int getOrder()
  {
    return this.topicType;
  }
  
  /**
   * Summary text from the start bookmark's location, the topic name and getIndex(), which is fixed
   * at 1.
   */
  public String getName()
  {
    return 
      "          topic " + getStartBookmark().getLocation() + "| name: " + getType() + "| num objectives: " + getIndex();
  }
  
  public void setStatus(String paramString) {}
  
  public double getWeight()
  {
    return -1.0D;
  }
  
  public double getDuration()
  {
    return -1.0D;
  }
  
  /**
   * Asks the player's statistics for this topic's score, keyed by the start bookmark.
   */
  public double getScore()
  {
    return 
      ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getScore(this.node, 2);
  }
  
  public String getType()
  {
    return this.name;
  }
  
  public int getPageCount()
  {
    return this.pageCount;
  }
  
  public Bookmark getStartBookmark()
  {
    return this.node;
  }
}
