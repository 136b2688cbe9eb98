/*
 * Models a lesson read from the course stream. readFrom fills the title, locators, counts and
 * topics, then loads the objective-ID file, which either sets the objective count or disables the
 * lesson. When assessments exist, loadPageEnumerator reads every page through a PageReader and
 * returns all of them or a selection. Selection groups consecutive pages by bookmark into
 * objective groups, builds a table of rotating start offsets once, and takes pages from each group
 * at the current rotation row before shuffling. Scores and attempt counts come from the shared
 * CourseStatistics in PlayerContext.
 */
package com.zenvinor.legacy.io.course;

import com.zenvinor.legacy.io.CourseLoader;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;
import com.zenvinor.legacy.io.serialize.SerializedObject;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.legacy.util.CourseUtil;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Lesson
  extends SerializedObject
  implements com.zenvinor.legacy.io.courseinterface.Lesson, CourseInterfaceConstants, CourseStatsObserver
{
  /**
   * Number of rows in rotationTable; the constructor sets it to 10, so selection cycles through 10
   * rows of offsets.
   */
  private int rotationRowCount;
  /**
   * Indexed as [row][objective group]; each cell is the offset within that group where selection
   * starts for that row.
   */
  private int[][] rotationTable;
  /**
   * One Vector per objective, each holding a run of consecutive pages that share a bookmark;
   * filled by buildRotationTable.
   */
  private Vector[] objectiveGroups;
  /**
   * Read once from Settings in the constructor; it switches selection between about half of each
   * group and one page per group.
   */
  private final boolean randomized;
  /**
   * -999 marks the count as not yet computed, and getTopicCount computes it on first use; other
   * methods in this class overwrite it with their own counts.
   */
  private transient int objectiveCount;
  /**
   * The rotation row is this value modulo rotationRowCount, and selectPages advances it by one on
   * each call.
   */
  private transient int rotationIndex;
  protected transient String sourceLabel;
  protected int fullCount;
  protected int partialCount;
  /**
   * Maps image name to ImageData; the first image stored under a name is kept and later ones are
   * ignored.
   */
  private transient Hashtable imageCache;
  private transient Hashtable objectiveIds;
  public MultiItemPage[] pages;
  /**
   * Open reader for the pages file; null until loadPageEnumerator creates it, and null again once
   * it is closed.
   */
  private transient PageReader pageReader;
  
  public boolean isComplete()
  {
    return false;
  }
  
  public boolean isLocked()
  {
    return this.randomized;
  }
  
  private int countRandomizedPages()
  {
    int count = 0;
    if (this.objectiveGroups == null) {
      try
      {
        // Loading through loadPageEnumerator(true) builds the groups but also runs a selection,
        // which advances rotationIndex. A failed load is swallowed, and the method then returns 0.
        loadPageEnumerator(true);
      }
      catch (Exception exception) {}
    }
    if (this.objectiveGroups == null) {
      return 0;
    }
    // Each group counts its size when smaller than 2 and otherwise half its size rounded up. For
    // example, sizes 1, 4 and 5 give 1 + 2 + 3 = 6, which matches what selectPages takes in
    // randomized mode.
    for (int i = 0; i < this.objectiveGroups.length; i++)
    {
      int size = this.objectiveGroups[i].size();
      if (size < 2) {
        count += size;
      } else {
        count += (1 + size) / 2;
      }
    }
    return count;
  }
  
  public int getChildIndex(int index)
  {
    // In randomized mode this counts one topic's pages the way selection takes them. Pages whose
    // bookmark has the topic's topic index are tallied per bookmark; a bookmark seen once counts
    // 1, and one seen 3 times counts (3 + 1) / 2 = 2. A negative index, no loaded pages or a topic
    // with no objectives gives 0. Outside randomized mode it returns getScoreFor(index).
    int count = 0;
    if (this.randomized) {
      if (index >= 0)
      {
        int algoCount = this.topics[index].getIndex();
        int topicIndex = this.topics[index].identifier.getTopicIndex();
        if ((this.pages == null) || (algoCount <= 0)) {
          return 0;
        }
        // Keyed by Bookmark, so the tally depends on Bookmark equality and hashing.
        Hashtable hashtable = new Hashtable();
        for (int i = 0; i < this.pages.length; i++)
        {
          Bookmark id = this.pages[i].getBookmark();
          if (id.getTopicIndex() == topicIndex) {
            if (hashtable.containsKey(id))
            {
              int val = ((Integer)hashtable.get(id)).intValue() + 1;
              hashtable.put(id, new Integer(val));
            }
            else
            {
              hashtable.put(id, new Integer(1));
            }
          }
        }
        Enumeration it = hashtable.elements();
        while (it.hasMoreElements())
        {
          Integer val = (Integer)it.nextElement();
          if (val.intValue() > 1) {
            count += (val.intValue() + 1) / 2;
          } else {
            count += val.intValue();
          }
        }
      }
      else
      {
        count = 0;
      }
    } else {
      count = getScoreFor(index);
    }
    return count;
  }
  
  public com.zenvinor.legacy.io.courseinterface.PageLayout[] getLayouts()
  {
    return this.pages;
  }
  
  public com.zenvinor.legacy.io.courseinterface.Topic[] getTopics()
  {
    return this.topics;
  }
  
  public PageIterator createIterator(boolean randomized)
    throws Exception
  {
    return loadPageEnumerator(randomized);
  }
  
  public MultiItemPage[] getSelectedPagesArray()
  {
    return selectPages();
  }
  
  // Groups consecutive pages by objective and precomputes, for each rotation row,
  // the starting page of every objective group.
  protected void buildRotationTable()
  {
    // Allocates objectiveCount empty groups. pages must hold at least one page and at most
    // objectiveCount runs of equal bookmarks, or the group indexing below goes out of bounds.
    this.objectiveGroups = new Vector[this.objectiveCount];
    int count = 0;
    for (int i = 0; i < this.objectiveCount; i++) {
      this.objectiveGroups[i] = new Vector();
    }
    // A page joins the current group when its bookmark equals that of the previous run. Equal
    // bookmarks separated by other pages therefore land in different groups.
    Bookmark lastId = this.pages[0].getBookmark();
    this.objectiveGroups[0].addElement(this.pages[0]);
    count = 0;
    for (int i = 1; i < this.pages.length; i++)
    {
      Bookmark nextId = this.pages[i].getBookmark();
      if (lastId.equals(nextId))
      {
        this.objectiveGroups[count].addElement(this.pages[i]);
      }
      else
      {
        count++;
        this.objectiveGroups[count].addElement(this.pages[i]);
        lastId = this.pages[i].getBookmark();
      }
    }
    int last = 0;
    int badCount = 0;
    int mod = 4;
    // Row 0 starts every group at offset 0. Each later row advances the previous row's offset by
    // one and wraps to 0 at the group size. The exception: when row % 4 equals group % 4 and the
    // row number has reached the group size, the previous offset is kept. For example, group 1 of
    // size 3 gets offsets 0, 1, 2, 0, 1, 1 for rows 0 to 5.
    for (int idx = 0; idx < this.rotationRowCount; idx++) {
      for (int objIdx = 0; objIdx < this.objectiveCount; objIdx++)
      {
        if (idx == 0)
        {
          // idx is 0 in this branch, so every group starts at offset 0.
          last = idx;
        }
        else if (idx % mod == objIdx % mod)
        {
          if (idx >= this.objectiveGroups[objIdx].size())
          {
            last = this.rotationTable[(idx - 1)][objIdx];
          }
          else
          {
            last = this.rotationTable[(idx - 1)][objIdx] + 1;
            if (last >= this.objectiveGroups[objIdx].size()) {
              last = 0;
            }
          }
        }
        else
        {
          last = this.rotationTable[(idx - 1)][objIdx] + 1;
          if (last >= this.objectiveGroups[objIdx].size()) {
            last = 0;
          }
        }
        this.rotationTable[idx][objIdx] = last;
      }
    }
  }
  
  protected void initRotation()
  {
    // Sized by getTopicCount(), which may compute objectiveCount first. This must run before
    // buildRotationTable, which writes every cell.
    this.rotationTable = new int[this.rotationRowCount][getTopicCount()];
    if (!Settings.getInstance().getBoolean("RESULTS_DISABLED"))
    {
      // The starting row comes from the lesson's stored status code. When that is 0, it is raised
      // by one for each of the two attempt counts that is not 8, so it starts between 0 and 2.
      // With RESULTS_DISABLED it stays 0.
      this.rotationIndex = ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getStatusCode(this.locatorId.getLessonIndex());
      if (this.rotationIndex == 0)
      {
        if (getSequence() != 8) {
          this.rotationIndex += 1;
        }
        if (getIndex() != 8) {
          this.rotationIndex += 1;
        }
      }
    }
    else
    {
      this.rotationIndex = 0;
    }
    buildRotationTable();
  }
  
  public boolean isRequired()
  {
    // Tests bit 0 of flags through flagMask 1: flags 5 gives 5 & 1 = 1, so true, while flags 4
    // gives false.
    return (this.flags & this.flagMask) > 0;
  }
  
  public boolean isHidden()
  {
    return this.enabled;
  }
  
  private void setEnabled(boolean value)
  {
    this.enabled = value;
  }
  
  private void setUpdated(boolean value)
  {
    this.updated = value;
  }
  
  public boolean isPassed()
  {
    return this.updated;
  }
  
  public int getScoreFor(int index)
  {
    int n = 0;
    // Returns the topic's getIndex() value, or 0 with a console message when topics is null or the
    // index is out of range.
    if ((this.topics != null) && (index >= 0) && (index < this.topics.length)) {
      n = this.topics[index].getIndex();
    } else {
      System.out.println("Lesson.getNumberOfObjectivesForTopic(): Error retrieving value, either topics array not initialized or requested index out of bounds");
    }
    return n;
  }
  
  public boolean isExpanded()
  {
    boolean expanded = false;
    // getTopicCount() may compute the objective count on this first call.
    if (getTopicCount() > 0) {
      expanded = true;
    }
    return expanded;
  }
  
  protected void loadObjectiveCount()
  {
    // Resetting to 0 first means a missing course objectives object or a null topics array leaves
    // the count at 0. Otherwise the count is the sum, over all topics, of findIndex for this
    // lesson's title and the topic's type.
    this.objectiveCount = 0;
    LessonObjectives objectives = (LessonObjectives)CourseLoader.getCourseObject();
    if ((objectives == null) || (this.topics == null)) {
      return;
    }
    for (int i = 0; i < this.topics.length; i++) {
      this.objectiveCount += objectives.findIndex(this.lessonTitle, this.topics[i].getType());
    }
  }
  
  private void initObjectiveCount()
  {
    try
    {
      boolean debug = Settings.getInstance().isDebug();
      // A lesson without assessments gets 0 without consulting the course objectives. An exception
      // is printed and leaves the count as far as it got.
      if (!this.hasAssessments)
      {
        this.objectiveCount = 0;
        if (debug) {
          System.out.println(new StringBuffer().append("Lesson [").append(this.lessonTitle).append("] : no assessments defined").toString());
        }
      }
      else
      {
        if (debug) {
          System.out.println(new StringBuffer().append("Lesson [").append(this.lessonTitle).append("] : determining number of objectives from COUROBJ.SSM").toString());
        }
        loadObjectiveCount();
      }
    }
    catch (Exception e)
    {
      System.out.println("Lesson.initObjectiveCount(): Exception initializing objective count.");
      e.printStackTrace();
    }
  }
  
  public int getTopicCount()
  {
    try
    {
      // Computes only while the -999 sentinel is in place; once loadObjectiveIds or
      // initObjectiveCount has set a value, that value is returned unchanged.
      if (this.objectiveCount == -999) {
        initObjectiveCount();
      }
    }
    catch (Exception e) {}
    return this.objectiveCount;
  }
  
  public int getIndex()
  {
    // Attempt count that the shared statistics record for primaryLocator; initRotation compares it
    // with 8, and getSequence does the same for secondaryLocator.
    return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getAttemptCount(this.primaryLocator);
  }
  
  public int getSequence()
  {
    return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getAttemptCount(this.secondaryLocator);
  }
  
  public double getScore()
  {
    // The second argument selects the statistic: 3 here, 1 in getMaxScore and 2 in getWeight.
    return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getScore(this.locatorId, 3);
  }
  
  public double getMaxScore()
  {
    return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getScore(this.locatorId, 1);
  }
  
  public double getWeight()
  {
    return ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getScore(this.locatorId, 2);
  }
  
  protected void countDistinctObjectives()
  {
    // Counts runs of equal bookmarks, not distinct bookmarks, so A, A, B, A gives 3. At least one
    // page is required.
    Bookmark lastId = this.pages[0].getBookmark();
    this.objectiveCount = 1;
    for (int i = 1; i < this.pages.length; i++)
    {
      Bookmark nextId = this.pages[i].getBookmark();
      if (!lastId.equals(nextId))
      {
        lastId = this.pages[i].getBookmark();
        this.objectiveCount += 1;
      }
    }
  }
  
  public PageIterator getPagesForObjective(int objectiveIndex, boolean randomized)
  {
    // If a reader still holds its page array, the loaded pages are reused; otherwise
    // loadPageEnumerator reloads this.pages, and a load failure returns null.
    if ((this.pageReader != null) && (this.pageReader.isEmpty()))
    {
      PageIterator enumeration = null;
    }
    else
    {
      try
      {
        PageIterator enumeration = loadPageEnumerator(randomized);
      }
      catch (Exception e)
      {
        return null;
      }
    }
    MultiItemPage[] pages = null;
    if (this.pages == null) {
      return new PageArrayEnumeration(null);
    }
    // Sized for every page: matching pages are packed at the front and the rest stay null, which
    // selectRotatedPages treats as the end of its input.
    pages = new MultiItemPage[this.pages.length];
    int count = 0;
    for (int i = 0; i < this.pages.length; i++) {
      if (this.pages[i].getBookmark().getTopicIndex() == objectiveIndex) {
        pages[(count++)] = this.pages[i];
      }
    }
    // Randomized mode returns a rotated, shuffled selection; otherwise the packed array is
    // returned, trailing nulls included.
    return randomized ? new PageArrayEnumeration(selectRotatedPages(pages, getScoreFor(objectiveIndex))) : new PageArrayEnumeration(pages);
  }
  
  public PageIterator loadPageEnumerator(boolean randomized)
    throws Exception
  {
    PageArrayEnumeration enumeration = null;
    // A lesson without assessments returns an enumeration over null.
    if (this.hasAssessments)
    {
      // An existing reader that still holds its page array means the pages are already loaded, so
      // nothing is read again.
      if ((this.pageReader != null) && (this.pageReader.isEmpty()))
      {
        int index = 0;
      }
      else
      {
        try
        {
          // Reads every page in turn into an array sized by the page count in the file header.
          this.pageReader = new PageReader(this.pagesPath);
          this.pages = new MultiItemPage[this.pageReader.size()];
          int index = 0;
          while (this.pageReader.hasNext())
          {
            this.pages[index] = ((MultiItemPage)this.pageReader.readNextPage());
            index++;
          }
        }
        catch (Exception e)
        {
          System.out.println(new StringBuffer().append("Lesson.getPageEnumeration(): exception loading assessments [").append(e.toString()).append("]").toString());
          
          e.printStackTrace();
          // On failure the reader is closed and dropped, so the next call starts a fresh read; the
          // exception is then rethrown.
          if (this.pageReader != null)
          {
            this.pageReader.close();
            this.pageReader = null;
          }
          throw e;
        }
      }
      // The randomized path goes through selectPages, which advances rotationIndex on every call.
      enumeration = randomized ? new PageArrayEnumeration(selectPages()) : new PageArrayEnumeration(this.pages);
    }
    else
    {
      enumeration = new PageArrayEnumeration(null);
    }
    return enumeration;
  }
  
  public void setImage(ImageData image)
  {
    if (this.imageCache == null) {
      this.imageCache = new Hashtable();
    }
    if (!this.imageCache.containsKey(image.name)) {
      this.imageCache.put(image.name, image);
    }
  }
  
  public void load()
  {
    // Tears down per-lesson content: calls open() on each non-null topic and clears every slot,
    // drops the three locators, closes the page reader and drops the pages.
    if (this.topics != null) {
      for (int i = 0; i < this.topics.length; i++)
      {
        if (this.topics[i] != null) {
          this.topics[i].open();
        }
        this.topics[i] = null;
      }
    }
    this.locatorId = null;
    this.secondaryLocator = null;
    this.primaryLocator = null;
    if (this.pageReader != null)
    {
      this.pageReader.close();
      this.pageReader = null;
    }
    this.pages = null;
  }
  
  public void unload()
  {
    // Releases every cached image before clearing the cache, then drops the pages and closes the
    // reader. Unlike load(), it keeps the topics and locators.
    if (this.imageCache != null)
    {
      for (Enumeration enumeration = this.imageCache.elements(); enumeration.hasMoreElements();) {
        ((ImageData)enumeration.nextElement()).release();
      }
      this.imageCache.clear();
    }
    this.pages = null;
    if (this.pageReader != null)
    {
      this.pageReader.close();
      this.pageReader = null;
    }
  }
  
  private Hashtable extractObjectiveIds(InputStream stream)
  {
    // Splits the stream into tokens: any character code below '0' or above 'z' ends a token, so
    // digits, letters and the punctuation between them in code order stay inside one. A token is
    // kept when it starts with the lesson's base path and CourseIdUtil reports it as flagged or a
    // section type. Entries are keyed by token text, so repeats collapse: tokens X, Y, X yield two
    // entries.
    Hashtable ids = new Hashtable();
    String basePath = this.locatorId.getBasePath();
    try
    {
      StringBuffer id = new StringBuffer("");
      int ch;
      while ((ch = stream.read()) != -1) {
        if (((char)ch < '0') || ((char)ch > 'z'))
        {
          String lid = id.toString();
          try
          {
            // A token whose check or parse throws is skipped without stopping the scan.
            if ((lid != null) && (lid.startsWith(basePath)) && ((CourseIdUtil.isFlagged(lid)) || (CourseIdUtil.isSectionType(lid)))) {
              ids.put(lid, new Bookmark(lid));
            }
          }
          catch (Exception e)
          {
            if (Settings.getInstance().getBoolean("DEBUG")) {
              System.out.println("Error parsing LocatorID while extracting lesson objectives.");
            }
          }
          id = new StringBuffer("");
        }
        else
        {
          id.append((char)ch);
        }
      }
      // The last token has no delimiter after it, so it is checked once the stream ends.
      String lid = id.toString();
      try
      {
        if ((lid != null) && (lid.startsWith(basePath)) && ((CourseIdUtil.isFlagged(lid)) || (CourseIdUtil.isSectionType(lid)))) {
          ids.put(lid, new Bookmark(lid));
        }
      }
      catch (Exception e)
      {
        if (Settings.getInstance().getBoolean("DEBUG")) {
          System.out.println("Error parsing LocatorID while extracting lesson objectives.");
        }
      }
      stream.close();
    }
    catch (IOException e)
    {
      // Any read error discards the partial table and returns null, which loadObjectiveIds answers
      // by disabling the lesson.
      ids = null;
      System.out.println("Lesson.extractObjectiveIDs(): exception extracting objective ID's");
      System.out.println(e);
    }
    return ids;
  }
  
  public void loadObjectiveIds(InputStream source)
  {
    this.objectiveIds = extractObjectiveIds(source);
    if (this.objectiveIds != null) {
      // The number of distinct IDs replaces the -999 sentinel, so getTopicCount no longer computes
      // the count itself.
      this.objectiveCount = this.objectiveIds.size();
    } else {
      if (Settings.getInstance().getBoolean("DEBUG")) {
        System.out.println(new StringBuffer().append("WARNING: disabling lesson [").append(this.locatorId).append("]").toString());
      }
      setEnabled(false);
    }
  }
  
  public void loadObjectiveFile(String objectivePath)
  {
    InputStream is = null;
    // Skipped for passed lessons. Otherwise a null path, a file that cannot be opened or any
    // exception disables the lesson.
    if ((isPassed() ? 1 : 0) == 0)
    {
      if (objectivePath != null) {
        try
        {
          is = openContentStream(objectivePath);
          if (is == null)
          {
            setEnabled(false);
            return;
          }
          loadObjectiveIds(is);
          is.close();
        }
        catch (Exception e)
        {
          if (Settings.getInstance().getBoolean("DEBUG")) {
            System.out.println(new StringBuffer().append("WARNING: Exception closing file [").append(objectivePath).append("]").toString());
          }
          setEnabled(false);
        }
      } else {
        setEnabled(false);
      }
    }
  }
  
  private void refreshUpdatedFlag()
  {
    // Set when any topic's getOrder() is 0, and cleared otherwise, including when topics is null.
    setUpdated(false);
    if (this.topics == null) {
      return;
    }
    for (int i = 0; i < this.topics.length; i++) {
      if (this.topics[i].getOrder() == 0)
      {
        setUpdated(true);
        return;
      }
    }
  }
  
  private InputStream openContentStream(String name)
  {
    InputStream content = null;
    try
    {
      // Backslashes become forward slashes before the name is resolved against the course base
      // URL.
      name = name.replace('\\', '/');
      URL url = CourseLoader.resolveBaseUrl(name);
      URLConnection conn = ConnectionFactory.getInstance().openConnection(url);
      DataInputStream stream = new DataInputStream(conn.getInputStream());
      // Uses a 131072-byte buffer. Any failure returns null, which callers treat as a missing
      // file.
      content = new BufferedInputStream(stream, 131072);
    }
    catch (Exception e)
    {
      if (Settings.getInstance().getBoolean("DEBUG"))
      {
        e.printStackTrace();
        System.out.println(new StringBuffer().append("WARNING: Exception opening file [").append(name).append("] file must not exist.").toString());
      }
      if (content != null) {
        try
        {
          content.close();
          content = null;
        }
        catch (IOException ie)
        {
          System.out.println("Lesson.getContentDataStream(): Error trying to close invalid stream");
          content = null;
        }
      }
    }
    return content;
  }
  
  public void readFrom(SerializeDataInputStream stream)
    throws IOException
  {
    // The version must parse as an integer, because Integer.parseInt below depends on it.
    this.version23 = stream.readOptionalString();
    this.lessonTitle = stream.readOptionalString();
    this.locatorId = new Bookmark(stream.readOptionalString());
    this.secondaryLocator = new Bookmark(stream.readOptionalString());
    this.primaryLocator = new Bookmark(stream.readOptionalString());
    this.hasAssessments = stream.readBoolean();
    this.pagesPath = stream.readOptionalString();
    this.partialCount = stream.readInt();
    this.fullCount = stream.readInt();
    // flags is present only from version 3 on: version "2" leaves flags at 0, while "3" reads
    // them.
    if (Integer.parseInt(this.version23) > 2) {
      this.flags = stream.readInt();
    } else {
      this.flags = 0;
    }
    // A topic count of 0 leaves topics unassigned.
    int topicCount = stream.readInt();
    if (topicCount != 0)
    {
      this.topics = new Topic[topicCount];
      for (int i = 0; i < this.topics.length; i++)
      {
        this.topics[i] = new Topic();
        this.topics[i] = ((Topic)stream.readObject());
      }
    }
    // refreshUpdatedFlag must run before loadObjectiveFile, whose isPassed() check reads the flag
    // it sets; the pages path also serves as the objective file.
    refreshUpdatedFlag();
    loadObjectiveFile(this.pagesPath);
  }
  
  protected MultiItemPage[] selectRotatedPages(MultiItemPage[] source, int topicIndex)
  {
    MultiItemPage[] selectedItems = null;
    Bookmark lastId = null;
    // The loaded flag, shared with selectPages, makes the rotation setup run only once per lesson
    // object.
    if (!this.loaded)
    {
      this.loaded = true;
      initRotation();
    }
    MultiItemPage[] questions = new MultiItemPage[source.length];
    int index = 0;
    // Reads source up to its first null. For each new run of bookmarks, it finds the group whose
    // first page has that bookmark, falling back to group 0 if none matches.
    for (int i = 0; (i < source.length) && (source[i] != null); i++)
    {
      Bookmark nextId = source[i].getBookmark();
      if (!nextId.equals(lastId))
      {
        lastId = nextId;
        int group = 0;
        for (int j = 0; j < this.objectiveGroups.length; j++) {
          if (nextId.equals(((MultiItemPage)this.objectiveGroups[j].elementAt(0)).getBookmark()))
          {
            group = j;
            break;
          }
        }
        // In randomized mode a group of 5 gives (1 + 5) / 2 = 3 pages; otherwise each group gives
        // one page.
        int total = this.objectiveGroups[group].size();
        int max = 0;
        if (this.randomized)
        {
          if (total < 2) {
            max = total;
          } else {
            max = (1 + total) / 2;
          }
        }
        else {
          max = 1;
        }
        // Pages start at the current row's offset and wrap within the group, so offset 4 in a
        // group of 5 takes indices 4, 0, 1. rotationIndex is not advanced here.
        int base = this.rotationTable[(this.rotationIndex % this.rotationTable.length)][group];
        for (int j = 0; j < max; j++)
        {
          questions[index] = ((MultiItemPage)this.objectiveGroups[group].elementAt((base + j) % total));
          index++;
        }
      }
    }
    questions = CourseUtil.shuffleNonNull(questions);
    return questions;
  }
  
  // Takes a rotating subset of each objective group (half of it when randomized,
  // otherwise one page), then shuffles the result and advances the rotation.
  protected MultiItemPage[] selectPages()
  {
    int index = 0;
    // Rotation setup happens at most once, through the loaded flag shared with selectRotatedPages.
    if (!this.loaded)
    {
      this.loaded = true;
      initRotation();
    }
    // Must equal the number of pages the loop below takes, one per group or the randomized counts,
    // so temp has no null gaps.
    int totalPages = this.objectiveCount;
    if (this.randomized) {
      totalPages = countRandomizedPages();
    }
    MultiItemPage[] result = new MultiItemPage[totalPages];
    MultiItemPage[] temp = new MultiItemPage[totalPages];
    index = 0;
    for (int i = 0; i < this.objectiveCount; i++)
    {
      // The row is rotationIndex modulo the row count: rotationIndex 12 with 10 rows uses row 2.
      int base = this.rotationTable[(this.rotationIndex % this.rotationTable.length)][i];
      int total = this.objectiveGroups[i].size();
      int max = 1;
      if (this.randomized) {
        if (total < 2) {
          max = total;
        } else {
          max = (1 + total) / 2;
        }
      }
      for (int j = 0; j < max; j++)
      {
        temp[index] = ((MultiItemPage)this.objectiveGroups[i].elementAt((base + j) % total));
        index++;
      }
    }
    for (int i = 0; i < temp.length; i++) {
      // Each selected page receives its position plus rotationIndex before shuffling changes the
      // order.
      temp[i].getCellCount(i + this.rotationIndex);
    }
    result = CourseUtil.shuffleNonNull(temp);
    // Advancing the index makes the next call read the next row of offsets.
    this.rotationIndex += 1;
    
    return result;
  }
  
  public String getPagesPath()
  {
    return this.pagesPath;
  }
  
  public boolean isReadOnly()
  {
    return this.hasAssessments;
  }
  
  public String getTitle()
  {
    return this.lessonTitle;
  }
  
  public int getDuration()
  {
    return this.sequenceNumber;
  }
  
  public void setIndex(int lessonIndex)
  {
    this.sequenceNumber = lessonIndex;
  }
  
  public Bookmark getBookmark()
  {
    return this.primaryLocator;
  }
  
  public Bookmark getStartBookmark()
  {
    return this.secondaryLocator;
  }
  
  public Bookmark getEndBookmark()
  {
    return this.locatorId;
  }
  
  public int countChildren(boolean full)
  {
    // Randomized mode counts what selection would take; otherwise it returns the full or partial
    // count read from the stream.
    if (this.randomized) {
      return countRandomizedPages();
    }
    return full ? this.fullCount : this.partialCount;
  }
  
  public int getLevel()
  {
    int count = 0;
    // Counts the topics whose isOpen() is true, or returns 0 when topics is null.
    if (this.topics != null)
    {
      for (int i = 0; i < this.topics.length; i++) {
        if (this.topics[i].isOpen()) {
          count++;
        }
      }
      return count;
    }
    return count;
  }
  
  public String getDescription()
  {
    String description = "";
    if (this.topics != null)
    {
      // Joins the topic names, each followed by a newline; with no topics the result is "".
      StringBuffer list = new StringBuffer();
      for (int i = 0; i < this.topics.length; i++) {
        list.append(new StringBuffer().append(this.topics[i].getName()).append("\n").toString());
      }
      return list.toString();
    }
    return description;
  }
  
  public int getOrder()
  {
    int count = 0;
    if (this.topics != null) {
      count = this.topics.length;
    }
    return count;
  }
  
  public Hashtable getAttributes()
  {
    return this.objectiveIds;
  }
  
  public Topic[] getTopics2()
  {
    return this.topics;
  }
  
  public byte getClassCode()
  {
    return 20;
  }
  
  /**
   * Default that readFrom replaces with the version read from the stream.
   */
  protected String version23 = "3";
  protected boolean hasAssessments = false;
  private boolean enabled = true;
  private boolean updated = false;
  public Topic[] topics;
  protected String lessonTitle;
  protected boolean loaded = false;
  protected int sequenceNumber = 0;
  protected int flags;
  /**
   * Mask applied to flags by isRequired, selecting bit 0.
   */
  protected int flagMask = 1;
  protected Bookmark primaryLocator;
  protected Bookmark secondaryLocator;
  protected Bookmark locatorId;
  protected String pagesPath;
  
  public Lesson()
  {
    this.objectiveIds = null;
    this.rotationIndex = 0;
    // getTopicCount checks for the -999 sentinel, and randomized is fixed here for the lifetime of
    // the object.
    this.objectiveCount = -999;
    this.randomized = Settings.getInstance().isRandomized();
    this.rotationRowCount = 10;
  }
}
