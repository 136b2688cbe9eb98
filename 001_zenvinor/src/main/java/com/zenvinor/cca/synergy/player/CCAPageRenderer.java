/*
 * Hosts a page player inside an AWT container and renders single course pages, or the player's
 * start page, into it. The constructor sets global Settings, obtains a player, initializes shared
 * resources and restores the learner session, and only then sets the static initialized flag.
 * dispose and the two static release methods clear that flag again, and caption managers test it
 * to decide whether to build a new renderer. A page is read from its XML file, filled in through a
 * template reader cached by file name, and turned into an AWT page object.
 */
package com.zenvinor.cca.synergy.player;

import com.zenvinor.cca.awt.AwtCache;
import com.zenvinor.cca.awt.AwtController;
import com.zenvinor.cca.awt.AwtPanel;
import com.zenvinor.cca.awt.AwtUtil;
import com.zenvinor.cca.awt.ComponentRegistry;
import com.zenvinor.cca.awt.ImageCache;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PageContainer;
import com.zenvinor.cca.awt.PageView;
import com.zenvinor.cca.awt.item.InputItem;
import com.zenvinor.cca.awt.item.ItemResources;
import com.zenvinor.cca.awt.item.Scrollbar;
import com.zenvinor.cca.awt.media.MediaSupport;
import com.zenvinor.cca.io.course.CoursePageData;
import com.zenvinor.cca.io.courseinterface.CourseStructure;
import com.zenvinor.cca.io.xml.PageReader;
import com.zenvinor.cca.io.xml.TemplateReader;
import com.zenvinor.cca.player.PagePlayer;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.cca.player.PlayerSetup;
import com.zenvinor.shared.awt.WipIndicator;
import com.zenvinor.shared.awt.MnemonicRegistry;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.io.coursestats.CompletionChecker;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityMessages;
import com.zenvinor.shared.util.LocaleHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.io.File;
import java.util.Hashtable;

/**
 * Renders single course pages into an AWT container.
 */
public class CCAPageRenderer  {

	/**
	 * Created together with the instance so that dispose can remove this same listener from the
	 * container.
	 */
	private ComponentAdapter resizeListener = new ResizeListener(this);

	public static String contextName = "synergy";
	public static final String SYNERGY = "synergy";
	public static final String SCP_TEST_HARNESS = "scp_test_harness";
	/**
	 * Static, so it reflects the last constructor or release call made by any renderer, not this
	 * instance alone.
	 */
	private static boolean initialized = false;

	private LogController logController;
	private PageAwt loadedPage = null;
	
	private Container container;
	protected PlayerSession session;
	private PagePlayer player;
	private String language = "en";
	/**
	 * Static, but every constructor replaces it with a new table; it maps template file names to
	 * their readers and is also handed to TemplateReader.populate.
	 */
	private static Hashtable templateCache;
	
	/**
	 * Lets ResizeListener reach the private player field.
	 */
	static PagePlayer accessPlayer(CCAPageRenderer x0) {
		return x0.player;
	}

	public PlayerSession getSession() {
		return session;
	}
	public CourseStructure getCourseStructure() {
		return session.getSettings().getCourseStructure();
	}

	public LogController getLogController() {
		return logController;
	}			
	
	/**
	 * Works on the player's own session, not on the session field built in the constructor.
	 * Nothing happens unless that session has a course loader, which is cleared before the
	 * refresh.
	 */
	public void refreshSession() {
		PlayerSession playerContext = player.getSession();
		if(playerContext != null) {
			PlayerSession session = playerContext;
			if(session != null) {
				if(session.getCourseLoader() != null){
					session.getCourseLoader().clear();
					playerContext.refresh();
				}
			}
		}
	}

	public PageContainer getPageContainer() {
		return session.getPageContainer();
	}		

    /**
     * args[0] is required and args[1] is optional. The page argument becomes the base course URL
     * and the culture becomes the jre key. Because openPage passes an empty label, the player then
     * navigates to its start page.
     */
    public static void launch(String args[]) {
		//Test harness entry
		String page = args[0];
		String culture = "";
		if(args.length > 1) {
			culture = args[1];
		}
		Frame f = new Frame("Page Renderer");
		f.addWindowListener(new WindowCloseListener());
		f.setSize(800,600);
		Panel p = new Panel();
		f.add(p);
		f.setVisible(true);
		CCAPageRenderer renderer = new CCAPageRenderer(p,culture,page);
		renderer.openPage(page,"");
    }
    
	/**
	 * Frees a subset of the shared static caches without touching any instance's container or
	 * player.
	 */
	public static void releaseResources() {
		IoCache.clear();  // clear caches	
		// Free scrollbar icon resources
		//
		Scrollbar.freeResources();
		TextPainter.clearCache();
		ItemResources.release();
		MnemonicRegistry.reset();
		MediaSupport.release();
		initialized = false;
    }

