package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.ExitAction;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Single shared header, built lazily by getInstance. The vectors are created only in initialize,
 * so item methods and destroy expect initialize to have run first.
 */
public class HeaderPanel {
	/** Height of the mid-right image*/
	protected int shadowImageHeight;
	/** How much space to leave at bottom of panel when laying out components*/
	protected int bottomInset;
	/** How much space to leave at bottom around the mid-right image*/
	protected int midRightInset;
	/** How much space to leave at top around the top-right image ONLY*/
	protected int upperRightInset;
	/** How much space to leave at left when laying out components*/
	protected int leftInset;
	/** How much space to leave at top when laying out components*/
	protected int topInset;
    
	protected ImageData rightBottomImage;
	protected ImageData rightMidImage;
	protected ImageData topRightImage;
	protected ImageData topMidImage;
	protected ImageData topLeftImage;
		
	/** True if there should be a dropshadow shown for this header **/
	private boolean dropShadowEnabled;
	
	// The Score for the Best Course
	private TextItem bestCourseScoreItem;
	
	// The current cursor selection
	private Cursor cursor;
	
	// Resize listener added in initialize and the container it was added to
	private HeaderLayoutListener layoutListener;
	private Container layoutContainer;
	
	/**
	 * Static accessors used by the cursor listeners. setCursor returns the cursor it was given.
	 */
	static Cursor getCursor(HeaderPanel panel) {
		return panel.cursor;
	}
	
	static Cursor setCursor(HeaderPanel panel, Cursor cursor) {
		panel.cursor = cursor;
		return cursor;
	}
	
	/**
	 * Reads four layout ints from name plus a suffix. For example, "BestCourseScoreLabelCM" reads
	 * BestCourseScoreLabelCM_X, _Y, _WIDTH and _HEIGHT.
	 */
	private Rectangle readBounds(String name) {
		return new Rectangle(PlayerContext.getInstance().getInt(name+"_X"),
							 PlayerContext.getInstance().getInt(name+"_Y"),
							 PlayerContext.getInstance().getInt(name+"_WIDTH"),
							 PlayerContext.getInstance().getInt(name+"_HEIGHT"));
	}
	
    /**
     * Singleton
     */
    protected static HeaderPanel instance;
	
	protected PlayerController controller;
	
	
	// container for all header elements
	Vector components;
	
	/** 
	 * Container for navigable elements in the header.  Having these in
	 * a separate container allows the content/navigation to easily tab through
	 * the header items.
	 */
	Vector actionItems;
	
	/** 
     * Vector of Container with items within this header that get layout managed.
     */ 
	Vector layoutItems;
	
	ButtonFilteredItem helpButton;
	
	ButtonFilteredItem exitButton;
	
	TextItem customTextItem = null;
	
	public ButtonFilteredItem getExitButton() {
		return exitButton;
	}

	public ButtonFilteredItem getHelpButton() {
		return helpButton;
	}

	/**
	 * Adds the header items to the container once only. A repeat call finds components element 0
	 * (the logo after initialize) already present and adds nothing. Throws if components is empty
	 * or null.
	 */
	public void addItemsToContainer(Container container) {
		int container_size = container.getComponentCount();
		boolean first_add = true;

		for(int i = 0; i < container.getComponentCount(); i++)
			if(container.getComponent(i).equals(components.elementAt(0)))
				first_add = false;
		
		if(first_add){
			for(int i = 0; i < components.size(); i++)
				if (!(components.elementAt(i) instanceof ButtonFilteredItem)){
					// Every insert uses the child count taken before any adds. Later items
					// therefore go in front of earlier ones, after the container's existing
					// children.
					container.add(((FocusableComponent)components.elementAt(i)), container_size);
				}
			for(int i = 0; i < components.size(); i++)
				if (components.elementAt(i) instanceof ButtonFilteredItem){
					// Index 0 places the buttons ahead of all other children, which is the top of
					// AWT's painting order. They too end up in reverse order among themselves.
					container.add((FocusableComponent)components.elementAt(i), 0);
				}
		}
	}

