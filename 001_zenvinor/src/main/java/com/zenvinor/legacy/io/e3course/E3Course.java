/*
 * Course model built from the module that E3Loader holds. load reads the module attributes,
 * resolves the assessment path against the loader's base URL, creates one Lesson per topic group
 * and derives the top-level bookmark, so most getters only return what load stored and need it to
 * run first. Scores come from the player's shared CourseStatistics, and createIterator builds or
 * reuses a ManifestPageList read from the assessment URL. reset clears the loader, the lessons and
 * the page list.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class E3Course implements CourseStatsObserver, CourseInterfaceConstants, Course
{
  String courseType = "e3";
  String courseId, courseName;
  String sessionId;

  String assessmentPath;

  boolean       assessmentAvailable;
  boolean       sourceAssessment;        //this course becomes the assessment source
  ManifestPageList pageEnumeration;
  int           pageCount;

  protected Bookmark	topLevelTopic;
  protected Bookmark	courseTopic;

  Lesson lessons[];  // lessons are built from the topic groups

  public static String	keyString		= "EEEE3333";
  String defaultCourseType;

  URL fallbackUrl;
  URL assessmentUrl;
  URL referencesUrl;

  String referencesPath;

  String nasbaFlag = "";  // whether NASBA course
  
  /**
   * Returns null for a null, empty or "false" (any case) id and when URL construction throws;
   * otherwise resolves the id against E3Loader's base URL, so "refs/index.html" becomes relative
   * to that base.
   */
  public URL toUrl(String fileId)
  {
    URL url = null;
    try {
      if (fileId == null || fileId.equals("") || fileId.equalsIgnoreCase("false"))
      {
      }
      else
      {
         url = new URL( E3Loader.getBaseUrl() , fileId );
      }
    }
    catch (Exception e)
    {
      if (debug) e.printStackTrace();
    }
    
    return url;
  }

  public void load(InputStream stream)
  {
	// The loader is shared static state and is loaded only once, so a later call reuses the module
	// already read and ignores the stream.
	if( !E3Loader.isLoaded() )
	  E3Loader.load(stream);

    if( E3Loader.isInitialized() )
	   PlayerContext.getInstance().setCourseReady( true );

    courseName = E3Loader.getModuleAttribute("name");
    courseId = E3Loader.getModuleAttribute("id");
    nasbaFlag = E3Loader.getModuleAttribute("nasba");
    sessionId = E3Loader.getLanguage();

    assessmentPath = E3Loader.getModuleAttribute("assessment");
    try {
      assessmentUrl = new URL( E3Loader.getBaseUrl(), assessmentPath );
    } catch (MalformedURLException ex) {
    }
    // assessmentAvailable needs a path that is non-null, not a single space, non-empty and
    // reachable at assessmentUrl; the path "src" instead marks this course as the assessment
    // source.
    if (assessmentPath != null && !assessmentPath.equals(" ") && assessmentPath.length()>0 && Topic.isReachable(assessmentUrl) )
	{
      assessmentAvailable = true;
    }
    if (assessmentPath != null && assessmentPath.equals("src"))
	{
      sourceAssessment = true;
    }

	referencesPath = E3Loader.getModuleAttribute("referencespath");

	Bookmark.setDefaultCourse( this );
    courseTopic = new Bookmark( CourseIdUtil.buildSectionRef( keyString, 0 ) , /*course*/ this );

    //load lessons = topic groups
    lessons = new Lesson[ E3Loader.getTopicGroupCount() ];
    // A null topic group leaves a null slot in lessons. Any lesson with a pending item, or the
    // IS_E3_MIXANDMATCH_LAUNCH setting, sets launchMode to 1, and any complete lesson sets
    // sourceAssessment.
    for (int i=0; i < lessons.length; i++)
    {
      TopicGroup o = E3Loader.getTopicGroup( i );
      if( o != null )
      {
		lessons[i] = new com.zenvinor.legacy.io.e3course.Lesson( keyString, i, o );

        if ( ((com.zenvinor.legacy.io.e3course.Lesson)lessons[i]).hasPendingItem() || Settings.getInstance().getBoolean( "IS_E3_MIXANDMATCH_LAUNCH" ) )
          setMode(1);
        if (!sourceAssessment && ((com.zenvinor.legacy.io.e3course.Lesson)lessons[i]).isComplete())
        {
          sourceAssessment = true;
        }
      }
    }

	// Must run after courseTopic is assigned, because the top-level bookmark is derived from
	// courseTopic's location.
	initRootTopic();
  }

  public boolean isValid()
  {
	   // True only when the NASBA setting is on and the module's nasba attribute is "true", case
	   // ignored.
	   return ((Settings.getInstance().getBoolean("NASBA")) && (nasbaFlag!=null) && nasbaFlag.equalsIgnoreCase("true")) ? true : false;
  }

  public URL getUrl()
  {
    // Resolved on first call through toUrl and cached; a null result is computed again on the next
    // call.
    if (referencesUrl == null)
    {
      referencesUrl = toUrl( referencesPath );
    }
    return referencesUrl;
  }

  public void reset()
  {
	  E3Loader.reset();
	  if (lessons!=null)
	  {
		  int i;
		  for (i=0; i<lessons.length; i++)
		  {
		    // Each non-null lesson has load() called before its slot is nulled; pageEnumeration is
		    // cleared only when lessons was non-null.
		    if (lessons[i]!=null) lessons[i].load();
			  lessons[i] = null;
		  }
      if(pageEnumeration != null)
      {
        pageEnumeration.clearPages();
        pageEnumeration = null;
      }
	  }
	  lessons=null;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
	sb.append( "Course ID: " + getDescription() + "\n" );
	sb.append( "Course Name: " + getAuthor() + "\n" );
    if(lessons != null)
    {
      sb.append( "Lessons in Course: " + lessons.length + "\n");

      Lesson     lesson;
      int        lessonObjectiveCount;
      int        totalObjectiveCount = 0;
      sb.append( "Lesson Data:\n");
      for( int i = 0; i < lessons.length; i++ )
      {
        lesson = lessons[i];
        sb.append( "lesson[" + i + "]: " + lesson.getTitle() + "\n" );
        lessonObjectiveCount = lesson.getTopicCount();
        sb.append( "    objectives in lesson: " + lessonObjectiveCount + "\n");
        sb.append( lesson.getDescription() );
        totalObjectiveCount += lessonObjectiveCount;
      }

      sb.append( "Total objectives in Course: " + totalObjectiveCount + "\n" );
    }
    else
    {
      sb.append( "Lessons uninitialized for course\n");
    }
    return sb.toString();
  }

  int launchMode = 0;
  /**
   * launchMode stays 0 unless load sets it to 1; getLessonCount returns it, and getTitle uses it
   * to choose between the "M_UsingTool" string and null.
   */
  private void setMode( int i )
  {
    launchMode = i;
  }

  public String getCode()
  {
    return sessionId;
  }


  public int getLessonCount()
  {
	return launchMode;
  }


  private
  void initRootTopic() {
    if(courseTopic!=null)
	{
		this.topLevelTopic = new Bookmark( CourseIdUtil.toModuleId( courseTopic.getLocation() ) );
	}
  }

  public int getTopicCount()
  {
    return 8;
  }

  final boolean debug = Settings.getInstance().getBoolean( "DEBUG" );

  public int getRevision()
  {
    return 8;
  }

  public double getScore()
  {
    return getMaxScore();
  }

  public double getMaxScore()
  {
    // The player's statistics object must be a CourseStatistics; it supplies the score of
    // courseTopic with argument 2, and getScore returns this same value.
    return ((CourseStatistics)(PlayerContext.getInstance().getStatistics())).getScore( courseTopic, 2 );
  }

  public boolean isComplete()
  {
    return true;
  }

  public boolean isOpen()
  {
    return sourceAssessment;
  }

  public boolean isDirty()
  {
    return assessmentAvailable;
  }

  /**
   * Counts lessons whose isExpanded is true; like countVisible, getLessonList and getCurrentIndex,
   * it needs load to have run with every lesson slot non-null.
   */
  public int getOrder() {
	  int count = 0;
	  for (int i=0; i<lessons.length; i++ )
	  {
		if (lessons[i].isExpanded())
		  count++;
	  }
	  return count;
  }

  public int countVisible( boolean excludeCompleted )
  {
    int count = 0;
    for (int i=0; i<lessons.length; i++ )
    {
      count += lessons[i].countChildren( excludeCompleted );
    }
    return count;
  }


  /**
   * Returns the indexes of expanded lessons as decimal strings, so lessons 0 and 2 expanded give
   * "0" and "2".
   */
  public Vector getLessonList()
  {
	Vector vector = new Vector();
	int count = 0;
	for (int i=0; i<lessons.length; i++ )
	{
	  if (lessons[i].isExpanded())
	  {
		vector.addElement( new StringBuffer("").append(i).toString() );
	  }
	}
	return vector;
  }

  public int getCurrentIndex()
  {
	  int count = 0;
	  for (int i=0; i<lessons.length; i++ )
	  {
	    count += lessons[i].getTopics().length;
	  }
    return count;
  }

  public PageIterator createIterator( boolean containAssessment ) throws Exception
  {
    PageIterator navEnum = null;
    // An existing list is rewound and reused only when it reports isEmpty(); otherwise a new
    // ManifestPageList is read from assessmentUrl and pageCount is updated. Load failures are
    // printed when debug is set and rethrown.
    if ((pageEnumeration != null) && pageEnumeration.isEmpty()) {
       pageEnumeration.rewind();
       navEnum = pageEnumeration;
    }
    else
    {
      try
      {
        pageEnumeration = new ManifestPageList( assessmentUrl );
        pageCount = pageEnumeration.size();
        navEnum = pageEnumeration;
      }
      catch (Exception e)
      {
        if (debug) {
          System.out.println( "Course.getGenericPageEnumeration(): exception loading pages ["+e.toString()+"]"  );
          e.printStackTrace();
        }
        throw e;
      }
    }

    return navEnum;
  }

  public String getTitle() {
    if( getLessonCount() > 0 ) {
      return PlayerContext.getString( "M_UsingTool" );
    } else {
      return null;
    }
  }

  public Lesson[] getLessons() {
    if( lessons != null ) return lessons; else return null;
  }

  public Bookmark getBookmark() {
	  return topLevelTopic;
  }
  public Bookmark getStartBookmark() {
    return null;
  }
  public Bookmark getEndBookmark() {
	  return courseTopic;
  }

  public String getDescription() {
	  return courseId;
  }

  public String getAuthor()      {
	  return courseName;
  }

  public String getName()
  {
    return courseType;
  }



  public E3Course()
  {
	defaultCourseType = "e3";
	assessmentPath = defaultCourseType;
	nasbaFlag = "";
	referencesPath = "";

    pageCount = 1;
	assessmentAvailable	= false;
	sourceAssessment	= false;
  }

}