	public static boolean isInitialized() {		
		return initialized;
	}	

	/**
	 * The listener is detached and the container emptied before the session and player are closed.
	 * The InputTextItem made by reflection is only used to call freeResources, and any failure
	 * there is printed and ignored.
	 */
	public void dispose() {
		container.removeComponentListener(resizeListener);
		resizeListener = null;
		container.removeAll();
		logController.release();
		if(session != null) {
			session.dispose();
		}
		if(player != null) {
			player.close();
			player = null;
		}
		session = null;
		
		try {
			InputItem item = (InputItem)Class.forName(
				"com.zenvinor.cca.awt.item.InputTextItem").newInstance();
			item.freeResources();
			item = null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		loadedPage = null;
		logController = null;
		container = null;
		// Clearing the flag makes CaptionManager.ensureRenderer build a new renderer on its next
		// use.
		initialized = false;
    }

    public static void releaseAllResources() {
		ComponentRegistry.getInstance().clear();
		AwtPanel.releaseAll();
		ImageCache.clear();
		IoCache.clear();
		AwtCache.clear();
		WipIndicator.reset();
		AccessibilityMessages.release();
		ScoreRoundingMgr.freeResources();
		com.zenvinor.shared.player.SecurityManager.clear();
		MediaSupport.release();
		CompletionChecker.reset();
		MnemonicRegistry.reset();
		AwtController.release();
		Scrollbar.freeResources();  // Free scrollbar icon resources
		ItemResources.release(); 
		LocaleHelper.clear();
		System.gc();
		Settings.reset();
		PagePlayer.releaseAll();
		if(templateCache != null){
			templateCache.clear();
		}
		initialized = false;
    }	
	
	/**
	 * Returns the reader cached under filename, or reads assets/templates/filename under the
	 * player's base URL and caches it. Any exception is printed and null is returned, which makes
	 * loadPage give up.
	 */
	protected TemplateReader loadTemplate(String filename) {
		TemplateReader tp = null;
		try {
			tp = (TemplateReader)templateCache.get(filename);		
			if(tp == null) {
				tp = new TemplateReader(player, 
					player.getBaseUrl()+"assets/templates/"+filename);
				templateCache.put(filename,tp);
			}
	
		} 
		catch(Exception e) {
			System.out.println("Exception loading template file: "+filename);
			System.out.println("  Exception: "+e.toString());
		}
		return tp;	
	}
	
	
	public PageAwt createPage(CoursePageData pageData) { 
		PageAwt pageAwt = null;

		try {
			pageAwt = (PageAwt)AwtUtil.createAwt(pageData);
		} 
		catch(Exception e) {
			System.out.println("Unable to create AWT page from data object");
		} 

		return pageAwt; 
	}	
	

	/**
	 * The size is stored as a string, so 8 becomes "8", and then the whole page panel is
	 * repainted.
	 */
	public void setGridCellSize(int g) {
		String size = ""+g;
		Settings.getValues().put("GridCellSize",size);
		session.getPageContainer().getPanel().clippedPaint(session.getPageContainer().getPanel().getBounds());
	}
	
	public void setShowGuides(boolean guides) {
		Settings.setShowGuides(guides);
		session.getPageContainer().getPanel().clippedPaint(session.getPageContainer().getPanel().getBounds());
	}


	/**
	 * Stops images from being painted when set.
 	 * @param b 
	 */
	public void setSuppressPaint(boolean b) {
		OffscreenImageContainer.suppressPaint = b;
	}


	/**
	 * Example: urlDir C:\c\run with megaPageName "c101/p3" gives urlDir "file:/C:/c/run", courseId
	 * "c101", pageName "p3", beginDir "run" and path "file:/C:/c/run/output/c101/p3.xml".
	 * megaPageName must contain a slash, because otherwise indexOf returns -1 and substring throws
	 * before the try block is reached. Returns null for an html template other than
	 * enhanced_html_caption.xml, for a template that fails to load, or on any read error.
	 */
	public PageAwt loadPage(String urlDir, String megaPageName, String label) {
		if(!urlDir.startsWith("file:") && !urlDir.startsWith("http:")) {
			urlDir = "file:/"+urlDir;
		}
		urlDir = urlDir.replace('\\','/');
	
	 	// Load up all the page information into the page component (tree)
		//
		String courseId = megaPageName.substring(0,megaPageName.indexOf("/"));  
      	String pageName = megaPageName.substring(megaPageName.indexOf("/")+1);  
    
    	String beginDir = urlDir.substring(urlDir.lastIndexOf("/")+1);
		String path = urlDir + "/output/" + megaPageName + ".xml";  // page file
		String templatePath = urlDir+"/output/"+courseId;

		PageAwt pg = null;
		CoursePageData pageData = null;
		
   		pageData = new CoursePageData();		
		
		//Create full path string
		if(path != null && !path.startsWith("file:") && !path.startsWith("http:")) {
			path = "file:/"+path;
		}
		path = path.replace('\\','/');
	
		try {
			PageReader pageReader = new PageReader(player, path);
			pageReader.read();
			String templateName = pageReader.getTemplateName();
			
			// HTML templates other than the enhanced HTML caption can't be rendered
			if(templateName.indexOf("html") > -1 &&
			   !templateName.equals("enhanced_html_caption.xml") ) {
				System.out.println("Unable to render html page template: "+templateName);
				return null;
			}
			
			TemplateReader xmlReader = loadTemplate(templateName);
			if(xmlReader == null){
				return null;
			}
			// The template fills pageData from the page content, and template paths resolve under
			// output/<courseId> of the URL directory.
			xmlReader.populate(pageData,pageReader.getPageContent(),templatePath+File.separator,
					templateCache,courseId);
			pageData.setAttribute("topicPath",beginDir+"/output/"+courseId+"/");
			pageData.setPageName(pageName);
			pageData.setCourseId(courseId);
			pageData.setLabel(label);
			pg = createPage(pageData);

		} 
		catch (Exception e){
			System.out.println("Error opening page file");
		}
		return pg;	
	}
	
	public PageAwt getCurrentPage() {
		return session.getCurrentPage();
	}
	
	public PageView getLoadedPage() {
		return loadedPage;
	}
	
	/**
	 * A non-empty l is the course/page name and is loaded from directory p, with pageNames passed
	 * on as the label. A null or empty l instead navigates the session to the player's start page.
	 */
	public void showPage(String p, String l, String pageNames) {
		if(l != null && !l.equals("")) {
			loadedPage = loadPage(p, l, pageNames);
			session.showPage(loadedPage, true);
		}
		else {
			PagePlayer playerContext = (PagePlayer)PlayerContext.getInstance();	
			session.navigateTo(playerContext.getStartPage());
		}
	}

	public void openPage(String p, String l) {
		showPage(p,l,"");
	}

	/**
	 * Must run after the player field is set, because PlayerSetup is initialized with that player.
	 */
	private void initResources() {
		ItemResources.init();
		WipIndicator.enabled = false;
		Settings.getValues().put("DISABLE_PREFETCHER","true");
		PlayerSetup.init(player);
		TextPainter.initCache();
		IoCache.clear();
		Scrollbar.initIcons();
		MediaSupport.init(); //sound and video
	}	
	
	public void startSession() {		
		player.startSession();
	}	
	
	/**
	 * jre is used only as the PlayerCache key. baseCourseUrl gets a file:/ prefix unless it
	 * already starts with file: or http:, and its backslashes become slashes, so C:\c becomes
	 * file:/C:/c.
	 */
	public CCAPageRenderer(Container place, String jre, String baseCourseUrl) { 
		templateCache = new Hashtable();
		container = place;
		logController = null;
		com.zenvinor.shared.player.SecurityManager.clear();
		AwtPanel.init();	
		Settings.setPlaybackMode(true);
		Settings.setShowGuides(true);
		
		//Sanitizing the files slashes to what java expects
		if(!baseCourseUrl.startsWith("file:") && !baseCourseUrl.startsWith("http:")) {
			baseCourseUrl = "file:/"+baseCourseUrl;
		}
		baseCourseUrl = baseCourseUrl.replace('\\','/');
		// PlayerCache returns a player stored under the jre key, or creates a new one when none is
		// stored.
		player = PlayerCache.getOrCreatePlayer(place, jre, baseCourseUrl);
		initResources();
	
		Settings.getValues().put("DISABLE_AUDIO","true");
		Settings.getValues().put("AUTO_ADVANCE","false");
		Settings.getValues().put("IDLE_SECONDS","0");
		Settings.getValues().put("IDLE_SESSION_SECONDS","0");

		// The player's session must be restored first, because the renderer's own PlayerSession is
		// built from the player's session data.
		player.restoreSession();  // restore or create the learner session
		//
		session = new PlayerSession(player.getSessionData());
		session.getSettings().setStartIndex(0);
		
		AwtController.getInstance().activate();
    		
    	logController = new LogController(player);
		
		place.addComponentListener(resizeListener);
	
		AccessibilityMessages.init(container, null);
	
		// Set last, so isInitialized becomes true only after construction has finished without an
		// exception.
		initialized = true;
	}		
}