	/**
     * Cleans up all resources used by this panel
     */
    public static void destroy() {
        // The audio controller is disposed even when no panel exists.
        NavigationAudioController.getInstance().dispose();

        if ( instance != null ){
            for ( int i = 0 ; i < instance.components.size() ; i++ ) {
                // Only ChildItem entries are disposed here. The buttons, custom text and
                // best-score item are disposed by the dedicated blocks below.
                if (instance.components.elementAt(i) instanceof ChildItem){
                    //need to dispose children items
                    ((ChildItem)instance.components.elementAt(i)).dispose();
                }
			
            }

			if ( instance.customTextItem != null ) {
				instance.customTextItem.dispose();
				instance.customTextItem = null;
			}
            
			if ( instance.exitButton != null ){
                instance.exitButton.dispose();
                instance.exitButton = null;
            }
			if(instance.helpButton != null){
				instance.helpButton.dispose();
				instance.helpButton = null;
			}

            if ( instance.topLeftImage != null ) {
                instance.topLeftImage.release();
                instance.topLeftImage = null;
            }           
            if ( instance.topRightImage != null ) {
                instance.topRightImage.release();
                instance.topRightImage = null;
            }           
            if ( instance.topMidImage != null ) {
                instance.topMidImage.release();
                instance.topMidImage = null;
            }           
            if ( instance.rightMidImage != null ) {
                instance.rightMidImage.release();
                instance.rightMidImage = null;
            }           
            if ( instance.rightBottomImage != null ) {
                instance.rightBottomImage.release();
                instance.rightBottomImage = null;
            }           
			instance.controller = null;
			
			if ( instance.layoutListener != null ) {
				instance.layoutContainer.removeComponentListener(instance.layoutListener);
				instance.layoutListener = null;
				instance.layoutContainer = null;
			}
			
			// Vectors are emptied before being dropped, so any caller still holding one from a
			// getter sees it empty.
			instance.components.removeAllElements();
			instance.components = null;
			
			instance.actionItems.removeAllElements();
			instance.actionItems = null;

			instance.layoutItems.removeAllElements();
			instance.layoutItems = null;
			
			instance.cursor = null;
			
			if ( instance.bestCourseScoreItem != null ) {
				instance.bestCourseScoreItem.dispose();
				instance.bestCourseScoreItem = null;
			}

            instance.controller = null;

			// A later getInstance builds a fresh panel, which needs initialize again.
			instance = null;
        }
    }
	
	public Vector getLayoutItems() {
	    return layoutItems;
	}
	
    public Vector getActionItems() {
        return actionItems;
    }

    public TextItem getBestCourseScoreItem() {
        return bestCourseScoreItem;
    }

    /**
     * @return Returns the components.
     */
    public Vector getComponents() {
        return components;
    }
    
    public void focusHelpButton(){
		this.helpButton.setFocusHighlightEnabled(false);
		helpButton.requestFocus();
    }

    public void focusExitButton(){
		// On macOS only ("Mac" in os.name), the exit button's highlight style is changed before it
		// takes focus.
		if(System.getProperty("os.name").indexOf("Mac") != -1)
			exitButton.setFocusHighlightEnabled(true);
		exitButton.requestFocus();
	}
	
	/**
	 * Add a new item to the header.
	 */
	public SimpleItem addHeaderItem(String item_name) {
		// Creates the item, registers it, and adds it to all three vectors. In wide layouts it is
		// widened by the header/content width difference. Example: screen 1024, GeneralContent
		// 800, item width 600 gives a new width of 824.
		SimpleItem item = new SimpleItem(item_name);
		
		/*
		 * In the wide layout, aligns SimpleItem position with the GeneralContent, otherwise,
		 * item would be positioned against left edge of Header, which extends past GeneralContent 
		 */
		if (Settings.getInstance().isWideLayout() || Settings.getInstance().isWideMode()) {
			int header_width = PlayerContext.getInstance().getScreenWidth();
			Rectangle content_bounds = PlayerContext.getInstance().getRectangle("GeneralContent");
			// Only widened when the header is wider than the content. Otherwise the bounds are
			// left unchanged.
			if (header_width > content_bounds.width) {
				/* Simply change width of the item, so when it's aligned to the right, it lines up */
				int add_width = header_width - content_bounds.width;
				int new_width = item.getBounds().width + add_width;
				item.setBounds(item.getBounds().x, item.getBounds().y, new_width, item.getBounds().height);
			}
		}
		
		item.layoutManaged = true;
		
	    PlayerContext.getInstance().register((PlayerComponent) item);

	    components.addElement(item);
	    // Adding all the components to the layoutmanager since they are laid out
	    // in the mainpanel now
	    actionItems.addElement(item);
	    layoutItems.addElement(item);
	    	    
	    return item;
	}
    
