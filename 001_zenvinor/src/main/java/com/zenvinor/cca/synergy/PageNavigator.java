package com.zenvinor.cca.synergy;

import com.zenvinor.cca.awt.AwtUtil;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.container.templatePage.MultiPage;
import com.zenvinor.cca.awt.container.templatePage.RoleplayBranchPage;
import com.zenvinor.cca.awt.container.templatePage.RoleplayPage;
import com.zenvinor.cca.io.CourseLoader;
import com.zenvinor.cca.io.courseinterface.PageData;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.cca.player.SessionSettings;
import com.zenvinor.shared.awt.MnemonicHandler;
import com.zenvinor.shared.awt.MnemonicRegistry;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Vector;

/**
 * Navigates the player from the current page to the page named by the
 * current page's data, loading the master page first for branch pages.
 */
public class PageNavigator implements MnemonicHandler {

	// player state
	//
	PlayerSession session;
	CoursePlayer playerContext;
	CourseLoader courseLoader;
	SessionSettings settings;
	
	

	/**
	 * Releases all event listener instances for the specified page.
	 */
	private void preparePage(PageAwt pageAwt) {
		// Free page listeners
		//
		session.getListenerRegistry().removeListeners(pageAwt);
		// Listeners are removed before the page is released, and a composite page then repeats
		// both steps for every child page.
		session.releasePage(pageAwt);
		
		// Recurse if composite template type page
		//
		if (pageAwt.isAssessmentPageMulti()) {
			// isAssessmentPageMulti is taken to mean the page is a MultiPage; any other class
			// throws ClassCastException on this cast.
			MultiPage mpPage = (MultiPage)pageAwt;
			Vector multiPages = mpPage.getPages();
			// A composite page with a null child list is released only at its own level.
			if (multiPages != null) {
				for (int i=0; i < multiPages.size(); ++i) {
					preparePage((PageAwt)multiPages.elementAt(i));
				}
			}
		}
	}

	/**
	 * Load the page data and create the page. 
	 */	
	private PageAwt loadPage(PageData mainPageData, String prefix, String courseId) {
		// Returns null when the course loader finds no page data for the given page.
		PageAwt pg = null;

		PageData pageData = courseLoader.loadPage(mainPageData, prefix, courseId);
		if (pageData != null) {
			pg = (PageAwt)AwtUtil.createAwt(pageData);
		}

		return pg;
	}
	
	

	/**
	 * Creates a branch page. 
	 */	
	private PageAwt createBranchPage(PageAwt pg, PageData pageData, String prefix, String courseId) {
		PageAwt bpPage = null;
		
		// Pre-load the multi-page "master" page into memory
		//
		MultiPage mpPage = (MultiPage)pg.getCaseStudyParent();
		// The master page currently held is released before a fresh copy is built from its page
		// data.
		preparePage(mpPage);
		
		MultiPage mainPageAwt = (MultiPage)loadPage(mpPage.getPageData(), prefix, courseId);
		// The fresh master is set up, finished and started before its child pages are searched for
		// the branch page.
		mainPageAwt.setupPage(true);
		mainPageAwt.finishPage();
		mainPageAwt.start();

		// Find the branch page and link it to the master page.
		//
		bpPage = mainPageAwt.findChildPage(pageData.getChildPageKey());

		((FeedbackPage)bpPage).setMasterPage(mainPageAwt);  

		// Roleplay: hand the master page's scorer to the branch page,
		// pass the current page's branch scorer to the master page and
		// carry over the beginning level of the previous master page.
		//
		if (pg.isRolePlayBranchPage()) {
			// A roleplay branch page must have a RoleplayPage master and a RoleplayBranchPage
			// child; these casts fail otherwise.
			RoleplayPage roleplayPage = (RoleplayPage)mainPageAwt;
			
			((RoleplayBranchPage)bpPage).setScorer(roleplayPage.getScorer());
			roleplayPage.setBranchScorer(((RoleplayBranchPage)pg).getBranchScorer());
			
			// stuff the "beginning level" into the master page's scorer
			//
			int beginningLevelIndex = ((RoleplayPage)mpPage).getScorer().getLevel().getIndex();
			roleplayPage.getScorer().getLevel().setIndex(beginningLevelIndex);
		} 
		
		// Inject the master page into the session
		//
		session.getPageCache().add((PageAwt)mainPageAwt);
		
		return bpPage;	
	}
	
	
	/**
	 * Advance the player.  
	 */	
	public void advance() {
		// Does nothing when there is no current page or when its target page key is null or empty.
		PageAwt pg = session.getCurrentPage();
		if (pg != null) {
			boolean ctxSwitchOccurred = false;
			PageData pageData = pg.getPageData();
			if ((pageData.getTargetPageKey() != null) && !pageData.getTargetPageKey().equals("")) {	// no target page
				PageAwt pageAwt = null;
				
				// Load page data and construct page object
				//
				String courseId = pageData.getCourse().getId();
				// For a course URL of base and a course id of c1, the prefix is base/output/c1/.
				String prefix = playerContext.getCourseUrl()+"/output/"+courseId + "/";
				if (!pg.isBranchPage()) {
					pageAwt = 
						loadPage(pageData, prefix, courseId);
					if (pageAwt == null) {
						return;
					}
				}
				
				// Finish the page unless it is an HTML page
				//
				if (!(pg == null) && !(pg.isPageHtml())) {
					pg.finishPage();
					ctxSwitchOccurred = true; 
				}

				preparePage(pg);
				
				if (pg.isBranchPage()) {
					pageAwt = 
						createBranchPage(pg, pageData, prefix, courseId);
				}

				// Initialize the browser-window page title
				//
				if (settings.getTitleMode() == 1) {
					pageAwt.setPageTitle(session.getTitleBuilder().buildTitle(pageAwt));
				} else {
					pageAwt.setPageTitle(session.getCourseTitle());
				}

				// Inject the authored page into the session
				//
				session.getPageCache().add(pageAwt);
				session.showPage(pageAwt, true);	
									
				// Finish the previous page if it was not finished above
				//
				if (!(pg == null) && (ctxSwitchOccurred == false)) {
					pg.finishPage();
				}
			}
		}
	}
	
	
	/**
	 * Lets go of the session; the player's key accelerators no longer come here.
	 */
	public void dispose() {
		MnemonicRegistry.register((MnemonicHandler)null);
		session = null;
		playerContext = null;
		courseLoader = null;
		settings = null;
	}

	/**
	 * Constructor 
	 */	
	public PageNavigator() {
		// Init mnemonic resources
		//
		MnemonicRegistry.register(this);

		// Load the session data
		//
		playerContext = (CoursePlayer)PlayerContext.getInstance();	
		// Needs the global player to be a CoursePlayer; the cast above fails otherwise.
		session = playerContext.getSession();

		courseLoader = session.getCourseLoader();
		settings = session.getSettings();
	}
	
}
