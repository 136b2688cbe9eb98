package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.PlayerResetTask;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Center part of the navigation bar, holding the previous, next, bookmark and
 * assessment close buttons.
 */
public class NavigationBarCenterPanel2 extends Container implements PlayerComponent
{
	// Cached Class objects used for reflective lookups
	static Class class$java$awt$event$ActionListener;
	/**
	 * Class objects are loaded on first use through loadClass and cached in these fields; a null
	 * field means not yet loaded.
	 */
	static Class class$java$lang$String;
	static Class class$com$zenvinor$legacy$awt$td;
	static Class class$com$zenvinor$legacy$player$PlayerController;
	static Class class$com$zenvinor$legacy$player$u;
	
	// Previous and Next buttons

	ButtonFilteredItem prevButton = null;
	/**
	 * Each of these may stay null: creation is reflective and failures are only logged.
	 */
	ButtonFilteredItem nextButton = null;
	ImageButton  assessmentCloseButton = null;
	BookmarkButton bookmarkButton = null;
	PageItem2 animatedNextButton = null;
	ImageItem helpPanel = null;

	TextItem textItem = null;
	NavigationBarPanel parent = null;
	CourseNavigator player;
	/**
	 * Set by createButtons(); until then refreshState() and update() touch only the text item and
	 * the bookmark button.
	 */
	boolean initialized = false;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error, so the catch(Exception)
	 * blocks around the reflective lookups do not catch it.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public void setHelpHidden(boolean hidden)
	{
		// Make Help Panel invisible.
		if(helpPanel!= null)
			helpPanel.setVisible(!hidden);
	}
	/**
	 * Fields are nulled after disposal, so a repeated call skips the child dispose calls.
	 */
	public void dispose()
	{
		this.removeAll();
		PlayerContext.getInstance().unregister(this);
		if(textItem != null)
		{
			textItem.dispose();
			textItem = null;
		}
		if(helpPanel!= null)
		{
			helpPanel.dispose();
			helpPanel = null;
		}
		if(nextButton != null)
		{
			nextButton.dispose();
			nextButton = null;
		}
		if(prevButton != null)
		{
			prevButton.dispose();
			prevButton = null;
		}
		if(assessmentCloseButton != null)
		{
			assessmentCloseButton.dispose();
			assessmentCloseButton = null;
		}
		if(bookmarkButton != null)
		{
			bookmarkButton.dispose();
			bookmarkButton = null;
		}
		if(animatedNextButton != null)
		{
			animatedNextButton.dispose();
			animatedNextButton = null;
		}
		parent = null;
		player = null;
	}

	public NavigationBarCenterPanel2(NavigationBarPanel parent, CourseNavigator p)
	{
		super();
		this.parent = parent;
		this.player = p;
		// Null layout: children keep explicit locations, as set by centerButton.
		this.setLayout(null);

		// With navigation disabled no bookmark button is built, and every later use checks it for
		// null.
		if(Settings.getInstance().isNavigationHidden() == false)
		{
			createBookmarkButton();
		}
		ColorUtil.applyColors(this, false);
		// Matched by unregister in dispose().
		PlayerContext.getInstance().register(this);
	}

	/**
	 * Overriden to automatically set the enablestate for added components to the current state of the container
	 */
	public Component add(Component comp)
	{
		// A child added while the panel is disabled starts disabled; an enabled panel leaves the
		// child's own state untouched.
		if( isEnabled() == false )
			comp.setEnabled(false);
		return super.add(comp);
	}

	/**
	 * Overriden to automatically set the enablestate for added components to the current state of the container
	 */
	public Component add(Component comp, int index)
	{
		if( isEnabled() == false )
			comp.setEnabled(false);
		return super.add(comp, index);
	}

	/**
	 * Overridden to pass the enabled state on to all child components.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Every child, including the views added in createButtons(), receives the same state.
		for(int i = 0; i < getComponentCount(); i++ )
		{
			getComponent(i).setEnabled(enabled);
		}
	}

	/**
	 * Request focus for a valid, enabled button: the previous button if it made the request,
	 * otherwise next, bookmark or close assessment, if present.
	 * @param focused the FocusableComponent that requested a focus change, null if outside of bar
	 * @return TRUE if request was granted, FALSE otherwise.
	 */
	public boolean focusEnabledButton(FocusableComponent focused)
	{
		boolean result = true;
		// Previous keeps the focus only when it made the request itself; otherwise the order is
		// next, bookmark, then close.
		if( focused != null && prevButton != null && focused.equals(prevButton) && prevButton.isEnabled()) 
		{
			prevButton.requestFocus();
		}
		else if ((nextButton != null) && nextButton.isEnabled())
			nextButton.requestFocus();
		else if ((bookmarkButton != null) && bookmarkButton.isEnabled())
			bookmarkButton.requestFocus();
		else if ((assessmentCloseButton != null) && assessmentCloseButton.isEnabled())
			assessmentCloseButton.requestFocus();
		else
			result = false;
		return result;
	}

