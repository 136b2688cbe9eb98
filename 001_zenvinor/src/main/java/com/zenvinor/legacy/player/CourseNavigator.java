/*
 * Drives the course player's movement through lessons, topics and pages. It restores the position
 * saved in the course statistics, steps forward and back, opens or reopens assessment items, and
 * closes them out on exit. All position state lives in the NavigationState held in navigation;
 * PlayerController switches display modes and launches assessments, and CourseStatistics records
 * locations and unit statuses. User entry points such as handleInput, advance, moveBack, goNext
 * and goPrevious route through runSubAction, handleAction and the recursive helpers tryOpenTopic,
 * tryAdvance, stepBack and advanceTo. openItem and reopenItem set the assessment and launch modes
 * first, because handleAction, runCurrent and exitCourse later switch on them.
 */
package com.zenvinor.legacy.player;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.io.course.ItemBehavior2;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.courseinterface.Counter;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.io.coursestats.CourseStatistics;
import com.zenvinor.legacy.util.CourseIdUtil;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.assess.RolePlayAssessPage;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.io.coursestats.CourseStatsBridge;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Keeps no position of its own: every lesson, topic and page index is read from and written to
 * navigation. Nearly every method also dereferences controller, so both must be set before any
 * navigation call.
 */
public class CourseNavigator implements CourseInterfaceConstants, NavigationListener, KeyboardHandler
{
    public static final int MODE_ALL = 0x03;
	private static final int SUB_START	= 0;
	private static final int SUB_PREV	= 1;
	/**
	 * Passed both to controller.handleCommand and to runSubAction, where code 2 switches the
	 * controller to mode 100.
	 */
	private static final int SUB_NEXT	= 2;
    /**
     * Taken from NavigationState.getInstance() when the navigator is built; release sets it to
     * null.
     */
    NavigationState navigation = NavigationState.getInstance();
    
	static final double PERCENT_FULL = 100.0;
	static final int NONE_STATE = 0;
	/**
	 * Used as index 0 for lesson, topic and page, and as the first preload argument 0.
	 */
	static final int ZERO_INDEX = 0;
	
	/**
	 * Drops both references. Afterwards any method that dereferences navigation or controller
	 * throws NullPointerException, so this must be the last call made on the navigator.
	 */
	public void release()
	{
		this.navigation = null;
		this.controller = null;
	}
	
	/**
	 * Halts the current navigation and hands command 2 to the controller.
	 */
	public void stop(){
		// Goes through controller.navigator rather than this.navigation, so it resets the
		// sequencer of whatever navigator the controller holds.
		controller.navigator.getNavigation().resetSequencer();
		controller.handleCommand(SUB_NEXT);
		return;

	}