    /**
     * Shifts x by the screen width minus the GeneralContent width. Example: x 700, screen 1024,
     * content 800 gives 924. There is no width check, so a screen narrower than the content moves
     * the item left.
     */
    public void alignToRight(ButtonFilteredItem item) {
		/*
		 * In the wide layout, aligns ButtonFilteredItem position with the GeneralContent, otherwise,
		 * item would be positioned against left edge of Header, which extends past GeneralContent
		 */
		if (Settings.getInstance().isWideLayout() || Settings.getInstance().isWideMode()) {
			int header_width = PlayerContext.getInstance().getScreenWidth();
			Rectangle content_bounds = PlayerContext.getInstance().getRectangle("GeneralContent");
			/* Change X value of the item bounds, using the width of the content pane instead of the width of the header */
			Rectangle bounds = item.getBounds();
			int new_x = bounds.x + (header_width - content_bounds.width);
			item.setBounds(new_x, bounds.y, bounds.width, bounds.height);
		}
    }

    public void setCustomTextVisible(boolean is_vis) {
		if(this.customTextItem != null)
			this.customTextItem.setVisible(is_vis);
    }
	
	/**
	 * Lays out left, center and right images in a row starting at the configured x and y. Returns
	 * true only when the center image loaded; initialize ignores the result.
	 */
	private boolean loadHeaderImages() {
		ImageItem imageItem = null;
		int left_w=0, center_w=0, right_w=0;
		// Get location of top-left corner of left-most image		
		int x = PlayerContext.getInt("M_8x6HeaderImageX", 0);
		int y = PlayerContext.getInt("M_8x6HeaderImageY", 0);
		
		// LEFT
		String leftName = PlayerContext.getString("M_8x6HeaderImageFile_LEFT");
		if (leftName != null && !"".equals(leftName))
		{
			// Load in the image
			ImageData leftImage = ImageLoader.loadImageAsset(leftName);
			if (leftImage != null) {
				left_w = leftImage.getWidth();
				imageItem = new ImageItem(new Rectangle(x,y,left_w,leftImage.getHeight()),leftImage,true);
				
				// Images 0 or 1 pixel wide are not added.
				if (imageItem != null && imageItem.getBounds().width > 1){
					imageItem.focusTraversable = false;
					imageItem.layoutManaged = true;
				
					PlayerContext.getInstance().register((PlayerComponent) imageItem);
					this.actionItems.addElement(imageItem);
					layoutItems.addElement(imageItem);
					components.addElement(imageItem);				
				}
			}
		}
		
		// RIGHT
		String rightName = PlayerContext.getString("M_8x6HeaderImageFile_RIGHT");
		// The right image is loaded here only so its width is known when sizing the center. It is
		// added after the center.
		ImageData rightImage = null;
		if (rightName != null && !"".equals(rightName))
		{
			// Load in the image
			rightImage = ImageLoader.loadImageAsset(rightName);
			if (rightImage != null) {
				right_w = rightImage.getWidth();
			}
		}

		// CENTER
		//
		// Adjust to fit 100 percent of available header real estate
		String centerName = PlayerContext.getString("M_8x6HeaderImageFile_CENTER");
		ImageData centerImage = ImageLoader.loadImageAsset(centerName);
		if (centerName != null && !"".equals(centerName) && centerImage != null)
		{
			int header_w = PlayerContext.getInstance().getScreenWidth();		// Width of header 

			center_w = centerImage.getWidth();		// Desired width of center image, instead, is width of screen header space minus width of right and left images
			// The center is only ever stretched, never shrunk. Example: screen 1024, left 200,
			// right 150 makes a center narrower than 674 become 674.
			if (center_w < (header_w - left_w - right_w)) {
				center_w = header_w - left_w - right_w;
				centerImage.resize(center_w,centerImage.getHeight());
			}
			imageItem = new ImageItem(new Rectangle(x + left_w, y, center_w, centerImage.getHeight()), centerImage, true);

			if (imageItem != null && imageItem.getBounds().width > 1) {						
				imageItem.focusTraversable = false;
				imageItem.layoutManaged = true;
			
				PlayerContext.getInstance().register((PlayerComponent) imageItem);
				this.actionItems.addElement(imageItem);
				layoutItems.addElement(imageItem);
				components.addElement(imageItem);
			}
		}
		
		// RIGHT - draw here to make sure it draws on top of and is not overlapped by center image
		if (right_w > 0 && rightImage != null) {
			// If there is no center image, center_w stays 0 and the right image sits directly
			// after the left one.
			imageItem = new ImageItem(new Rectangle(x + left_w + center_w, y, right_w, rightImage.getHeight()), rightImage, true);
			if (imageItem != null && imageItem.getBounds().width > 1) {						
				imageItem.focusTraversable = false;
				imageItem.layoutManaged = true;
				PlayerContext.getInstance().register((PlayerComponent) imageItem);
				this.actionItems.addElement(imageItem);
				layoutItems.addElement(imageItem);
				components.addElement(imageItem);
			}
		}
		
		return centerImage != null;
	}
	