	public void refreshState()
	{
		if(bookmarkButton != null)
			bookmarkButton.updateForNavigation(PlayerController.getInstance());
		if(initialized)
		{
			if(nextButton != null)
				nextButton.update(player.getNavigation());
			prevButton.update(player.getNavigation());
		}
	}

	/**
	 * Show the assessment close button if we're at the Status page and no test is active.
	 */
	private void updateTestStatus(NavigationState state)
	{
		PlayerController.getInstance().getCourseLoader();
		// True only on the Test Status item while no test is active.
		boolean isTestActive = state.isCurrentItemNamed("Test Status", false) && PlayerController.getInstance().getToolbarManager().getContentToolbar().isEndTestShown() == false;
		assessmentCloseButton.setVisible(isTestActive);
	}

	public void setNextButtonEnabled(boolean state)
	{
		// getNextButton() first asks the switcher to update the bars if the next button does not
		// exist yet.
		getNextButton().setEnabled(state);
		// The animated button is notified only on enabling, through a public no-argument
		// nextButtonEnabled method found by name; any failure is printed and ignored.
		if(state && animatedNextButton != null) 
		{
			Class animNextButton = animatedNextButton.getClass();
			if(animNextButton != null)
			{
				try
				{
					Method m = animNextButton.getMethod("nextButtonEnabled");
					m.invoke(animatedNextButton, null);
				}
				catch(Exception anyException)
				{
					anyException.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param state Incoming NavigationState used to determine availability of navigation
	 */
	public synchronized void update(NavigationState state, int direction)
	{
		// The text item is updated even before the buttons exist.
		this.updateTextItem(state, direction);
		if(initialized)
		{
			if(nextButton != null)
				nextButton.update(state);
			prevButton.update(state);
			this.updateTestStatus(state); // special management for the Test Status page.
			// Update animation state:
			if(animatedNextButton != null)
				animatedNextButton.update(state);
		}
		if(bookmarkButton != null)
			bookmarkButton.updateForNavigation(PlayerController.getInstance());
	}

	/**
	 * Default implementation: broadcasts to local TextItem.
	 * @param state Incoming NavigationState used to determine availability of navigation
	 */
	public void updateTextItem(NavigationState state, int direction)
	{
		if(textItem != null)
			textItem.onNavigate(state, direction);
	}

	/**
	 * Sets the visible state of the text item, creating it on first demand.
	 * @param vis boolean	used to set the visible/invisible state of this item
	 */
	public void setTextItemVisible(boolean vis)
	{
		// Hiding never creates the item; showing creates it on first use.
		if(vis && textItem == null)
		{
			createTextItem();
		}
		if(textItem != null)
			textItem.setVisible(vis);
	}

	public void createTextItem()
	{
		// In hidden mode no text item is created, so setTextItemVisible(true) leaves it null.
		if(textItem == null && !Settings.getInstance().isNavigationHidden() )
		{
			try
			{
				textItem = (TextItem)Class.forName("com.zenvinor.legacy.awt.PageLocationLabel").newInstance();
				// Index 0 makes it the lowest z-order child, which AWT paints above the later
				// ones.
				add(textItem, 0);
			}
			catch(Exception exc)
			{
				// ignored: the text item is optional
			}
		}
	}

	protected void createBookmarkButton()
	{
		Class bkButtonClass = null;
		Constructor bkButtonConstructor = null;
		String bkButtonName = null ;
		// The Section 508 class is used only when accessibility mode and the SECTION_508_MODE
		// setting are both on.
		if( PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
		{
			bkButtonName = "com.zenvinor.legacy.awt.accessibility.AccessibleBookmarkButton" ;
		}
		else
		{
			bkButtonName = "com.zenvinor.legacy.awt.BookmarkButton" ;
		}

		//load class object for creating bookmark button
		try
		{
			bkButtonClass = Class.forName( bkButtonName );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace() ;
			System.out.println("NavigationBarCenterPanel.createBookMarkButtonItem(): Error loading " + bkButtonName + ex.toString() ) ;
		}
		// get constructor
		try
		{
			// The class must have a public (String, String, ActionListener) constructor matching
			// the arguments passed below.
			bkButtonConstructor  = bkButtonClass.getConstructor( new Class[] {
			                                                         class$java$lang$String == null ? (class$java$lang$String =	loadClass("java.lang.String"))
			                                                         : class$java$lang$String,
			                                                         class$java$lang$String == null ? (class$java$lang$String =	loadClass("java.lang.String"))
			                                                         : class$java$lang$String,
			                                                         class$java$awt$event$ActionListener == null ? (class$java$awt$event$ActionListener = loadClass("java.awt.event.ActionListener"))
			                                                         : class$java$awt$event$ActionListener
			                                                     } ) ;
		}
		catch ( Exception ex2 )
		{
			ex2.printStackTrace() ;
			System.out.println("NavigationBarCenterPanel.createBookMarkButtonItem(): Error finding constructor for "+bkButtonName +  ex2.toString() ) ;
		}
		// In hidden mode the bookmark button is never built or added.
		if ( Settings.getInstance().isNavigationHidden() == false )
		{
			try
			{
				bookmarkButton =
				(BookmarkButton)bkButtonConstructor.newInstance( new Object[] {
				                                                     "BookmarkButton",
				                                                     PlayerContext.getString("M_BeginCourseToolTip"),
				                                                     new PlayerResetTask(player)
				                                                 } ) ;
				bookmarkButton.setFocusNotify(true);
				bookmarkButton.setOverrideModalDialog(true);
				bookmarkButton.setLayoutPending(true);
			}
			catch (Exception ex3)
			{
				ex3.printStackTrace();
				System.out.println("ButtonFilteredItemFactory(): Error creating Bookmark button" + ex3.toString() );
			}
			if(bookmarkButton != null)
			{
				add(bookmarkButton);
				centerButton(bookmarkButton);
			}
		}
	}

	/**
	 * Allows access to the internal bookmark button.
	 * @return ActionableItem The component that allows us to bookmark
	 */
	public ActionableItem getBookmarkButton()
	{
		return bookmarkButton;
	}

	/**
	 * @return ActionableItem the previous button; updates the bars first if it does not exist yet.
	 */
	public ActionableItem getPrevButton()
	{
		// May still return null if the update does not create the button.
		if(prevButton == null)
			NavigationBarSwitcher.getInstance().updateBarsState(NavigationState.getInstance());
		return prevButton;
	}

	/**
	 * @return ActionableItem the next button; updates the bars first if it does not exist yet.
	 */
	public ActionableItem getNextButton()
	{
		if( nextButton == null )
			NavigationBarSwitcher.getInstance().updateBarsState(NavigationState.getInstance());
		return nextButton;
	}

	/**
	 * Creates the assessment close status button.
	 */
	private void createAssessmentCloseButton()
	{
		Object params[] = new Object[]{"AssessmentCloseStatusButton",null, "Assessment Close Status Button"};
		assessmentCloseButton = ResizableButtonFactory.getInstance().createButton(params);
		assessmentCloseButton.resizeToText();
		assessmentCloseButton.setImageOnFocus(true);
		assessmentCloseButton.setLayoutPending(true);
		// The same listener serves clicks and the keyboard accelerator registered below.
		ControlActionListener assCtrlListener = new ControlActionListener(this);
		assessmentCloseButton.addActionListener(assCtrlListener);
		// Assign keyboard mnemonic to toolbar button
		assessmentCloseButton.setMnemonic(KeyEvent.VK_C, true, true);
		ButtonItem.addButtonAndListenerForKeyAcceleration(assessmentCloseButton, assCtrlListener);
	}

	/**
	 * Centers a button by simple adjustment along the X axis.
	 */
	public void centerButton(ButtonFilteredItem btn)
	{
		Rectangle bounds = btn.getBounds();
		// Example: panel width 200 and button width 40 give x = 100 - 20 = 80; y is kept. A panel
		// width of 0 gives x = -20.
		int centerX = getBounds().width / 2 - bounds.width / 2;
		// setLocation is called only when x actually changes.
		if(centerX != bounds.x)
			btn.setLocation(centerX, bounds.y);
	}

	/**
	 * Uses reflection to create the Next and Previous buttons, the assessment close button
	 * and, if enabled, the animated next button, and adds them to the panel.
	 */
	public void createButtons()
	{
		Object nextButtonObject = null;
		Object prevButtonObject = null;

		boolean accessible = false;
		if ( PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
			accessible = true;
		String nextClassName = null;
		String prevClassName = null;

		if(accessible)
		{
			nextClassName = "com.zenvinor.legacy.awt.accessibility.NextButtonItemAccessible";
		}
		else
		{
			nextClassName = "com.zenvinor.legacy.awt.NextButtonItem";
		}

		try
		{
			Class nextClass = Class.forName(nextClassName);
			// Both button classes need a public (u, PlayerController) constructor, like the one z
			// declares.
			Constructor nextConstructor = nextClass.getConstructor(new Class[] {
			                                                           class$com$zenvinor$legacy$player$u == null ? (class$com$zenvinor$legacy$player$u = loadClass("com.zenvinor.legacy.player.CourseNavigator"))
			                                                           : class$com$zenvinor$legacy$player$u
			                                                           , class$com$zenvinor$legacy$player$PlayerController == null ?  ( class$com$zenvinor$legacy$player$PlayerController = loadClass("com.zenvinor.legacy.player.PlayerController"))
			                                                           : class$com$zenvinor$legacy$player$PlayerController
			                                                       });
			// On failure the exception is only logged and nextButton stays null.
			nextButton = (ButtonFilteredItem)nextConstructor.newInstance(new Object[] {
			                                                                   player, player.getController()
			                                                               });
			nextButton.setOverrideModalDialog(true);
			nextButton.setFocusNotify(true);
		}
		catch (Exception nextException)
		{
			nextException.printStackTrace();
			System.out.println("NavigationButtons(): Error creating Next Button,"	+ nextException.toString());
		}

		if(accessible)
		{
			prevClassName = "com.zenvinor.legacy.awt.accessibility.KeyedButton";
		}
		else
		{
			prevClassName = "com.zenvinor.legacy.awt.PreviousButtonItem";
		}

		try
		{
			Class prevClass = Class.forName(prevClassName);
			Constructor prevConstructor = prevClass.getConstructor(new Class[] {
			                                                           class$com$zenvinor$legacy$player$u == null ? ( class$com$zenvinor$legacy$player$u = loadClass("com.zenvinor.legacy.player.CourseNavigator"))
			                                                           : class$com$zenvinor$legacy$player$u,
			                                                           class$com$zenvinor$legacy$player$PlayerController == null ? ( class$com$zenvinor$legacy$player$PlayerController =  loadClass("com.zenvinor.legacy.player.PlayerController"))
			                                                           : class$com$zenvinor$legacy$player$PlayerController
			                                                       });
			prevButton = (ButtonFilteredItem)prevConstructor.newInstance(new Object[] {
			                                                                   player, player.getController()
			                                                               });
			prevButton.setOverrideModalDialog(true);
			prevButton.setFocusNotify(true);
		}
		catch (Exception prevException)
		{
			prevException.printStackTrace();
			System.out.println("NavigationButtons(): Error creating Prev Button,"	+ prevException.toString());
		}

		createAssessmentCloseButton();

		// Build the animated next button only for non-linear courses with animation enabled.
		if( Settings.getInstance().isLinear() == false && Settings.getInstance().isAnimationEnabled() == true
		        && !Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
		{
			// Built only for non-linear courses with animation enabled and DISABLE_ANIMATION
			// unset.
			try
			{
				Class animatedNextClass = Class
				                          .forName("com.zenvinor.legacy.awt.AnimatedNextButtonItem");

				if(animatedNextClass != null)
				{
					Class[] mArgs = {
										class$com$zenvinor$legacy$awt$td == null ? (class$com$zenvinor$legacy$awt$td = loadClass("com.zenvinor.legacy.awt.ButtonFilteredItem"))
				                        : class$com$zenvinor$legacy$awt$td
									   };

					Method createAnimationMethod = animatedNextClass.getMethod("createAnimatedNextButtonItem", mArgs);
					Object[] mParam = { nextButton };

					// The receiver passed is the Class object, which invoke ignores only for a
					// static method; the factory wraps nextButton, so that button must already
					// exist.
					animatedNextButton = (PageItem2)createAnimationMethod.invoke(animatedNextClass, mParam);
				}
			}
			catch (Exception animException)
			{
				animException.printStackTrace();
				System.out.println("NavigationButtons(): Error creating AnimNextButtonItem,"	+ animException.toString());
			}
		}

		if(animatedNextButton != null)
			add(animatedNextButton);

		if(nextButton != null)
			add(nextButton);
		add(assessmentCloseButton);
		add(prevButton);
		centerButton(assessmentCloseButton);
		// Views go in at index 0, so afterwards the next view is first and the previous view
		// second, ahead of every button.
		add((Component)prevButton.getTooltip(), 0);
		if(nextButton != null)
			add((Component) nextButton.getTooltip(), 0);

		// Set last, so update() and refreshState() skip the buttons until all of them are added.
		initialized = true;
	}
}