	/**
	 * Maps an action code to a preload on navigation; each call passes the controller's content
	 * resources, and the first argument selects what is prepared. A code with no case, such as the
	 * 4 passed by reopenItem, returns without effect.
	 */
	public void handleAction(final int action)
	{
		switch (action)
		{
		// Uses preloadNext for the topic after the current one in the same lesson. Example: at
		// lesson 2, topic 3 it asks for lesson 2, topic 4 at page 0.
		case 6:
			this.navigation.preloadNext(ZERO_INDEX,
					this.navigation.getLessonIndex(),
					this.navigation.getTopicIndex() + 1,
							this.controller.content.resources, 0);
    		break;

    	// Runs restoreBookmark2(true), which takes only the start-up branches, so it preloads
    	// rather than opens.
    	case 9:
    		this.restoreBookmark2(true);
    		break;

    	// Preloads the very start of the course: lesson 0, topic 0, page 0, first argument 0.
    	case 11:
    		this.navigation.preload(0, 0, 0,
					this.controller.content.resources, 0);
    		break;
    		
		case 14:
	    	this.navigation.preload(
	    			ZERO_INDEX,
	    			this.navigation.getLessonIndex(),
	    			this.navigation.getTopicIndex(),
							this.controller.content.resources, 0);
	    	break;
	    	
		// Codes 18 and 19 preload lesson 0 with topic -1, using first argument 7 and 8
		// respectively; topic -1 is the index goNext and goPrevious treat as being outside any
		// topic.
		case 18:
	    	this.navigation.preload(
	    			7,
	    			0,
	    			-1,
							this.controller.content.resources, 0);
	    	break;
			
		case 19:
	    	this.navigation.preload(
	    			8,
	    			0,
	    			-1,
							this.controller.content.resources, 0);
	    	break;
			
		// Codes 20 and 21 preload topic 0 of the current lesson, with first argument 1 for 20 and
		// 2 for 21.
		case 20:
			this.navigation.preload(
					1,
					this.navigation.getLessonIndex(),
					0,
					this.controller.content.resources, 0);
			break;
			
		case 21:
			this.navigation.preload(
					2,
					this.navigation.getLessonIndex(),
					0,
							this.controller.content.resources, 0);
			break;
			
		// Codes 22 and 23 share one preload of the current lesson and topic with first argument 9.
		case 22:
		case 23:
			this.navigation.preload(
					9, 
					this.navigation.getLessonIndex(),
					this.navigation.getTopicIndex(),
					this.controller.content.resources, 0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Advance through all the topics until hitting a page.
	 */
	private void advanceTo(int indexLesson, int indexTopic)
	{
		// Tests run in order: an expanded item opens through tryAdvance at page 0 with openTopics
		// true, so a complete topic is routed through tryOpenTopic; topic 0 of a lesson where
		// isTopicAvailable holds opens item type 20; otherwise the search recurses forward.
		if (this.navigation.getItem(indexLesson, indexTopic).isExpanded())
		{
			this.tryAdvance(indexLesson, indexTopic, 0, true);
		}
		else if ((indexTopic == 0) && isTopicAvailable(this.navigation.getLesson(indexLesson)))
		{
			// The test opened is indexLesson's; openItem moves the navigation there (setLessonUnitDone).
			this.openItem(20,
					indexLesson,
					-1,
					true);
		}
		else if (++indexTopic < this.navigation.getLesson(indexLesson).getTopicCount()-1)
		{
			// The bound is getTopicCount()-1. Example: with 5 topics, from topic 2 it recurses on
			// topic 3; from topic 3 the increment gives 4, which is not below 4, so it moves to
			// topic 0 of the next lesson.
			this.advanceTo(indexLesson, indexTopic) ;
		}
		else if (++indexLesson < this.navigation.getLessonCount())
		{
			// Moves to topic 0 of the next lesson; past the last lesson the recursion ends with
			// nothing opened.
			this.advanceTo(indexLesson, 0);
		}
	}
	
	/**
	 * restoreBookmark(): restore the position in the course based upon the bookmark.
	 * 
	 * @param courseStartUp boolean: Is the course just starting up?  If so, we need to look at
	 * 		the session level bookmark type first before processing any unit-level bookmarks.
	 */
	public void restoreBookmark2(boolean courseStartUp)
	{
		/*
		 * Get the bookmark from the statistics database
		 */
		final Bookmark bookmarkRestore = ((CourseStatistics)PlayerContext.getInstance().getStatistics()).getCurrentItem() ;

		// With no current item in the statistics, the course starts at lesson 0, topic 0:
		// preloaded at start-up, otherwise reached through advanceTo.
		if (bookmarkRestore != null)
		{
			if (Settings.getInstance().getBoolean("DEBUG"))
			{
				System.out.println("restoring bookmark: " + bookmarkRestore.toString());
			}
			/*
			 * We're restoring a valid bookmark.
			 */
			int iLesson = 0;
			// All three indices default to 0, and each branch below replaces them only where it
			// reads them from the bookmark.
			int iTopic = 0;
			int iPage = 0;
			
			/*
			 * Lesson index
			 */
			if (bookmarkRestore.getLesson() == null)
			{
				// A bookmark without a lesson only prints these messages; iLesson stays 0 and
				// restoring continues.
				System.out.println("restoreBookmark(): lesson index out of bounds.");
				System.out.println(bookmarkRestore + " -- restore using lesson 0");
			}
			else
			{
				iLesson = bookmarkRestore.getLessonIndex();
			}

			/*
			 * Course review
			 */
			if (bookmarkRestore.isCourseLevel())
			{
				// The bookmark kinds are tested in a fixed order, so a bookmark matching several
				// is handled by the first. In every kind, start-up only preloads; openItem,
				// reopenItem, advanceTo and tryAdvance are called only when courseStartUp is
				// false.
				if (courseStartUp)
				{
					// If lesson 0 reports isPassed, lesson 1 replaces the bookmarked lesson index;
					// otherwise the bookmark's index stays.
					if (this.navigation.getLesson(0).isPassed())
					{
						iLesson = 1;
					}
					this.navigation.preload(
							ZERO_INDEX,
							iLesson,
							iTopic,
							this.controller.content.resources,
							iPage);
				}
				else if (Settings.isCourseTestEnabled())
				{
					// Outside start-up with course tests enabled, a final-level bookmark reopens
					// item 19 at its lesson and topic, and any other opens item 19 from scratch,
					// where openItem may turn it into 18.
					if (bookmarkRestore.isFinalLevel())
					{
						/*
						 * The user has logged off.  Go to course review.
						 */
						this.reopenItem(19, iLesson, iTopic, false);
					}
					else
					{
						/*
						 * Go to course review.
						 */
						this.openItem(19, -1, -1, false);
					}
				}
				else 
				{
					// Without course tests, the course-level bookmark falls back to advanceTo,
					// from lesson 1 when lesson 0 is passed.
					if (this.navigation.getLesson(0).isPassed())
					{
						iLesson = 1;
					}
					this.advanceTo(iLesson, iTopic);
				}
				
			}
			/*
			 * Final exam
			 */
			else if (bookmarkRestore.isModule())
			{
				// At start-up a module bookmark preloads the bookmarked lesson at topic 0 and page
				// 0, since iTopic and iPage are never changed in this branch.
				if (courseStartUp)
				{
					this.navigation.preload(ZERO_INDEX,
							iLesson,
							iTopic,
									this.controller.content.resources, iPage);
				}
				else if (bookmarkRestore.isFinalLevel())
				{
					// A final-level bookmark reopens item 18, which reopenItem records as
					// assessment mode 19.
					this.reopenItem(18,
							iLesson, iTopic, false);
				}
				else if (this.isCourseTestAvailable())
				{
					// Item 18 opens fresh only when isCourseTestAvailable holds; otherwise the
					// else branch walks forward with advanceTo, from lesson 1 when lesson 0 is
					// passed.
					this.openItem(18, -1, -1, false);
				}
				else
				{
					/*
					 * Navigate to a page in the course
					 */
					if (this.navigation.getLesson(0).isPassed())
					{
						iLesson = 1;
					}
					this.advanceTo(iLesson, iTopic);
				}
			}
			/*
			 * Pre-test
			 */
			else if (bookmarkRestore.isCourseKey())
			{
				// At start-up the lesson after the bookmarked one is preloaded at topic 0; at the
				// last lesson nothing is preloaded.
				if (courseStartUp)
				{
					/*
					 * Navigate to a page in the course
					 */
					if (++iLesson < this.navigation.getLessonCount())
					{
						this.navigation.preload(ZERO_INDEX,
								iLesson,
								iTopic,
										this.controller.content.resources, iPage);
					}
				}
				else if (isReviewable(this.navigation.getLesson(iLesson)))
				{
					if (Settings.getInstance().getBoolean("DEBUG"))
					{
						System.out.println("topic status = " +
								((CourseStatistics)PlayerContext.getInstance().getStatistics()).getStatus(bookmarkRestore));
						System.out.println("lesson " + iLesson + " mastery status = " +
								((CourseStatistics)PlayerContext.getInstance().getStatistics()).getStatus(this.navigation.getLesson(iLesson).getBookmark()));
					}
					// For a reviewable lesson, item 21 is reopened for a final-level bookmark, or
					// opened at topic 0 otherwise. The post-topic flag is true only if the
					// controller is enabled and lesson review is on.
					if (bookmarkRestore.isFinalLevel())
					{
						this.reopenItem(21, iLesson, iTopic, 
								(PlayerController.getInstance().isEnabled() && Settings.getInstance().isLessonReviewEnabled()));
					}
					else
						this.openItem(21,
								iLesson,
								ZERO_INDEX,
								(PlayerController.getInstance().isEnabled() && Settings.getInstance().isLessonReviewEnabled()));
				}
				else if (Settings.isLessonTestEnabled())
				{
					// With lesson tests on but review off, item 21 opens only for a lesson that is
					// both hidden and complete. Each ++iLesson sits in a condition reached by at
					// most one path, so the index is bumped at most once.
					if (this.navigation.getLesson(iLesson).isHidden() && this.navigation.getLesson(iLesson).isComplete())
					{
						if (bookmarkRestore.isFinalLevel())
						{
							this.reopenItem(
									21,
									iLesson, iTopic, false);
						}
						else
							this.openItem(21, iLesson, ZERO_INDEX, false);
					}
					else if (++iLesson < this.navigation.getLessonCount())
					{
						// The condition above already moved iLesson to the next lesson, so
						// advanceTo starts after the bookmarked lesson; after the last lesson the
						// course end page opens instead.
						this.advanceTo(iLesson, iTopic);
					}
					else
						this.openPage(this.controller.getCourseLoader().getCourseEndPage(controller));
				}
				else if (++iLesson < this.navigation.getLessonCount())
				{
					/*
					 * Navigate to a page in the course
					 */
					this.advanceTo(iLesson, iTopic);
				}
				else
					this.openPage(this.controller.getCourseLoader().getCourseEndPage(controller));
			}
			/*
			 * Lesson quizzes
			 */
			else if (bookmarkRestore.isSequence())
			{
				// iTopic is still 0 in this branch. Start-up preloads the same lesson when it has
				// at least two topics, and the next lesson otherwise.
				if (courseStartUp)
				{
					// Example: in a 3-topic lesson, 2 > 0 holds, so topic 0 is preloaded, or topic
					// 1 when item 0 reports isSelected.
					if (this.navigation.getLesson(iLesson).getTopicCount()-1 > iTopic)
					{
						if (this.navigation.getItem(iLesson, 0).isSelected())
						{
							iTopic = 1;
						}
						this.navigation.preload(ZERO_INDEX,
								iLesson,
								iTopic,
										this.controller.content.resources, iPage);
					}
					else if (++iLesson < this.navigation.getLessonCount())
					{
						this.navigation.preload(0, iLesson, iTopic, this.controller.content.resources, iPage);
						System.out.println("preloading next lesson, 1st topic");
					}
				}
				else if (bookmarkRestore.isFinalLevel())
				{
					// The same rule, item 0 selected means topic 1, is applied before reopening
					// item 20 with the topic-test flag.
					if (this.navigation.getItem(iLesson, 0).isSelected())
					{
						iTopic = 1;
					}
					this.reopenItem(
							20,
							iLesson, iTopic, (PlayerController.getInstance().isEnabled() && Settings.getInstance().isTopicTestEnabled()));
				}
				else if (isTopicAvailable(this.navigation.getLesson(iLesson)))
				{
					// Item 20 opens at topic 0 when the lesson's item is available; otherwise
					// advanceTo walks forward from topic 0, or from topic 1 when item 0 is
					// selected.
					this.openItem(20,
							iLesson,
							ZERO_INDEX,
							(PlayerController.getInstance().isEnabled() && Settings.getInstance().isTopicTestEnabled()));
				}
				else
				{
					if (this.navigation.getItem(iLesson, 0).isSelected())
					{
						iTopic = 1;
					}
					this.advanceTo(iLesson, iTopic);
				}
			}
			/*
			 * Content topics
			 */
			else if (bookmarkRestore.isReference() || Settings.getInstance().isPreviewMode())
			{
				// Reached by reference bookmarks and, in preview mode, by any bookmark the earlier
				// kinds did not catch; only here is the topic taken from the bookmark before
				// start-up handling.
				iTopic = bookmarkRestore.getTopicIndex();
				// Start-up preloads the position after the bookmark. Example: a bookmark at topic
				// 2 of a 4-topic lesson preloads topic 3; at topic 3 it preloads the next lesson
				// at topic 0; at the last lesson nothing is preloaded.
				if (courseStartUp)
				{
					if (this.navigation.getLesson(iLesson).getTopicCount()-1 > iTopic)
					{
						iTopic++;
						this.navigation.preload(ZERO_INDEX,
								iLesson,
								iTopic,
										this.controller.content.resources, iPage);
					}
					else if (this.navigation.getLessonCount()-1 > iLesson)
					{
						iLesson++;
						this.navigation.preload(
								ZERO_INDEX,
								iLesson,
								ZERO_INDEX,
								this.controller.content.resources, iPage);
						
					}
				}
				else if (Settings.getInstance().isPreviewMode())
				{
				    // Outside start-up, preview mode leaves through exitCourse, which in preview
				    // marks the course unit done with type 8 and returns early.
				    this.exitCourse();
				}
				else
				{
					// Otherwise item 22 opens at the bookmarked lesson and topic, which getItem
					// must be able to resolve.
					this.openItem(22,
							iLesson, iTopic, false);
				}
			}
			else
			{
				// Every remaining bookmark is restored as a page position inside a topic;
				// unrecognised kinds only add a message.
				if (!CourseIdUtil.isSectionType(bookmarkRestore.toString()))
				{
					System.out.println("Restoring unsupported bookmark type : " + bookmarkRestore);
				}
				if (bookmarkRestore.getTopic() == null)
				{
					System.out.println("restoreBookmark(): topic index out of bounds.");
					System.out.println(bookmarkRestore + " restore to topic 0");
				}
				else
				{
					iTopic = bookmarkRestore.getTopicIndex();
					// The bookmark's status is used as the page index.
					iPage = bookmarkRestore.getStatus();
						// Only a non-empty bookmark is bounds-checked. Example: in a 6-page topic,
						// status 6 restores page 0 and status 5 keeps page 5.
						if (!bookmarkRestore.isEmpty() &&
								iPage >= bookmarkRestore.getTopic().getPageCount())
						{
							System.out.println("restoreBookmark(): page index out of bounds.");
							System.out.println(bookmarkRestore + " restore to page 0");
							iPage = 0;
						}
				}
				
				// At start-up the exact position is preloaded. Otherwise a non-empty topic-path
				// bookmark opens its page with openTopics false, and anything else opens page 0
				// with openTopics true, so a complete topic goes through tryOpenTopic.
				if (courseStartUp)
				{
					/*
					 * Navigate to the exact topic and page in the session
					 */
					if (bookmarkRestore.isEmpty())
					{
						// An empty bookmark always restores page 0, whatever its status.
						iPage = 0;
					}
							this.navigation.preload(ZERO_INDEX,
									iLesson,
													iTopic,
													this.controller.content.resources, iPage);
				}
				else if (!bookmarkRestore.isEmpty() && bookmarkRestore.isTopicPath())
				{
					/*
					 * Navigate directly to the bookmarked page.
					 */
							this.tryAdvance(iLesson, iTopic, iPage, false);
				}
				else
				{
					/*
					 * Navigate to the exact topic in the session
					 */
							this.tryAdvance(iLesson, iTopic, 0, true);
				}
			}
		}
		else if (courseStartUp)
		{
			/*
			 * Start at the beginning of the course.
			 */
			this.navigation.preload(ZERO_INDEX,
					ZERO_INDEX,
					ZERO_INDEX,
							this.controller.content.resources, ZERO_INDEX);
		}
		else
		{
			// Without a bookmark outside start-up, advanceTo searches forward from the first topic
			// for something that can be opened.
			this.advanceTo(ZERO_INDEX, ZERO_INDEX);
		}
	}
	
	/**
	 * Follows the same four tests and recursion as advanceTo, but returns true where advanceTo
	 * would open something instead of navigating. A lesson index at or past the lesson count
	 * returns false.
	 */
	public boolean isReachable(int indexLesson, int indexTopic)
	{
		boolean success = false;
		
		if (indexLesson >= this.navigation.getLessonCount())
		{
			return false;
		}
		
		if (this.navigation.getItem(indexLesson, indexTopic).isExpanded())
		{
			success = true;
		}
		else if ((indexTopic == 0) && isTopicAvailable(this.navigation.getLesson(indexLesson)))
		{
			success = true;
		}
		else if (++indexTopic < this.navigation.getLesson(indexLesson).getTopicCount()-1)
		{
			success = this.isReachable(indexLesson, indexTopic) ;
		}
		else if (++indexLesson < this.navigation.getLessonCount())
		{
			success = this.isReachable(indexLesson, 0);
		}

		return success;
	}
	
	/**
	 * Moves to the next topic of the current lesson. At the lesson's end it opens item 21 when
	 * reviewable, runs sub-action 16 after the last lesson, or starts the next lesson. The
	 * recursion re-reads the topic index from navigation rather than passing nextTopic along.
	 */
	public void advanceTopic()
    {
		final int indexLesson     = this.navigation.getLessonIndex();
		final int numberOfLessons = this.navigation.getLessonCount();
		
		int       nextTopic		  = -1;
		int	      indexTopic      = this.navigation.getTopicIndex();

			      // Topic -1 is treated as 0, so from outside any topic the first candidate is
			      // topic 1, never topic 0.
			      indexTopic =
				   (indexTopic == -1 ? 0 : indexTopic);

			      // getSectionItemCount() bounds the next topic. Example: with 4 items, topic 2
			      // yields 3, and topic 3 leaves nextTopic at -1.
			      if (this.navigation.getSectionItemCount() - 1 > indexTopic)
			      nextTopic    = indexTopic + 1;

			      if (nextTopic == -1)
			      {

					  // A reviewable lesson takes precedence over both the end-of-course and
					  // next-lesson choices.
					  if(isReviewable(this.navigation.getCurrentLesson())) {
							openItem(21,
									this.navigation.getLessonIndex(),
		          					-1,
									true);
					  }
			          else if ((indexLesson+1) == numberOfLessons)
			          {				
						// Sub-action 16 shows the exit page when navigation is suppressed,
						// otherwise the course end page.
						this.runSubAction(16);				         
			          }
			          else
					      startLesson(this.navigation.getLessonIndex() + 1);
			      }
			      else if (!tryOpenTopic(this.navigation.getLessonIndex(), nextTopic))
			      {
				      advanceTopic();	
			      }
    }


	/**
	 * The controller enters mode 101 before the topic opens at page 0 with the flag true. In
	 * non-stop mode, the last lesson is first prepared by the course loader.
	 */
	private void openTopic(int indexLesson, int indexTopic)
    {
		this.controller.changeMode(101);
		
		if (Settings.getInstance().isNonStopMode() && indexLesson == this.navigation.getLessonCount() -1)
		{
			controller.getCourseLoader().prepareLastLesson(controller);
		}			
		                          
		this.navigation.openTopic(
                indexLesson,
                indexTopic,
                0,
                true);              
    }

	
    /**
     * Attempts to open a topic.
     *
     * @param indexLesson Lesson to open
     * @param indexTopic  Topic to open
     * @return 'true' if the topic launch was attempted. If the topic is not
     *         launched 'false' is returned, indicating that some other action should
     *         be initiated (e.g. advance to next topic)
     */
	private boolean tryOpenTopic(int indexLesson, int indexTopic)
    {
		// An incomplete topic is preloaded and opened at page 0 after the switch to mode 101, and
		// always reports true.
		if (!this.navigation.getItem(indexLesson, indexTopic).isComplete())
		{
			this.controller.changeMode(101);
			this.navigation.preload(
					ZERO_INDEX,
					indexLesson,
					indexTopic,
					this.controller.content.resources,
					0);
			this.navigation.openPage( indexLesson,
                               indexTopic,
                               0);
			
			return true;		   
		}
		else
		{
			// A complete topic is opened with the flag false. It is then shown only if its item is
			// expanded; a complete but non-expanded topic returns false so callers move on.
			if (Settings.getInstance().isNonStopMode() && indexLesson == this.navigation.getLessonCount() -1)
			{
				controller.getCourseLoader().prepareLastLesson(controller);
			}			
			   
			this.navigation.openTopic(
                           indexLesson,
                           indexTopic,
                           0, 
                           false);

			if (this.navigation.getItem(indexLesson, indexTopic).isExpanded())
			{
				// isTopLevel reads the current item after the openTopic call above. Order 0
				// reopens the topic; any other order sets the statistics location to the topic's
				// bookmark and shows the completed-topic page.
				if(isTopLevel())
					openTopic(indexLesson, indexTopic);
				else {
					final CourseStatistics stats = (CourseStatistics) PlayerContext.getInstance().getStatistics() ;
					stats.setLocation(this.navigation.getItem(indexLesson,indexTopic).getBookmark());
					this.openPage(this.controller.getCourseLoader().getCompletedTopicPage(controller));
				}
			   							
				return true;
			}

			return false;
		}
    }
			
	
	/**
	 * isBookmarkUnit(): is the bookmarked unit running.
	 */
	public boolean isBookmarkUnit()
	{
		// Reads the same statistics current item that restoreBookmark2 restores from, and answers
		// whether it is a topic path.
		final CourseStatistics stats = (CourseStatistics) PlayerContext.getInstance().getStatistics() ;
		if (stats.getCurrentItem().isTopicPath())
		{
			return true;
		}
		
		return false;
	}

	/**
	 * tryOpenTopic uses this to choose between reopening a topic and showing the completed-topic
	 * page, and advance uses it when preloading from the first topic.
	 */
	public boolean isTopLevel()
	{
		return (this.navigation.getCurrentItem().getOrder() == 0);
	}

	/**
	 * Shows the given page in page mode, remembering the mode to return to.
	 */
	public void openPage(Page page)
	{
		// The saved position is what runSubAction(7) later restores. The current mode is stored as
		// the selection index before the controller switches to mode 104 and the page is set.
		this.navigation.savePosition();
		this.navigation.setSelectionIndex(NavigationState.getCurrentMode());
		this.controller.changeMode(104);
		this.navigation.setPageAndFire(1, page);
	}

	/**
	 * True when the active page's action counter is 10, the value for which handlePageAction
	 * returns 2 and advance returns without moving.
	 */
	public boolean isAdvancePage()
	{
		return findPageAction(this.navigation.getActivePage()) == 10;
	}
	
	/**
	 * Dispatches sub-action codes, whether read from page counters or passed internally; -1 does
	 * nothing, and unknown codes print a warning. Example: code 4 shows the exit page when
	 * controller.suppressNav is set, else starts the next lesson.
	 */
	private void runSubAction(final int subAction)
    {
	switch(subAction) {
	case -1:
		break;
	case 2:
		controller.changeMode(100);
		break;
	case 4:
		// go to next lesson or end course
		if (controller.suppressNav) {
			openPage(
				controller.getCourseLoader().getExitPage(controller));
		} else	{
			startLesson(navigation.getLessonIndex() + 1);
		}
		break;
	case 6:
		advanceTopic();
		break;
	case 7:
		// Returns to the position saved by openPage and re-enters the controller's stored mode.
		navigation.restoreSavedPosition();
		controller.changeMode(controller.mode);
		break;
	case 8:
		controller.changeMode(controller.mode);
		break;
	case 9:
	    this.restoreBookmark2(false);
	    break;
	case 10:
	    controller.handleCommand(SUB_NEXT);
	    break;
	case 11:
		// Starts over from lesson 0, topic 0, and moves on with goNext if tryOpenTopic declines
		// that topic.
		if (!tryOpenTopic(0, 0)) {
			goNext();
		}
		break;
	case 14:
	case 15:
        openTopic(navigation.getLessonIndex(), navigation.getTopicIndex());
	    break;
	case 16:
		if (this.controller.suppressNav)
		{
			openPage(
				controller.getCourseLoader().getExitPage(controller));
		}
		else {
			this.openPage(
					this.controller.getCourseLoader().getCourseEndPage(controller));
		}
		break;
	case 20:
		// Codes 20 and 21 mark the current lesson's unit done with types 1 and 2, the same pairs
		// openItem marks not done.
		navigation.setLessonUnitDone( 
				navigation.getLessonIndex(), true, 1);
        break;
    case 21:
		navigation.setLessonUnitDone(
				navigation.getLessonIndex(), true, 2);
    	 break;
    	 
	default:
	    System.out.println("Warning: unknown subaction: " + subAction);
	    break;
	}

	return;
    }

	/**
	 * Return to the previous unit in the course.
	 */
	public void goPrevious()
	{
		// The active page is stopped and the controller deactivated before any position change.
		if (this.navigation.getActivePage() != null)
		{
			this.navigation.getActivePage().onStop() ;
		}
		
		this.controller.setActive(false);
		final int iTopic	  = this.navigation.getTopicIndex();
		final int iLesson = this.navigation.getLessonIndex();
		// In mode 4, unless the page action is 14, the current lesson's topic is reopened or its
		// item 21 opened. All other cases step to the previous unit by topic index.
		if((NavigationState.getCurrentMode() == 4) &&
				(findPageAction(navigation.getActivePage()) != 14))
		{
			if (this.controller.resetRequired)
			{
				// With a reset required, a completed course in non-stop mode reopens the current
				// topic; otherwise sub-action 2 switches to mode 100.
				if (Settings.getInstance().isNonStopMode() && PlayerContext.getInstance().isCourseComplete())
				{
					this.tryOpenTopic(iLesson, iTopic);
				}						    
				else 
				{
					this.runSubAction(SUB_NEXT);							
				}
			}	 	
			else if(isReviewable(this.navigation.getLesson(iLesson)))
			{
				this.openItem(21, iLesson, -1, true);	    	
			}
			else if ((iTopic == -1))
			{
				// Outside any topic it tries the lesson's last topic. Each false from tryOpenTopic
				// recurses into goPrevious, which re-reads the position from navigation.
				if (!this.tryOpenTopic(iLesson, this.navigation.getLesson(iLesson).getTopicCount() - 1))
				{
					this.goPrevious();
				}							       						
			}
			else if (!tryOpenTopic(iLesson,iTopic))
			{
				this.goPrevious();
			}				    	
		} 
		else
		{
			// At topic -1 outside mode 4, what comes before depends on the assessment mode, but
			// only in test modes 5 and 6.
			if (iTopic == -1)
			{
				final boolean testMode = (NavigationState.getCurrentMode() == 5) ||
						(NavigationState.getCurrentMode() == 6);

				// Assessment modes 20 and 18 try the current lesson's first topic, 21 its last
				// topic, and 19 the last lesson's item 21 or last topic; other modes use the last
				// lesson too.
				if(testMode &&
						((this.navigation.getAssessmentMode() == 20) ||
								(this.navigation.getAssessmentMode() == 18))) 
				{
					if (!this.tryOpenTopic(iLesson, 0))
					{
						this.goPrevious();
					}
				} 
				else if(testMode &&
						(this.navigation.getAssessmentMode() == 21))
				{
					if (!this.tryOpenTopic(iLesson, this.navigation.getLesson(iLesson).getTopics().length -1))
					{
						this.goPrevious();
					}
				} 
				else if(testMode &&
						(this.navigation.getAssessmentMode() == 19))
				{
					if (this.isReviewable(this.navigation.getLesson(this.navigation.getLessonCount()-1)))
					{
						// Only this branch sets the controller mode to -1 before opening the last
						// lesson's item 21.
						this.controller.changeMode(-1);
						this.openItem(21,
							this.navigation.getLessonCount()-1,
							-1,
							true);
					}
					else if (!this.tryOpenTopic(this.navigation.getLessonCount()-1, this.navigation.getLesson(this.navigation.getLessonCount()-1).getTopics().length-1))
					{
						this.goPrevious();
					}
				}
				else
				{
					// Outside test modes, or for other assessment modes, the step back from topic
					// -1 lands in the last lesson.
					if (this.isReviewable(this.navigation.getLesson(this.navigation.getLessonCount()-1)))
					{
						/* Get the last topic for the last lesson */
						this.openItem(21,
							this.navigation.getLessonCount()-1,
							-1,
							true);
					}
					else
					{ /* Go to the last topic in the last lesson */
						if (!this.tryOpenTopic(this.navigation.getLessonCount()-1, this.navigation.getLesson(this.navigation.getLessonCount()-1).getTopics().length-1))
						{
							this.goPrevious();
						}
					}		
				}
			}	
			else if(iTopic == 0)
			{
				// At topic 0, the previous lesson's item 21 is opened when that lesson is
				// reviewable, else its last topic is tried.
				if (iLesson > 0)
				{ /* Go to the previous lesson */
					if (this.isReviewable(this.navigation.getLesson(iLesson-1)))
					{
						this.openItem(21,
							iLesson-1,
							-1,
							true);
					}
					else if(!this.tryOpenTopic(iLesson-1, this.navigation.getLesson(iLesson-1).getTopics().length-1))
					{
						this.goPrevious();
					}				   
				}
				else 
				{ /* Exiting the front of the course */
					// At lesson 0, topic 0 there is nothing earlier, so sub-action 2 switches the
					// controller to mode 100.
					runSubAction(SUB_NEXT);
				}
			}
			else if((iTopic == 1) &&
					this.isTopicAvailable(this.navigation.getLesson(iLesson)))
			{
				// Topic 1 of a lesson whose item 20 is available steps back to that item rather
				// than to topic 0.
				this.openItem(20, iLesson, -1, true);
			}
			else if(!tryOpenTopic(iLesson, iTopic - 1))
			{ /* Open the prior topic */
				this.goPrevious();
			}
		}
		// Each recursive goPrevious also fires, so every topic skipped adds one more firing.
		this.navigation.fireNavigationEvents();
	}
	
	/**
	 * Checks run in order, and the first match decides. After a completed non-stop course, the
	 * item named End of Playback is finished. A required reset, topic 0 with navigation
	 * suppressed, or lesson 0 topic 0 are not. Modes 5 and 6 follow controller.isEnabled().
	 * Otherwise it is finished unless navigation or the controller is locked or the current item
	 * is named Test Status.
	 */
	public boolean isFinished()
	{
		boolean finishedPretest = (Settings.getInstance().isNonStopMode() && PlayerContext.getInstance().isCourseComplete());
		
		if (finishedPretest && this.navigation.isCurrentItemNamed("End of Playback", true))
		{
			return true;
		}

		if (this.controller.resetRequired)
		{
			return false;
		}
		if ((this.navigation.getTopicIndex() == 0) && this.controller.suppressNav)
		{
			return false;
		}
		if ((this.navigation.getTopicIndex() == 0) && (this.navigation.getLessonIndex() == 0))
		{
			return false;
		}
		if((NavigationState.getCurrentMode() == 5) ||
				(NavigationState.getCurrentMode() == 6))
		{
			return controller.isEnabled();
		} 
		return !Settings.getInstance().isNavigationLocked() 
			&& !this.controller.locked 
			&& !(this.navigation.isCurrentItemNamed("Test Status", false));
	}

	/**
	 * Continue through to the next unit in the course.
	 */
	public void goNext()
	{
		if (this.navigation.getActivePage() != null)
		{
			this.navigation.getActivePage().onStop() ;
		}
		
		this.controller.setActive(false);

		// In mode 5 with assessment mode 23, the navigation is rebuilt instead of moving forward.
		if((NavigationState.getCurrentMode() == 5) && 
				(this.navigation.getAssessmentMode() == 23))
		{
			resetNavigation();
		}
		else if((this.navigation.getTopicIndex() != -1) && 
				(this.navigation.getCurrentItem().getOrder() == 1) &&
				isTopicAvailable(this.navigation.getCurrentLesson()))
		{
			/* Run the assessment */
			this.openItem(20, this.navigation.getLessonIndex(), -1, true);
		} 
		else if(this.navigation.getTopicIndex() == -1)
		{
			// Outside any topic in test modes 5 or 6: after item 21, the last lesson ends the
			// course (16) and any other starts the next lesson (4). After item 20 the next topic
			// is sought (6); other assessment modes only fire events.
			if(((NavigationState.getCurrentMode() == 5) ||
					(NavigationState.getCurrentMode() == 6)))			
			{
				if((this.navigation.getAssessmentMode() == 21))
				{
					if(this.navigation.getLessonIndex() == this.navigation.getLessonCount() - 1)
					{
						// at end of course...
						runSubAction(16);			
					}
					else 
					{
						// next lesson...
						runSubAction(4);			
					}
				} 
				else if(this.navigation.getAssessmentMode() == 20)
				{
					runSubAction(6);							
				} 							
			}
			else 
			{
				// Outside any topic and outside the test modes, sub-action 2 switches the
				// controller to mode 100.
				runSubAction(SUB_NEXT);
			}
		} 
		else 
		{
			// Inside a topic, sub-action 6 runs advanceTopic.
			this.runSubAction(6);	
		}			

		this.navigation.fireNavigationEvents();
	}
			
	/**
	 * False when a reset is required, when the topic index equals getSectionItemCount() while
	 * navigation is suppressed, or when the lesson index equals the lessons array length and the
	 * topic index equals that count. Example: with 3 lessons, lesson index 3 and topic index equal
	 * to the item count give false.
	 */
	public boolean canContinue()
	{
		if (this.controller.resetRequired)
		{
		    return false;
		}
		return(!((this.navigation.getTopicIndex() == this.navigation.getSectionItemCount()) && this.controller.suppressNav)) &&
			!(this.navigation.getCourse().getLessons().length == this.navigation.getLessonIndex() &&
					this.navigation.getTopicIndex() == this.navigation.getSectionItemCount());
	}
	
	/**
	 * Takes the count of the first counter of kind 26 among the page's counters as the action
	 * code. A null page or no such counter gives -1, which callers treat as no action.
	 */
	private int findPageAction(final Page page)
    {
		int pageAction = -1; 
		if (page != null)
		{
			/*
			 * get the page action
			 */
			Enumeration enm = ItemBehavior2.enumerateItems(page.getPageInfo().getCounters(), 26) ;

			if (enm.hasMoreElements())
			{
				pageAction = ((Counter)enm.nextElement()).getCount();
			}
         }
         return pageAction;
    }
	
	/**
	 * Returns 1 by default; 2 for a runner page whose action is 10; and 3 for a timed assessment,
	 * a role play or a timed page, which also disables the content toolbar. A pageAction of -1
	 * makes a runner page look up its own action.
	 */
	private int handlePageAction(final Page page, final int pageAction)
    {    	
    	int action = pageAction;
		int result = 1;
		if (page.isRunnerPage())
		{
			/*
			 * get the page action from the page
			 */
			if (action == -1)
			{
				action = findPageAction(page);
			}
			// Action 10 keeps the page but still runs sub-action 10, which sends command 2 to the
			// controller.
			if (action == 10)
			{
				result = 2;
			}	
			else
			{ 
				/* invalidate the page so we cannot return to it */
				this.navigation.clearCurrentPage();
			}
		    // Every other runner page is cleared before its sub-action runs, so a sub-action that
		    // navigates starts without a current page.
		    this.runSubAction(action);
		    
		}
		else
		{
			// A page holding an assessment returns 3 only if that assessment is timed; the page's
			// own role-play and timed flags are then not consulted.
			if (page.assessment != null)
			{
				if(page.assessment.isTimed())
				{
					result = 3;
					((Component) this.controller.getToolbarManager().getContentToolbar()).setEnabled(false);
				}
			}
			else if (page.isRolePlay() || page.isTimed())
			{
				result = 3;
				((Component) this.controller.getToolbarManager().getContentToolbar()).setEnabled(false);
			}

			/*
			 * invalidate the page so we cannot return to it
			 */
			this.navigation.clearCurrentPage();
		}

	    return result;
    }
    
    /**
     * Replays the current page's own action through handlePageAction with -1 and discards the
     * result; without a current page nothing happens.
     */
    public void resumePage()
    {
    	if (navigation.hasCurrentPage()) {
    		handlePageAction(navigation.getActivePage(), -1);
    	}
    }
    
	/**
	 * Open an assessment at specified index, and prepare navigation to continue at a particular index
	 * @param assType Type of the item to open
	 * @param iLesson Index of current lesson
	 * @param iTopic Index of current topic
	 * @param isPostTopic Is topic post-assessment?
	 */
    public void openItem(int assType,
		   final int iLesson,
		   final int iTopic,
		   final boolean isPostTopic)
    {   
		// The post-topic flag becomes the controller's enabled state before anything else, and
		// cases 19 and 21 then test controller.isEnabled().
		this.controller.setEnabled(isPostTopic);
		// Type 23 refreshes the score before the modes change.
		if (assType == 23)
		{
			navigation.refreshScore();
		}
		
		// Both modes are set to the requested type; cases 19 and 21 may overwrite them with 18 or
		// 20, and exitCourse later switches on the launch mode.
		navigation.setAssessmentMode(assType);
		navigation.setLaunchMode(assType);
		
		switch(assType)
		{
		// Each case points the statistics location at a bookmark with normal status, marks the
		// unit not done and preloads through handleAction with the final type. It then shows or
		// launches with code 102, where reopenItem uses 103.
		case 18:
			((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getCourse().getStartBookmark().withStatusNormal());
			this.navigation.setCourseUnitDone(false, 7);
			this.handleAction(assType);
			this.controller.showAssessmentPage(102);
			break;
			
		case 19:
			// Type 19 becomes 18 when isCourseTestAvailable holds and the controller is disabled,
			// and the switched type drives handleAction. Example: in that case openItem(19, -1,
			// -1, false) preloads with first argument 7, not 8.
			if (isCourseTestAvailable() && !controller.isEnabled()) 
			{
				((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getCourse().getStartBookmark().withStatusNormal());
				this.navigation.setCourseUnitDone(false, 7);
				assType = 18;
				navigation.setAssessmentMode(assType);
				navigation.setLaunchMode(assType);
			} 
			else 
			{
				((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getCourse().getBookmark().withStatusNormal());
				this.navigation.setCourseUnitDone(false, 8);
			}
			
			this.handleAction(assType);
			
			// In non-stop mode, type 19 ends in exitCourse, which in that mode also switches
			// review mode on and hides the content.
			if(Settings.getInstance().isNonStopMode())
				this.exitCourse();
			else
				this.controller.showAssessmentPage(102);
			break;
			
		case 20:
			((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getLesson(iLesson).getStartBookmark().withStatusNormal());
			this.navigation.setLessonUnitDone(iLesson, false, 1);
			this.handleAction(assType);

			this.controller.launchAssessmentItem(iLesson, navigation.getCurrentLesson(), 102);
			break;
			
		case 21:
			// Type 21 becomes 20 when the lesson's item 20 is still available and the controller
			// is disabled.
			if(isTopicAvailable(this.navigation.getLesson(iLesson)) && !this.controller.isEnabled())
			{
				((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getLesson(iLesson).getStartBookmark().withStatusNormal());
				this.navigation.setLessonUnitDone(iLesson, false, 1);
				assType = 20;
				navigation.setAssessmentMode(assType);
				navigation.setLaunchMode(assType);
			}
			else
			{
				((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getLesson(iLesson).getBookmark().withStatusNormal());
				this.navigation.setLessonUnitDone(iLesson, false, 2);
			}
			
			this.handleAction(assType);
			this.controller.launchAssessmentItem(iLesson, navigation.getCurrentLesson(), 102);
			
			break;
			
		// The statistics location comes from getItem(iLesson, iTopic), so type 22 needs a real
		// topic index. The lesson and topic (with mode 9) are set before either exiting in
		// non-stop mode or preloading and launching.
		case 22:
			((CourseStatistics)PlayerContext.getInstance().getStatistics()).setLocation(this.navigation.getItem(
					iLesson,
					iTopic).getBookmark().withStatusNormal());

			if(Settings.getInstance().isNonStopMode()) 
			{
				this.navigation.setLessonIndex(iLesson) ;
				this.navigation.setTopicIndex(iTopic, 9);
				this.exitCourse();
			} 
			else
			{
				this.navigation.setLessonIndex(iLesson) ;
				this.navigation.setTopicIndex(iTopic, 9);
				this.handleAction(assType);

				this.controller.launchAssessment(iTopic, navigation.getItem(
						iLesson,
						iTopic), navigation.getCurrentLesson(), 102);
			}
			break;
			
		// Type 23 follows the same steps as 22 but sets no statistics location.
		case 23:
			if (Settings.getInstance().isNonStopMode()) 
			{
				this.navigation.setLessonIndex(iLesson) ;
				this.navigation.setTopicIndex(iTopic, 9);
				this.exitCourse();
			}
			else {
				this.navigation.setLessonIndex(iLesson) ;
				this.navigation.setTopicIndex(iTopic, 9);
				this.handleAction(assType);
				this.controller.launchAssessment(iTopic, navigation.getItem(
						iLesson,
						iTopic), navigation.getCurrentLesson(), 102);
			}
			break;
			
		default:
		}
    }


	/**
	 * Reopen an assessment at specified index, and prepare navigation to continue at a particular index
	 * @param mode Type of the item to reopen
	 * @param iLesson Index of current lesson
	 * @param iTopic Index of current topic
	 * @param isPostTopic Is topic post-assessment?
	 */
    public void reopenItem(final int mode,
		   final int iLesson,
		   int iTopic,
		   final boolean isPostTopic)
    {   
    	// Only the launch mode keeps the requested value; each case sets the assessment mode
    	// itself, mapping 18 and 19 to 19, and 20 and 21 to 21.
    	this.controller.setEnabled(isPostTopic);
    	this.navigation.setLaunchMode(mode);

		switch(mode)
		{
		case 18:
		case 19:
			this.navigation.setAssessmentMode(19);
			this.navigation.setCourseUnitDone(false, 8);
			// handleAction receives the original mode, so reopening 18 preloads with first
			// argument 7 while the assessment mode reads 19.
			this.handleAction(mode);

			this.controller.showAssessmentPage(103);
		    break;

		case 20:			
			this.navigation.setAssessmentMode(21);

			this.navigation.setLessonUnitDone(iLesson, false, 2);
			
			// If item 0 is selected, the preloaded topic shifts to 1, matching how
			// restoreBookmark2 picks the topic for these bookmarks.
			if (this.navigation.getItem(iLesson, ZERO_INDEX).isSelected())
			{
				iTopic = 1;
			}

			this.navigation.preload(
					ZERO_INDEX,
					iLesson,
					iTopic,
						this.controller.content.resources, 
						ZERO_INDEX);

			this.controller.launchAssessmentItem(iLesson, navigation.getCurrentLesson(), 103);
			break;
			
		case 21:
			this.navigation.setAssessmentMode(21);

			this.navigation.setLessonUnitDone(iLesson, false, 2);
			
			// Type 21 preloads the first topic of the following lesson when there is one; at the
			// last lesson no preload happens.
			int nextLesson = iLesson+1;
			
			if (nextLesson < this.navigation.getLessonCount())
			{
				this.navigation.preload(
						ZERO_INDEX,
						nextLesson,
						ZERO_INDEX,
							this.controller.content.resources, ZERO_INDEX);
			}
			
			// handleAction(4) has no case, so only the preload above prepares the next position.
			this.handleAction(4);
			this.controller.launchAssessmentItem(iLesson, navigation.getCurrentLesson(), 103);
			break;
			
		case 22:
		case 23:
			this.navigation.setAssessmentMode(mode);
			// Types 22 and 23 mark the topic unit not done, then preload the following topic
			// through handleAction(6).
			this.navigation.setTopicUnitDone(iLesson, iTopic, false, 9);
			
			this.handleAction(6);

			this.controller.launchAssessment(iTopic, navigation.getItem(iLesson,iTopic), navigation.getCurrentLesson(), 103);
			break;
			
		default:
		}
    }


	/**
	 * exitCourse(): leaves the current session, marking the running unit
	 * according to the launch mode.
	 */
	public void exitCourse()
	{
        // Non-stop mode first evaluates the exit-warning script when that warning is on and the
        // player is not embedded. It then switches review mode on and hides the content before the
        // checks below.
        if (Settings.getInstance().isNonStopMode())
		{
			if (PlayerContext.getInstance().isExitWarningEnabled() && !Settings.getInstance().isEmbedded())
			{
				CourseStatsBridge.evalScript("exitWarningEnabled=true");
			}
			PlayerAppletContext.setReviewModeFromToken(new StringTokenizer("true"));
			this.controller.content.onHide();
		}

		/*
		 * In preview mode the statistics are not processed.
		 */
		if (Settings.getInstance().isPreviewMode())
		{
			// Preview mode marks only the course unit done, with type 8, and returns before the
			// controller is unlocked or the launch mode consulted.
			this.navigation.setCourseUnitDone(true, 
				8);

			this.controller.changeMode(101);
	        return;
		}

		// The controller is unlocked before the unit is marked done, for every launch mode.
		this.controller.setLocked(false);
		/*
		 * Process the session mode we should be running.
		 */
		switch (this.navigation.getLaunchMode())
		{
		// The launch mode set by openItem or reopenItem picks the unit. Course types 18 and 19 use
		// 7 and 8; lesson types 20 and 21 use 1 and 2 on the current lesson; topic types 22 and 23
		// use 9 on the current topic. Each match then enters mode 101.
		case 18:
			this.navigation.setCourseUnitDone(true, 7);
			this.controller.changeMode(101);
			break;

	    case 19:
			this.navigation.setCourseUnitDone(true, 8);
			this.controller.changeMode(101);
	        break;

		case 20:
			this.navigation.setLessonUnitDone( 
				this.navigation.getLessonIndex(), true, 1);
			this.controller.changeMode(101);
			break;

	    case 21:
			this.navigation.setLessonUnitDone( 
				this.navigation.getLessonIndex(), true, 2);
			this.controller.changeMode(101);
	        break;

		case 22:
		case 23:
			this.navigation.setTopicUnitDone( 
					this.navigation.getLessonIndex(),
					this.navigation.getTopicIndex(),
					true, 9);
			this.controller.changeMode(101);
			break;

	    default:
	        break;
		}
	}

	/**
	 * Resets the course level test units to not complete and runs the
	 * given course level unit again.
	 */
	private void finishItem(final int subAction)
	{
		final CourseStatistics stats = (CourseStatistics)PlayerContext.getInstance().getStatistics() ;
        final Bookmark l ;
        
		// Mode 18 writes status 4 to the course start bookmark and to each lesson start bookmark
		// whose item 20 is available. Mode 19 also resets the course bookmark and each reviewable
		// lesson's bookmark. Lessons whose start status is already 1 or 4 fail isTopicAvailable
		// and are left as they are.
		switch (this.navigation.getAssessmentMode())
		{
		case 18: 
			
			stats.setStatus(this.navigation.getCourse().getStartBookmark(),
                    4) ;

			for (int indexLesson=0; indexLesson < this.navigation.getLessonCount(); indexLesson++)
	        {
				if (isTopicAvailable(this.navigation.getLesson(indexLesson)))
				{
					stats.setStatus(this.navigation.getLesson(indexLesson).getStartBookmark(),
							4) ;
				}
	        }
			
			break;
			
		case 19:
			
			stats.setStatus(this.navigation.getCourse().getBookmark(),
                    4) ;
			stats.setStatus(this.navigation.getCourse().getStartBookmark(),
                    4) ;
	        for (int indexLesson=0; indexLesson < this.navigation.getLessonCount(); indexLesson++)
	        {
				if (isTopicAvailable(this.navigation.getLesson(indexLesson)))
				{
					stats.setStatus(this.navigation.getLesson(indexLesson).getStartBookmark(),
							4) ;
				}

				if (isReviewable(this.navigation.getLesson(indexLesson)))
				{
					stats.setStatus(this.navigation.getLesson(indexLesson).getBookmark(),
							4) ;
				}
	        }
	        
			break;
			
		default:
		}

		// The sequencer is reset and the assessment mode replaced by the sub-action code before
		// the relaunch.
		this.navigation.resetSequencer();
		this.navigation.setAssessmentMode(subAction);

		/*
		 * launch the current unit
		 */
		if (NavigationState.getCurrentMode() == 7)
		{
			// Current mode 7 relaunches from the course start bookmark and mode 8 from the course
			// bookmark, both with default status. In any other mode the location is left as it is
			// before showAssessmentPage(103).
			l = this.navigation.getCourse().getStartBookmark();
			stats.setLocation(l.withStatusDefault());
		}
		else if(NavigationState.getCurrentMode() == 8)
		{
			l = this.navigation.getCourse().getBookmark();
			stats.setLocation(l.withStatusDefault());
		}
		this.controller.showAssessmentPage(103);
	}
	
	/**
	 *  completeUnit() resets the current lesson level test units to not complete
	 *  and runs the given lesson level unit again.
	 */
	private void completeUnit(final int subAction)
	{
		final CourseStatistics stats = (CourseStatistics)PlayerContext.getInstance().getStatistics() ;

		// Mode 20 writes status 4 to the lesson start and course start bookmarks; mode 21 also
		// resets the lesson bookmark.
		switch (this.navigation.getAssessmentMode())
		{
		case 20:
			stats.setStatus(this.navigation.getCurrentLesson().getStartBookmark(),
                    4) ;
			stats.setStatus(this.navigation.getCourse().getStartBookmark(),
                    4) ;
			break;
			
		case 21:
			stats.setStatus(this.navigation.getCurrentLesson().getBookmark(),
                    4) ;
			stats.setStatus(this.navigation.getCurrentLesson().getStartBookmark(),
                    4) ;
			stats.setStatus(this.navigation.getCourse().getStartBookmark(),
                    4) ;

			break;
		default:
		}

		// The test's answers are scored (recorded by objective) before its pages are let go.
		this.navigation.refreshScore();
		this.navigation.resetSequencer();
		this.navigation.setAssessmentMode(subAction);
		final Bookmark l ;

		/*
		 * launch the current unit
		 */
		if (NavigationState.getCurrentMode() == 1)
		{ 
			 // Current mode 1 relaunches from the lesson start bookmark; every other mode uses the
			 // lesson bookmark.
			 l = this.navigation.getCurrentLesson().getStartBookmark();
			 stats.setLocation(l.withStatusDefault());
		}
		else
		{
			l = this.navigation.getCurrentLesson().getBookmark();
			stats.setLocation(l.withStatusDefault());
		}
		
		controller.launchAssessmentItem(navigation.getLessonIndex(), navigation.getCurrentLesson(), 103);
		return;
	}
	
	/**
	 * commitBookmark(): resets the lesson test and final exam units to not complete
	 * and runs the current topic level unit again.
	 */
	private void commitBookmark(final int subAction)
	{
		final CourseStatistics stats = (CourseStatistics)PlayerContext.getInstance().getStatistics() ;

		// Lesson start and course start statuses are reset to 4 whatever the assessment mode.
		stats.setStatus(this.navigation.getCurrentLesson().getStartBookmark(),
                4) ;
		stats.setStatus(this.navigation.getCourse().getStartBookmark(),
                4) ;

		switch (this.navigation.getAssessmentMode())
		{
		case 22:

			// Mode 22 switches to the sub-action code, updates the score with false, and
			// relaunches the current item from its bookmark with default status.
			this.navigation.setAssessmentMode(subAction);
			this.navigation.updateScore(false);
			
			Bookmark l = this.navigation.getCurrentItem().getBookmark();
			/*
			 * launch the current unit
			 */
			stats.setLocation(l.withStatusDefault());
			this.controller.launchAssessment(navigation.getTopicIndex(), navigation.getCurrentItem(), navigation.getCurrentLesson(), 103);

			break;

		case 23:
		    // resetNavigation's switch has no case for 23, so this path resets the sequencer and
		    // topic index without launching anything.
		    this.navigation.updateScore(true);
			this.resetNavigation();
			break;
			
		default:
		}
	}
	
	/**
	 * Rebuilds the navigation and runs the current assessment again.
	 */
	private void resetNavigation()
	{	
		this.navigation.resetSequencer();
		
		/*
		 * run start up action again
		 */
		this.navigation.setTopicIndex(-1, NavigationState.getCurrentMode());
		
		// Course modes 18 and 19 show the assessment page, and lesson modes 20 and 21 relaunch the
		// current lesson's item, both with code 103; topic modes launch nothing.
		switch (this.navigation.getAssessmentMode())
		{
			case 18:
			case 19:
				this.controller.showAssessmentPage(103);
				break;
			case 20:
			case 21:
				this.controller.launchAssessmentItem(navigation.getLessonIndex(), navigation.getCurrentLesson(), 103);
				break;
			default:
		}	
	}
	
	/**
	 * Runs the current assessment unit again, depending on the assessment mode.
	 */
	public void runCurrent(){	

		// Course modes pass 19 to finishItem and lesson modes pass 21 to completeUnit, so after a
		// rerun the assessment mode is 19 or 21 even if it was 18 or 20.
		switch (navigation.getAssessmentMode())
		{
	    case 18:
	    case 19:
	    	this.finishItem(19);
	    	break;

	    case 20:
	    case 21:
	    	completeUnit(21);
			break;
			
	    case 22:
	    	commitBookmark(22);
	    	break;
	    case 23:
	    	commitBookmark(23);
	    	break;
		default:
		}

	}
	
	/**
	 * When checkTestStatus reports true, a modal confirm asks the user. A false answer reruns the
	 * current unit, and a true one opens the return page; without that status the unit reruns
	 * directly.
	 */
	private void confirmExit()
	{
		if(this.navigation.checkTestStatus())
		{
			// The UI lock is held only while the blocking confirm dialog is open.
			LockUiTask.setLocked(true);
			int iReturn=0;
            if(!AccessibilityMessages.confirm(
                    this.controller.panel,
                    PlayerContext.getString("M_TSDialogEndButton"),
                    PlayerContext.getString("M_TSDialogMsg1"),
                    PlayerContext.getString("M_TSDialogMsg2"),
                    PlayerContext.getString("M_TSDialogStatusButton"),
                    PlayerContext.getString("M_TSDialogEndButton") )) {
            	iReturn=1;
            }
            LockUiTask.setLocked(false);
            if(iReturn!=0)
			{
				runCurrent();
			} 
            else 
            {			
            	controller.navigator.openPage(controller.getCourseLoader().getReturnPage(controller));
			}
		} 
		else 
		{			
			runCurrent();
		}		
	}
	///////////////////
	// UI Methods
	
	private boolean isTopicAvailable(final Lesson lesson) {
		// A lesson test needs a runnable lesson with an assessment and both test settings on.
		// A test whose unit status is 1 or 4 (complete) never counts.
		boolean available = lesson.isHidden() && lesson.isReadOnly() &&
		Settings.getInstance().isTopicTestEnabled() && Settings.isLessonTestEnabled();
        // The reruns in finishItem, completeUnit and commitBookmark write status 4 to lesson start
        // bookmarks, one of the two values tested here.
        if(available) {
        	switch(((CourseStatistics)PlayerContext.getInstance().getStatistics()).getStatus(lesson.getStartBookmark())) {
        	case 1:
			case 4:
				available = false; 
				break;
			default:
				break;
        	}
        }
		return available;
	}
	
	/**
	 * Reads no statistics, so a lesson stays reviewable whatever its status; it needs lesson
	 * review on where isTopicAvailable needs topic tests on.
	 */
	private boolean isReviewable(final Lesson lesson) {
		return lesson.isHidden() && lesson.isReadOnly() &&
		Settings.getInstance().isLessonReviewEnabled() && Settings.isLessonTestEnabled();
	}
	
	/**
	 * restoreBookmark2 and openItem use this to decide whether item 18 may open, or whether 19
	 * should become 18.
	 */
	public boolean isCourseTestAvailable() {
		// A course test needs a final exam and both settings on. A final exam whose unit status is
		// 1 or 4 (complete) never counts.
		boolean available = this.navigation.getCourse().isDirty() && 
			Settings.getInstance().isTopicTestEnabled() && Settings.isCourseTestEnabled();
        if(available) {
        	switch(((CourseStatistics)PlayerContext.getInstance().getStatistics()).getStatus(this.navigation.getCourse().getStartBookmark())) {
        	case 1:
			case 4:
				available = false; 
            break;
			default:
				break;
			}
        }
        return available;
	}
	
	/**
	 * Points the statistics location back at the current unit's bookmark with default status,
	 * choosing the bookmark by assessment mode; mode 23 and any other leave the location
	 * unchanged.
	 */
	private void restoreUnitLocation() {
		CourseStatistics stats = (CourseStatistics)PlayerContext.getInstance().getStatistics() ;
		final Bookmark l;
		switch(navigation.getAssessmentMode())
		{
			case 18:
				l = this.navigation.getCourse().getStartBookmark();
				stats.setLocation(l.withStatusDefault());
				break;
			case 19:
				l = this.navigation.getCourse().getBookmark();
				stats.setLocation(l.withStatusDefault());
				break;
			case 20:
				l = this.navigation.getCurrentLesson().getStartBookmark();
				stats.setLocation(l.withStatusDefault());
				break;
			case 21:
				l = this.navigation.getCurrentLesson().getBookmark();
				stats.setLocation(l.withStatusDefault());
				break;
			case 22:
				l = this.navigation.getCurrentItem().getBookmark();
				stats.setLocation(l.withStatusDefault());
				break;
			default:
		}
	}
	
	/**
	 * attempts to either run or advance the page but runs
	 * current topic if attempting to exit.
	 */
	public void advance(int increment){
			
	    // Stays 0 when there is no current page. handlePageAction only returns 1, 2 or 3, so a
	    // result of 1 skips straight to firing events.
	    int result = 0;

		if (this.navigation.hasCurrentPage()) {
			result = handlePageAction(navigation.getActivePage(), increment);
		} 

		switch (result) 
		{
			// Result 2, a runner page with action 10, returns without firing navigation events.
			case 2:
				return;							
				
			case 0:
			case 3:
		
			if (this.navigation.getActivePage() != null)
			{
				this.navigation.getActivePage().onNavigate(this.navigation) ;
			}
			
			// A page action on the active page, read again after handlePageAction and onNavigate,
			// is run instead of moving to the next page.
			if (findPageAction(navigation.getActivePage()) != -1){
				this.runSubAction(findPageAction(navigation.getActivePage()));
			} else {
			    final int absoluteIndex = this.navigation.getCurrentPageIndex();
			    final int numPages = this.navigation.getCurrentItemCount() ;
	            
				// On the last page the current mode decides. Mode 0 handles lock, reset, item 20
				// and advanceTopic in that order; modes 1, 2, 7, 8 and 9 confirm exit; mode 6
				// advances the topic; others do nothing.
				if (absoluteIndex == numPages -1){ // on the last page
				    switch (NavigationState.getCurrentMode()) 
				    {
				    case 0:
				    	if (this.controller.locked)
				    	{
				    		// A locked controller sets its stored page id as the lesson and its
				    		// index as the topic, restores the unit location and enters mode 103.
				    		this.navigation.setLessonIndex(this.controller.currentPageId);
				    		this.navigation.setTopicIndex(this.controller.currentIndex, 6);
				    		this.restoreUnitLocation();
				    		this.controller.changeMode(103);
				    	}
				    	else if (this.controller.resetRequired)
				    	{
				    		this.openPage(
				    				this.controller.getCourseLoader().getResetPage(controller));
				    	}
				    	else if ((this.navigation.getCurrentItem().getOrder() == 1) &&
				    			isTopicAvailable(this.navigation.getCurrentLesson()))
				    	{
				    		this.openItem(20, this.navigation.getLessonIndex(), -1, true);
				    	}
				    	else
				    	{
				    		this.advanceTopic();
				    	}
					    break;      
				    case 1:
				    case 2:
				    case 7:
				    case 8:
				    case 9:
					    confirmExit();
					    break;
				    case 6:
			    		this.advanceTopic();
			    		break;
				    default:
				    	break;
				    }    
				}
				else 
				{
	                // increment is used only as the page action for handlePageAction; the step
	                // here is always one page.
	                this.navigation.setPageIndex(absoluteIndex + 1);
	                
	                // Reaching the last page in mode 0, unlocked and without reset, preloads what
	                // follows. From the first topic of lesson 0 at order 0 that is lesson 1, topic
	                // 0; otherwise it is the lesson's item 20, or the next topic unless navigation
	                // reports the last page.
	                if (this.navigation.getCurrentPageIndex() == numPages -1) { // Last page in topic
	                	switch(NavigationState.getCurrentMode()) {
	                	case 0:
	                		
	                		if (!this.controller.locked && !this.controller.resetRequired) {
	                			
	                			if (isTopLevel() && this.navigation.getLessonIndex() == 0 && this.navigation.getTopicIndex() == 0) {
									int previousTopic = -1;
									int previousLesson = -1;
									int indexLesson = 1;
									int indexTopic = 0;

									if (indexLesson != -1) {
										this.navigation.preload(
											ZERO_INDEX,
											indexLesson,
											indexTopic,
												this.controller.content.resources, 0);
									}
								} 
								else	{
	                				if ((this.navigation.getCurrentItem().getOrder() == 1) &&
	                						isTopicAvailable(this.navigation.getCurrentLesson()))
	                				{
	                					this.handleAction(20);
	                				}
	                				else if (!this.navigation.isLastPage())	{
	                					this.handleAction(6);
	                				}
	                			}
	                		}
	                		break;
	                	default:
	                		break;
	                	}
	                }
				}
			}
				break; 
			default:
			
		}   
		this.navigation.fireNavigationEvents();
	}

	/**
	 * Picks one response per call, in order: confirm open notes; confirm an open dialog; for a
	 * page waiting on a result, open the return page when the controller is ready or resume the
	 * page. Otherwise it opens the return page when ready and the page disallows returning, else
	 * calls advance(-1). An active page is required.
	 */
	public void handleInput()
	{
		if (this.navigation.getActivePage().hasOpenNotes())
		{
			this.navigation.getActivePage().confirmNotes();
		}
		else if (this.navigation.getActivePage().hasOpenDialog())
		{
			this.navigation.getActivePage().confirmDialog();
		}
		else if (this.navigation.getActivePage().isWaitingForResult())
		{
			if (this.controller.ready)
			{
				this.openPage(
					this.controller.getCourseLoader().getReturnPage(controller));
			}
			else
			{
					this.navigation.getActivePage().onResume();
			}
		}
		else
		{
			
			if (this.controller.ready && !this.navigation.getActivePage().allowsReturn())
			{
				this.openPage(
					this.controller.getCourseLoader().getReturnPage(controller));
			}
			else
			{
				this.advance(-1);
			}
		}
	}
	
	/**
	 * Steps back by one page, topic or unit depending on the current mode. process starts true and
	 * controls whether events fire at the end.
	 */
	public void moveBack()
	{
		boolean process = true;
		
		/*
		 * assessments
		 */
		if (NavigationState.getCurrentMode() == 5)
		{
			// In mode 5 with item 20: if item 0 of the lesson has order 1, it steps back from
			// topic 0 of this lesson; otherwise, beyond lesson 0, it steps back from the last
			// topic of the previous lesson.
			if(this.navigation.getAssessmentMode() == 20)
			{
				int lessonIndex = this.navigation.getLessonIndex();

				if (this.navigation.getItem(lessonIndex,0).getOrder() == 1)
				{
					/*
					 * is the first topic
					 */
					process = stepBack(this.navigation.getLessonIndex(),0);
				}
				else if ( lessonIndex > 0 )
				{
					/*
					 * last topic in the previous lesson
					 */
					int prevLesIndex = lessonIndex - 1;
					process = stepBack(prevLesIndex, this.navigation.getLesson(prevLesIndex).getTopicCount() - 1);
				}
			}
			else if (this.navigation.getAssessmentMode() == 21)
			{
				// With item 21, it steps back from the current lesson's last topic.
				final int indexLast = this.navigation.getCurrentLesson().getTopicCount() - 1;
				process = stepBack(this.navigation.getLessonIndex(), indexLast);
			}
		}
		/*
		 * course topic subactions
		 */
		else if (NavigationState.getCurrentMode() == 4)
		{
			// Example: page 0, topic 2 and page action 14 enter this branch; page 0, topic 2 with
			// any other action goes to the else branch. Topic -1 never enters.
			if (this.navigation.getCurrentPageIndex() <= 0 && 
			(this.navigation.getCurrentPageIndex() != 0 || this.navigation.getTopicIndex() < 0 || 
			(findPageAction(navigation.getActivePage()) == 14)) && 
			this.navigation.getTopicIndex() != -1
			) {
				if (this.navigation.getCurrentPageIndex() == 0)
				{
	                if (this.navigation.getTopicIndex() == 1 &&
							isTopicAvailable(this.navigation.getCurrentLesson()))
					{
						this.openItem(20, this.navigation.getLessonIndex(), 0, true);
					}
					else if (this.navigation.getTopicIndex() == 0)
					{
						if (this.navigation.getLessonIndex() > 0)
						{
							/*
							 * jump to last topic in the previous lesson
							 */
							int prevLesIndex = this.navigation.getLessonIndex() - 1;
							if (isReviewable(this.navigation.getLesson(prevLesIndex)))
							{
								this.openItem(21, prevLesIndex,
									ZERO_INDEX, true);
							}
							else
	                    {
								process = stepBack(prevLesIndex, this.navigation.getLesson(prevLesIndex).getTopicCount() - 1);
							}
						}
					}
					else if (this.navigation.getTopicIndex() > 0 && (findPageAction(navigation.getActivePage()) == 14))
					{
						final int lastPageIndex = 
							this.navigation.getTopicFrom(this.navigation.getCurrentLesson(), this.navigation.getTopicIndex() - 1 ).getPageCount() - 1;
						process = stepBack(this.navigation.getLessonIndex(), this.navigation.getTopicIndex() - 1);
					}
				}
			}			 
			else
			{
				/*
				 * run topic action or advance to next topic.
				 */
				int iLesson = this.navigation.getLessonIndex();
			    int iTopic  = this.navigation.getTopicIndex();
				
				// Otherwise in mode 4: a required reset steps back from the current topic, a
				// reviewable lesson opens its item 21, and any other steps back from the lesson's
				// last topic.
				if (this.controller.resetRequired)
				{
					process = stepBack(iLesson, iTopic);
				}
				else if (isReviewable(this.navigation.getLesson(iLesson)))
				{
					this.openItem(21, iLesson, -1, true);
					process = false;
				}
				else
				{
					process = stepBack(iLesson,
							   this.navigation.getLesson(iLesson).getTopicCount()-1);
				}	
			}
		}
		/*
		 * if page action back is enabled.
		 */
		else if (this.navigation.hasCurrentPage() && 
				this.navigation.getActivePage().allowsReturn())
		{
			((RolePlayAssessPage)this.navigation.getActivePage()).setPendingReturn(true);
			// The page is marked as returning before handlePageAction with -1 runs its action.
			this.handlePageAction(navigation.getActivePage(), -1);
		}
		/*
		 *  if page uses notes, close notes.
		 */	
		else if (this.navigation.getActivePage().hasOpenNotes())
		{
			process = false;			
			this.navigation.getActivePage().closeNotes();
		}
		/*
		 * at the beginning of a topic attempt to go to the correct previous unit.
		 */
		else if (this.navigation.getCurrentPageIndex() == 0)
		{
			// At page 0, a complete current item is reopened through tryOpenTopic, and an
			// incomplete one goes to goPrevious.
			if (this.navigation.getCurrentItem().isComplete())
			{
				this.tryOpenTopic(
				    this.navigation.getLessonIndex(), this.navigation.getTopicIndex());
			}
			else
				this.goPrevious();
		}
		/*
		 * back up through the previous pages in a topic.
		 */
		else
		{
			this.navigation.setPageIndex(
				this.navigation.getCurrentPageIndex() - 1);
		}
		
		// process is false only after moveBack itself opened item 21, after notes were closed, or
		// when stepBack returned false.
		if (process)
		{
			this.navigation.fireNavigationEvents();
		}
	}
	
	/**
	 * Steps back to the nearest runnable topic at or before the given one.
	 * Returns false when an assessment was opened instead.
	 */
	private boolean stepBack(
		final int indexLesson,
		final int indexTopic)
    {
		// stepBack returns false only when it, or a recursive call, opened item 20 or 21.
		final Topic topic = this.navigation.getItem(indexLesson, indexTopic) ;
		boolean success = true;
		
		// A non-expanded topic is skipped backwards. At topic 0 it goes to the previous lesson's
		// item 21 or last topic; at topic 1 to this lesson's item 20 when available; otherwise to
		// the topic before. At lesson 0, topic 0 sub-action 2 runs and success stays true.
		if (!topic.isExpanded())
		{
			if (indexTopic == 0)
			{
				if (indexLesson <= 0)
				{
					runSubAction(2);
				}
				else if(isReviewable(this.navigation.getLesson(indexLesson-1)))
				{
					this.openItem(21, indexLesson-1, -1, true);
					success = false;
				}
				else 
				{
					success = this.stepBack(indexLesson-1, this.navigation.getLesson(indexLesson-1).getTopicCount()-1);
				}
			}
			else if ((indexTopic == 1) &&
					 isTopicAvailable(this.navigation.getLesson(indexLesson)))
			{
				this.openItem(20, indexLesson, -1, true);
				success = false;
			}
			else
			{
				success = this.stepBack(indexLesson, indexTopic-1);
			}
		}
		else
		{
			// An expanded topic opens on its last page; example: a 5-page topic opens page 4.
			// Non-stop mode also sets the page index there.
			this.tryAdvance(
					indexLesson,
					indexTopic,
						topic.getPageCount()-1, false);
			
			if (Settings.getInstance().isNonStopMode())
			{
				this.navigation.setPageIndex(
					this.navigation.getItem(indexLesson, indexTopic).getPageCount()-1);
			}
		}
		return(success);
    }

	/**
	 * Run course starting at specified lesson
	 */
	
	public void startLesson(final int indexLesson) 
	{
		// Past the last lesson the controller re-enters its stored mode. Topic 0 with order 1 and
		// expanded opens directly; otherwise item 20 opens if available; otherwise topic 0 is
		// tried and goNext follows if it is declined.
		if (indexLesson >= this.navigation.getLessonCount())
		{
			this.controller.changeMode(this.controller.mode);		
		}
	    else if ((this.navigation.getItem(indexLesson, 0).getOrder() == 1) &&
		         this.navigation.getItem(indexLesson, 0).isExpanded()) 
	    {
	    	this.tryOpenTopic(indexLesson, 0);			
		}
	    else if (isTopicAvailable(this.navigation.getLesson(indexLesson)))
	    {
			this.openItem(20, indexLesson, ZERO_INDEX,
	                    	true);
	    }
	    else
	    {
			if (!this.tryOpenTopic(indexLesson, 0))
			{
				goNext();
			}
		}
	}
	
	/**
	 * Opens the given page. Past the lesson count it re-enters controller.mode and still returns
	 * true. At page 0 with openTopics, a complete topic is handed to tryOpenTopic, and a
	 * non-expanded topic returns false without changing mode.
	 */
	public boolean tryAdvance(
		final int indexLesson, 
		final int indexTopic,
		final int indexPage,
		boolean openTopics)
	{
		if (indexLesson >= this.navigation.getLessonCount())
		{
			this.controller.changeMode(this.controller.mode);		
		}
		else
		{
			final Topic topic = this.navigation.getItem(indexLesson, indexTopic);

			if ((indexPage == 0) && openTopics && topic.isComplete())
			{
				return tryOpenTopic(indexLesson, indexTopic);
			}
			if (!topic.isExpanded())
			{
				return false;
			}

			// Mode 101 is set before the page opens, as in openTopic.
			this.controller.changeMode(101);
			
			if (Settings.getInstance().isNonStopMode() && indexLesson == this.navigation.getLessonCount() -1)
			{
				controller.getCourseLoader().prepareLastLesson(controller);
			}

			this.navigation.openPage(
				indexLesson,
				indexTopic,
				indexPage);
		}
		// Reached from the opening path and the past-the-end path, but not from the two early
		// returns.
		System.gc();

		return true;
	}
	///////////////////
	// Accessor Methods
		
    /**
     * Accessor method to get controller instance
     */
	public PlayerController getController() {
		return this.controller;
	}

	/**
	 * Accessor method to get course navigation manager.
	 */
  	public NavigationState getNavigation() {
		return this.navigation;
	}
	
	/**
	 * Stores the controller; navigation has already been taken from NavigationState.getInstance()
	 * by its field initializer.
	 */
	public CourseNavigator(final PlayerController controller) {
		this.controller = controller;
	}
    
	/**
	 * Public; release sets it to null.
	 */
	public PlayerController controller;
}