	public void updateBestCourseScoreBounds(String courseOrder) {		
		if ( bestCourseScoreItem != null ) {			
			// The suffix picks the layout keys. "CM" gives the same bounds set in initialize.
			String bcsBoundsTag = "BestCourseScoreLabel" + courseOrder ;
			bestCourseScoreItem.setBounds(readBounds(bcsBoundsTag));
		}
		
	}
	
	/**
	 * Returns shadowImageHeight, default 440.
	 */
	public int getMidRightImageHeight(){
		return shadowImageHeight;
	}

	public int getBottomInset(){
		return bottomInset;
	}

	public int getMidRightInset(){
		return midRightInset;
	}

	public int getUpperRightInset(){
		return upperRightInset;
	}

	public int getLeftInset(){
		return leftInset;
	}

	public int getTopInset(){
		return topInset;
	}

	public ImageData getRightBottomImage(){
		return rightBottomImage;
	}

	public ImageData getRightMidImage(){
		return rightMidImage;
	}

	public ImageData getTopRightImage(){
		return topRightImage;
	}

	public ImageData getTopMidImage(){
		return topMidImage;
	}

	public ImageData getTopLeftImage(){
		return topLeftImage;
	}

	public boolean isDropShadowEnabled() {
		return dropShadowEnabled;
	}

	public void setDropShadowEnabled(boolean dropShadowEnabled) {
		this.dropShadowEnabled = dropShadowEnabled;
	}
	
	/**
	 * Does nothing unless the drop-shadow flag is set. An image is only replaced when its property
	 * exists. When enabled, all six insets and heights are overwritten from properties; otherwise
	 * the constructor defaults stay.
	 */
	public void loadDropShadow() {
	        
        setDropShadowEnabled(PlayerContext.getBoolean("M_DropShadowImage_dropShadowImage"));
        
        if(dropShadowEnabled){
        	String imgName;
    	    if((imgName = PlayerContext.getString("M_DropShadowImage_topLeft")) != null){
        	    topLeftImage = ImageLoader.loadImageAsset(imgName);
    	    }
    	    
        	if((imgName = PlayerContext.getString("M_DropShadowImage_topMid")) != null){
        	    topMidImage = ImageLoader.loadImageAsset(imgName);
        	}
        	
        	if((imgName = PlayerContext.getString("M_DropShadowImage_topRight")) != null){
        		topRightImage = ImageLoader.loadImageAsset(imgName);
        	}
        	
        	if((imgName = PlayerContext.getString("M_DropShadowImage_rightMid")) != null){
        	    rightMidImage = ImageLoader.loadImageAsset(imgName);
        	}
        	
        	if((imgName = PlayerContext.getString("M_DropShadowImage_rightBottom")) != null){
        	    rightBottomImage = ImageLoader.loadImageAsset(imgName);        	    
        	}
        	
        	leftInset = PlayerContext.getInt("M_DropShadowImage_leftInset");
			topInset = PlayerContext.getInt("M_DropShadowImage_topInset");
			upperRightInset = PlayerContext.getInt("M_DropShadowImage_upperRightInset");
			midRightInset = PlayerContext.getInt("M_DropShadowImage_midRightInset");
			bottomInset = PlayerContext.getInt("M_DropShadowImage_bottomInset");
			shadowImageHeight = PlayerContext.getInt("M_DropShadowImage_midRightImageHeight");
        }
	}
    
