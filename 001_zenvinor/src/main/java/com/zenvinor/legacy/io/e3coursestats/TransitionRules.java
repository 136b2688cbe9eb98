/*
 * Boolean checks that classify a navigation step by comparing a target bookmark with the tracker's
 * current page and with E3ResultsManager's static pending-navigation and first-course-map flags.
 * Every isCourseMapTo check requires navigation to be pending, while many others require that it
 * is not. isNavigable is the shared test: topic key and topic path but not a normal topic. Index
 * checks read only the current page, with index 0 or 3. No method changes any state.
 */
package com.zenvinor.legacy.io.e3coursestats;

import com.zenvinor.legacy.io.course.Bookmark;

/*
 * Navigation rules checked against the tracker's current page
 */
public class TransitionRules {

	/**
	 * The tracker whose current page every check reads through
	 * E3ResultsManager.getStaticCurrentPage; fixed at construction.
	 */
	private final E3ResultsManager tracker;

	/**
	 * Like isLpToLp, but the lesson or topic index must also differ.
	 */
	public boolean isTopicPageToTopicPage( Bookmark current )
	{
		boolean navigable = false;
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.getStaticCurrentPage( tracker ) != null && isNavigable( E3ResultsManager.getStaticCurrentPage( tracker ) ) && isNavigable(current) )
		{
			// With current page lesson 1 topic 2, target lesson 1 topic 3 gives true, while a
			// different page with the same lesson and topic gives false.
			if( !E3ResultsManager.getStaticCurrentPage( tracker ).equals( current ) && (E3ResultsManager.getStaticCurrentPage( tracker ).getLessonIndex() != current.getLessonIndex() || E3ResultsManager.getStaticCurrentPage( tracker ).getTopicIndex() != current.getTopicIndex() ))
			{
				navigable = true;
			}
		}