	/**
	 * Order matters here. The vectors must exist first. The logo must be components element 0 for
	 * addItemsToContainer. The exit button must be placed before the help button, whose x is
	 * derived from it.
	 */
	public void initialize(PlayerController controller) {
		this.controller = controller;
		
		components = new Vector(15);
		actionItems = new Vector(20);
		layoutItems = new Vector(25);
		
		// Build the components for this page
		
		// Top Left Image 
		ImageItem logoItem =new ImageItem(PlayerContext.getInstance().getRectangle("Logo"),"assets/img8x6/"+PlayerContext.getString("M_Logo_IMAGEON"), true);
		logoItem.hasImage = false;
		logoItem.setDescription(PlayerContext.getString("M_LogoGraphicDescription"));
		logoItem.focusTraversable = false;
		logoItem.layoutManaged = true;
		actionItems.addElement(logoItem);
		layoutItems.addElement(logoItem);
		components.addElement(logoItem);
	
		ExitAction exitAction = new ExitAction(null, controller); 
		ButtonFilteredItemFactory factory = ButtonFilteredItemFactory.getInstance();
		
		// Built from the "ExitButton" layout entry with the E mnemonic.
		exitButton = factory.createWithMnemonic(new Object[] { "ExitButton", exitAction, "Exit Button", new Boolean(true)}, java.awt.event.KeyEvent.VK_E, true, true, false); 
		exitAction.setNavigator(exitButton);
		exitButton.setEnabled(true);
		alignToRight(exitButton);
		exitButton.addMouseListener(new HeaderCursorListener(this, exitButton));
		exitButton.fixedPosition = true;
		exitButton.layoutManaged = true;
		// shown on every page: a page's reset applies this flag to its items, the header's too
		exitButton.visibleFlag = true;
		exitButton.setAllowDisable(false);
		((ButtonItem) exitButton).focusTraversable = false;
		exitButton.setContentFocusAllowed(false);
		exitButton.setOverrideModalDialog(true);

		HeaderNavListener navListener = new HeaderNavListener(this);
		helpButton = factory.createWithMnemonic(new Object[] { "HelpButton", navListener, "Help Button", new Boolean(true) }, KeyEvent.VK_H, true, true, false);
		
		if (Settings.getInstance().getBoolean("HelpEnabled")) {
			helpButton.setEnabled(true);
		}
		else {
			helpButton.setEnabled(false);			
		}

		helpButton.establishOpensNewWindow();
		
		alignToRight(helpButton);
		helpButton.addMouseListener(new HeaderCursorListener(this, helpButton));
		helpButton.fixedPosition = true;
		helpButton.visibleFlag = true;
		((ButtonItem) helpButton).focusTraversable = false;
		helpButton.setAllowDisable(false);
		helpButton.layoutManaged = true;
		helpButton.setContentFocusAllowed(false);
		helpButton.setOverrideModalDialog(true);

		// Move the exit button to the same place relative to main panel now
		int maxX = PlayerContext.getInstance().getScreenWidth();
		int offsetX = PlayerContext.getInstance().getInt("ExitButton_X");
		// Example: screen 1024, exit width 60, ExitButton_X 10 gives x 954.
		int newLoc = maxX - exitButton.getSize().width - offsetX;
		exitButton.setLocation(newLoc, exitButton.getLocation().y);
		
		// Move the help button to the same place relative to main panel now	
		int helpOffsetX = PlayerContext.getInstance().getInt("HelpButton_X");
		// Both offsets apply to the help button. Example: from 954 with help width 60,
		// ExitButton_X 10 and HelpButton_X 5, the result is 879.
		newLoc = newLoc - helpButton.getSize().width - offsetX - helpOffsetX;
		helpButton.setLocation(newLoc, helpButton.getLocation().y);

		// Listen for size change so we can reset the positions
		layoutContainer = PlayerContext.getInstance().getContainer();
		layoutListener = new HeaderLayoutListener(this);
		layoutContainer.addComponentListener(layoutListener);
		
		// Add them to the list
		actionItems.addElement(helpButton.getTooltip());
		components.addElement(helpButton.getTooltip());
		layoutItems.addElement(helpButton.getTooltip());

		actionItems.addElement(exitButton.getTooltip());
		components.addElement(exitButton.getTooltip());
		layoutItems.addElement(exitButton.getTooltip());
		
		actionItems.addElement(helpButton);
		components.addElement(helpButton);
		layoutItems.addElement(helpButton);

		actionItems.addElement(exitButton);
		components.addElement(exitButton);
		layoutItems.addElement(exitButton);
		
		// Initialize the custom text item 
		int numCMAPs = controller.getCourse().getLessonCount();
		// Custom header text exists only for courses with custom pages; otherwise customTextItem
		// stays null.
		if ( numCMAPs > 0 ) {
			this.customTextItem = new TextItem(PlayerContext.getInstance().getRectangle("CustomHeaderText"), PlayerContext.getString("M_CustomText") + " |Q", true);
			this.customTextItem.fixedPosition = true;
			// Black (new Color(0)) follows the key after "||".
			this.customTextItem.setPainterColor("M_CustomTextFG||" + ColorUtil.toColorString(new Color(0)));
			layoutItems.addElement(this.customTextItem);
			components.addElement(this.customTextItem);
			actionItems.addElement(this.customTextItem);
		}
		FocusHighlight toolTip = new FocusHighlight(PlayerContext.getInstance().getRectangle("ToolTip"));
		components.addElement(toolTip);
		layoutItems.addElement(toolTip);
		actionItems.addElement(toolTip);
		// This tooltip becomes the current focus highlight.
		FocusHighlight.setCurrent(toolTip);
		
        // Header images are added after the buttons and tooltip, so they come later in every
        // vector.
        loadHeaderImages();
        
		loadDropShadow();	        
        		
		// Added after the header images, so it follows them in every vector.
		addHeaderItem("HeaderPanel");
        
        // create score for the best course
        bestCourseScoreItem = new TextItem("BestCourseScoreLabel");
        bestCourseScoreItem.setBounds(this.readBounds("BestCourseScoreLabelCM"));
        bestCourseScoreItem.setPainterColor("M_BestCourseScoreLabelFG");
        bestCourseScoreItem.layoutManaged = true;
        
        // When score display is off, an empty placeholder takes its place in layoutItems. The real
        // item still goes into actionItems.
        if ( Settings.getInstance().getBoolean("CMAP_DISPLAY_COURSE_SCORE", true) )
            layoutItems.addElement(bestCourseScoreItem);
        else
            layoutItems.addElement(new TextItem());
        
        // bestCourseScoreItem is not in components, so the suspend loop below skips it and destroy
        // disposes it on its own.
        actionItems.addElement(bestCourseScoreItem);

		// Suspend all the components
		for (int i = 0; i < components.size(); i++) {
			((FocusableComponent) components.elementAt(i)).setSuspended(true);
		}
	}
	
	/**
	 * These defaults stay in effect unless loadDropShadow finds the drop-shadow flag set.
	 */
	protected HeaderPanel() {
		exitButton = null;
		helpButton = null;
        cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        this.dropShadowEnabled = false;
        topInset = 45;
        leftInset = 0;
        upperRightInset = 16;
        midRightInset = 5;
        bottomInset = 0;

        shadowImageHeight = 440;        
	}
	/**
	 * Creates the panel on first use and again after destroy.
	 */
	public static HeaderPanel getInstance() {
		if(instance == null)
			instance = new HeaderPanel();
		
		return instance;
	}
}