		return navigable;		
	}

	public boolean isDirectTopicPageLaunch( Bookmark current )
	{
		boolean navigable = false;

		// Before the first course map, with no navigation pending, any navigable target counts as
		// a direct launch; isReachable applies the same test.
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.isFirstCourseMap() )
		{
			if( isNavigable(current) )
			{
				navigable = true;
			}
		}

		return navigable;
	}

	/**
	 * Same rule as isCourseMapToLp.
	 */
	public boolean isCourseMapToTopicPage( Bookmark current )
	{
		boolean navigable = false;
		
		if( E3ResultsManager.isNavPending() )
		{
			if( isNavigable(current) )
			{
				navigable = true;
			}
		}
		
		return navigable;
	}
	
	public boolean isNavigable( Bookmark current )
	{
		boolean navigable = false;
		// A null bookmark is never navigable, so checks that pass the current page get false when
		// none exists; a normal topic with both flags still returns false.
		if( current != null && current.isTopicKey() && current.isTopicPath() )
		{
			if( !current.isNormalTopic() ){ navigable = true; } //normal topics not navigable
		}
		
		return navigable;
	}
	
	public boolean isCourseTestToCourseMap( int index )
	{
    	boolean start = false;

    	// Index 0 with a current page that is both normal level and a page; neither index check
    	// here looks at a target.
    	if( ( index == 0 ) && E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isNormalLevel() && E3ResultsManager.getStaticCurrentPage( tracker ).isPage())
    	{
    		start = true;
    	}

    	return start;
	}
	
	public boolean isTopicTestToCourseMap( int index )
	{
		boolean restart = false;

    	if( ( index == 0 ) && E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isReference() )
    	{
    		restart = true;
    	}

    	return restart;
	}
	
	/**
	 * current must be non-null. The same holds for isCourseMapToTopicTest, isDirectTopicLaunch, isDirectTestLaunch and
	 * isCourseMapToTopicTrans.
	 */
	public boolean isCourseMapToCourseTest( Bookmark current )
	{
		boolean start = false;
		
		// No current-page check: only pending navigation and a target that is a normal-level page.
		if( E3ResultsManager.isNavPending() && current.isNormalLevel() && current.isPage() )
		{
			start = true;
		}
		
		return start;
	}
	
	public boolean isCourseMapToTopicTest( Bookmark current )
	{
		boolean close = false;
		
		if( E3ResultsManager.isNavPending() && current.isReference() )
		{
			close = true;
		}
		
		return close;
	}
	
	public boolean isLpToLp( Bookmark current )
	{
		boolean navigable = false;
		// Both pages must be navigable and differ by equals, so two different pages in the same
		// topic still pass, unlike isTopicPageToTopicPage.
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.getStaticCurrentPage( tracker ) != null && isNavigable( E3ResultsManager.getStaticCurrentPage( tracker ) ) && isNavigable(current) )
		{
			if( !E3ResultsManager.getStaticCurrentPage( tracker ).equals( current ) )
			{
				navigable = true;
			}
		}

		return navigable;		
	}

	/**
	 * The opposite of isLpToTopicTrans on samePosition. Here the target is a normal topic, while the
	 * current page must be navigable.
	 */
	public boolean isLpToNewTopicTrans( Bookmark current )
	{
		boolean advancement = false;
		
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.getStaticCurrentPage( tracker ) != null && isNavigable( E3ResultsManager.getStaticCurrentPage( tracker ) ) && current.isNormalTopic() )
		{
			// current is dereferenced only after the pending and current-page tests pass, so a
			// null target throws only when the current page is navigable.
			if( !E3ResultsManager.getStaticCurrentPage( tracker ).samePosition( current ) )
			{
				advancement = true;
			}
		}
		
		return advancement;
	}

	public boolean isLpToTopicTrans( Bookmark current )
	{
		boolean backtracking = false;

		if( !E3ResultsManager.isNavPending() && E3ResultsManager.getStaticCurrentPage( tracker ) != null && isNavigable( E3ResultsManager.getStaticCurrentPage( tracker ) ) && current.isNormalTopic() )
		{
			if( E3ResultsManager.getStaticCurrentPage( tracker ).samePosition( current ) )
			{
				backtracking = true;
			}
		}
		
		return backtracking;
	}
	
	public boolean isLpToCourseMap( int index )
	{
		boolean canMove = false;

		if( !E3ResultsManager.isNavPending() )
		{
			if( ( index == 0 ) && (E3ResultsManager.getStaticCurrentPage( tracker ) != null) && isNavigable( E3ResultsManager.getStaticCurrentPage( tracker ) ) )
			{
				canMove = true;
			}
		}

		return canMove;
	}
	
	public boolean isInExitTest( int index ){
		boolean navigable = false;
	
		// Uses index 3 rather than 0 with a normal-topic current page; isTopicTransToCourseMap is
		// the same check at index 0.
		if( index == 3 && E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isNormalTopic() )
		{
			navigable = true;
		}
		
		return navigable;
	}

	public boolean isTopicTransToCourseMap( int index )
	{
		boolean navigable = false;

		if( index == 0 && E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isNormalTopic() )
		{
			navigable = true;
		}
		
		return navigable;
	}
	
	/**
	 * The reverse of isLpToNewTopicTrans's roles: the current page is a normal topic and the target must
	 * be navigable.
	 */
	public boolean isTopicTransToLp( Bookmark current )
	{
		boolean jumpable = false;
		
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isNormalTopic() && isNavigable(current) )
		{
			// With a normal-topic current page and a navigable target, true only when samePosition
			// reports that both share a position.
			if( E3ResultsManager.getStaticCurrentPage( tracker ).samePosition( current ) )
			{
				jumpable = true;
			}
		}
		
		return jumpable;
	}

	/*
	*true if topic comes directly before the current topic
	*/
	public boolean isTopicTransToPrevTopicTrans( Bookmark topic )
	{
		boolean navigable = false;

		if( !E3ResultsManager.isNavPending() && topic.isNormalTopic() )
		{
			if( E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isNormalTopic())
			{
				int this_lesson = topic.getLessonIndex();
				int last_lesson = E3ResultsManager.getStaticCurrentPage( tracker ).getLessonIndex();
				
				int this_obj = topic.getTopicIndex();
				int last_obj = E3ResultsManager.getStaticCurrentPage( tracker ).getTopicIndex();
				
				// Same lesson: the topic index must be one less, so from lesson 2 topic 3 only
				// topic 2 passes; in the previous lesson any topic passes, as its index is not
				// compared.
				if( this_lesson == last_lesson )
				{
					if( this_obj == ( last_obj - 1 ) )
					{
						navigable = true;
					}
				}
				else
				{//new lesson
					if( this_lesson == (last_lesson -1) )
					{
						navigable = true;
					}
				}
			}
		}
		
		return navigable;
	}

	/*
	*true if topic comes directly after the current topic
	*/
	public boolean isTopicTransToNextTopicTrans( Bookmark topic )
	{
		boolean navigable = false;

		if( !E3ResultsManager.isNavPending() && topic.isNormalTopic() )
		{
			if( E3ResultsManager.getStaticCurrentPage( tracker )!=null && E3ResultsManager.getStaticCurrentPage( tracker ).isNormalTopic() )
			{
				int this_lesson = topic.getLessonIndex();
				int last_lesson = E3ResultsManager.getStaticCurrentPage( tracker ).getLessonIndex();
				
				int this_obj = topic.getTopicIndex();
				int last_obj = E3ResultsManager.getStaticCurrentPage( tracker ).getTopicIndex();
				
				// Same lesson: the topic index must be one more, so from topic 3 only topic 4
				// passes.
				if( this_lesson == last_lesson )
				{
					if( this_obj == ( last_obj + 1 ) )
					{
						navigable = true;
					}
				}
				else
				{//new lesson
					// Only topic 0 of the next lesson passes, so from lesson 1 topic 7, lesson 2
					// topic 0 is true and lesson 2 topic 1 is false.
					if( this_lesson == (last_lesson + 1) && this_obj == 0 )
					{
						navigable = true;
					}
				}
			}
		}
		
		return navigable;
	}
	
	public boolean isCourseMapToLp( Bookmark current )
	{
		boolean navigable = false;

		// Only while the pending flag, which StartTask sets, is on; the target must be navigable,
		// and the current page is not read.
		if( E3ResultsManager.isNavPending() )
		{
			if( isNavigable(current) )
			{
				navigable = true;
			}
		}
		
		return navigable;
	}
	
	public boolean isDirectTestLaunch( Bookmark current )
	{
		boolean reviewable = false;
		
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.isFirstCourseMap() )
		{
			// Only the target's normal-level flag is checked, unlike isCourseMapToCourseTest,
			// which also requires it to be a page.
			if( current.isNormalLevel() )
			{
				reviewable = true;
			}
		}
		
		return reviewable;
	}
	
	public boolean isReachable( Bookmark current )
	{
		boolean reachable = false;
		
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.isFirstCourseMap() )
		{
			if( isNavigable(current) )
			{
				reachable = true;
			}
		}
		
		return reachable;
	}
	
	public boolean isDirectTopicLaunch( Bookmark current )
	{
		boolean retakable = false;
		
		if( !E3ResultsManager.isNavPending() && E3ResultsManager.isFirstCourseMap() )		{
			if( current.isNormalTopic() )
			{
				retakable = true;
			}
		}
		
		return retakable;		
	}

	public boolean isCourseMapToTopicTrans( Bookmark current )
	{
		boolean completedLocked = false;
		if( E3ResultsManager.isNavPending() )
		{
			if( current.isNormalTopic() )
			{
				completedLocked = true;
			}
		}
		
		return completedLocked;
	}

	public TransitionRules( final E3ResultsManager _tracker )
	{
		tracker = _tracker;
	}
}
