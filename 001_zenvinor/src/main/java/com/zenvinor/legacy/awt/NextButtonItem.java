/*
 * Toolbar button that advances the course, with moves chosen by the NavigationState mode and the
 * course Settings. A click hands the button, as a Runnable, to LockUiTask. In run, a compliant
 * course in mode 0 without free navigation goes forward through the page player or JavaScript.
 * Every other case goes through the CourseNavigator. keyPressed moves Tab and Shift-Tab focus
 * between the page and the toolbar. update sets the tooltip, visibility and enabled state from the
 * mode and the active page.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.AssessmentSettings;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PagePlayer;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.courseinterface.AudioSource;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

/**
 * Toolbar button that moves to the next page.
 */
public class NextButtonItem extends ButtonFilteredItem implements Runnable, java.awt.event.KeyListener, java.awt.event.ActionListener 
{
	/**
	 * Both set by the constructor; run and update dereference them with no null check, so both
	 * must be non-null.
	 */
	CourseNavigator playerNavigator = null;
    PlayerController playerController; 

    /**
     * Drops the event without calling the superclass while the focused component is a
     * ToggleAudioButton.
     */
    public void processFocusEvent(FocusEvent fe)
    {
        // ignore focus events while the audio toggle has focus
        FocusableComponent c = FocusableComponent.getFocusedComponent();

        if (c instanceof ToggleAudioButton)
            return;
        
        super.processFocusEvent(fe);
    }
	
    /**
     * Handle keyTyped events (ignored).
     */
    
    public void keyTyped(KeyEvent keyEvent) 
    {
        return;
    }

    /**
     * Handle keyReleased events (ignored).
     */
    public void keyReleased(KeyEvent keyEvent) 
    {
        return;
    }

    /**
     * Handle keyPressed events.
     */
    public void keyPressed(KeyEvent keyEvent) 
    {
        int keyCode = keyEvent.getKeyCode();
        int modifiers = keyEvent.getModifiers();
        
        String s1 = "modifiers = " + modifiers;
        String modifiersEx = KeyEvent.getKeyModifiersText(modifiers);
        
        if (modifiersEx.length() > 0) 
        	{
        	s1 += " (" + modifiersEx + ")";
			}
        else 
        	{
        	s1 += " (no modifiers)";
			}
        
        String s2 = "key code = " + keyCode + " (" + KeyEvent.getKeyText(keyCode) + ")";

        // tab and shift-tab move focus between the page and the toolbar
            Page pd = NavigationState.getInstance().getActivePage();
            // When an exportable page is active, Tab keys act only if this button holds focus, and
            // the branches below are skipped.
            if ((pd != null) && pd.supportsExport())
                {
                FocusableComponent c = FocusableComponent.getFocusedComponent();
                if ((c != null) && (c.equals(this)))
                    {
                    // Shift is tested with a mask, so Shift+Ctrl+Tab also matches; plain Tab
                    // requires modifiers == 0, so Ctrl+Tab matches neither branch.
                    if ((keyCode == KeyEvent.VK_TAB) && ((modifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK))
                        {
                        NavigationState.getInstance().getActivePage().onDeactivate();
                        }
                    else if ((keyCode == KeyEvent.VK_TAB) && (modifiers == 0) && !AppFlags.tabNavigationDisabled)
                        {
                        NavigationBarSwitcher.getInstance().clearBar();
                        }
                    }
            }
        else if ((keyCode == KeyEvent.VK_TAB) && (modifiers == 0) && !AppFlags.tabNavigationDisabled)
            {
            NavigationBarSwitcher.getInstance().clearBar();
            }
        else if ((keyCode == KeyEvent.VK_TAB) && ((modifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) && !AppFlags.tabNavigationDisabled)
            {
            Page p = NavigationState.getInstance().getActivePage();
            if (ComponentLocator.findFirstFocusable(p) != null)
                {
                NavigationBarSwitcher.getInstance().focusContainer(p, false);
                }
            
            else
                {
                NavigationState.getInstance();
                if (NavigationState.getCurrentMode() == 5)
                {
                    // move focus into the current panel
                    Component pdComp = ComponentLocator.findFirstFocusable(PlayerController.getInstance().getCurrentPanel());
                    if (pdComp != null)
                        pdComp.requestFocus();
                }
            else
                {
                HeaderPanel.getInstance().focusHelpButton();
                }
            }
            }
    }

    /**
     * Moves to the next page; started from actionPerformed.
     */
    public void run()
    {
        // Open menus, panels and overlays are closed before any navigation starts.
        playerController.dismissMenu();
        playerController.dismissPanel();
        playerController.dismissOverlay(); 

		// If the course is compliant but the mode is not 0, control falls through to the
		// CourseNavigator path below.
		if (Settings.getInstance().isCompliant() && !Settings.getInstance().isFreeNavigation())
        {
           playerNavigator.getNavigation();
           if (NavigationState.getCurrentMode() == 0) 
           {
			// Clears the navigation audio source before leaving the page.
			NavigationAudioController.getInstance().setSource((AudioSource) null);

            // ask the player to move to the next page
            Topic item = NavigationState.getInstance().getCurrentItem();
            // Items of order 11, 15 or 18 advance through the applet's remoteControl; all other
            // items call the JavaScript command prefix plus "forward".
            if ((item != null)
               && ((item.getOrder() == 11)
                   ||   (item.getOrder() == 15)
                   ||   (item.getOrder() == 18)))
                {
                ((PagePlayer)PlayerContext.getInstance().getApplet()).remoteControl("e3moveToNextPage");
                }
            else
                PlayerContext.getInstance().callJavaScript(playerController.getToolbarManager().getToolbarPanel().getCommandPrefix() + "forward");

            // wait half a second
	        try { Thread.sleep(500); } catch (Exception e) {} ;
            // After the 500 ms pause, a visible exportable page that is still active gets onStop
            // unless the mode is 4; the method returns either way.
            if (Settings.getInstance().isStopOnAdvance() && Settings.getInstance().isCompliant())
                {
                Page p = NavigationState.getInstance().getActivePage();
                if ((p != null) && p.supportsExport() && p.isVisible())
                    {
                    NavigationState.getInstance();
                    if (NavigationState.getCurrentMode() != 4)
                    					p.onStop();
                    return;
                    }
                }
            return;
            }
        }
        
		playerNavigator.getNavigation();
		// Mode 6 calls goNext, mode 5 calls exitCourse, and every other mode calls handleInput.
		if (NavigationState.getCurrentMode() == 6)
		{
        	playerNavigator.goNext();
		}
	    else
	    {
            playerNavigator.getNavigation();
	    	if (NavigationState.getCurrentMode() == 5)
	        {
		        playerNavigator.exitCourse();
			}
	    	else
	    	{
		        playerNavigator.handleInput();
		    }
	    }
    }

    public NextButtonItem(String buttonID, ActionListener listener, 
                          String toolTipText, boolean navigator, 
                          CourseNavigator playerNavigator, PlayerController pcontr)
    {
        super(buttonID, listener, toolTipText, navigator);

        this.playerNavigator = playerNavigator;
        this.playerController = pcontr; 
    }

    public NextButtonItem(CourseNavigator playerNavigator, PlayerController pcontr)
    {
        // Passes a null listener; the convenience constructor then registers this instance itself
        // through registerListener, and adds it as its own key listener.
        this("GotoNextButton", null, 
        "Next Page",
		true, playerNavigator, pcontr);

        setMnemonic(KeyEvent.VK_RIGHT, false, false, true);
	
			
        addKeyListener(this);
        registerListener(this);

        ColorUtil.applyColors(this);
    }

    /**
	 * Implemented for the ActionListener interface.
	 * This is called when the GUI button is pushed
	 * @param event An event object pertaining to the action
	 */
    public void actionPerformed(ActionEvent event) 
    {
		// Clicks are ignored while disabled, or while OffscreenImageContainer has suppressPaint or
		// uiLocked set.
		if(isEnabled() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked) 
		{
			
            LockUiTask.lock(this).start();
 		}
    }
    
    
    /**
     * Update the button's state based on where we are in the course.
     */
    
    public void update(NavigationState state)
    {
        // The tooltip is chosen before any other check, so in mode 5 it shows the begin-test text
        // even if navigation is hidden.
        if(NavigationState.getCurrentMode() == 5)
            setFormattedTooltip(PlayerContext.getString("M_BeginTestButtonToolTip"));
        else
           setFormattedTooltip(PlayerContext.getString("M_GotoNextButtonToolTip"));
            
       if (Settings.getInstance().isNavigationHidden())
           {
            setEnabled(false);
            setVisible(false);
           }
       else if (NavigationState.getCurrentMode() == 5){
           setEnabled(true);
           setVisible(true);
       }

       else if(NavigationState.getCurrentMode() == 3)
            {
            setEnabled(false);
            setVisible(false);
            if(tooltip != null)
                tooltip.setVisible(false);
            }

       else
       {
        // In mode 4, a current item named "Test Status" hides the button. The three
        // end-of-playback names leave it visible but disabled. "Topic Transition" enables it. The
        // first match wins.
        if(NavigationState.getCurrentMode() == 4)
        	{
            NavigationState current = playerNavigator.getNavigation();
            playerController.getCourseLoader();
            if (current.isCurrentItemNamed("Test Status", false))
            	{
                setEnabled(false);
                setVisible(false);
                return;
            	}
        	}
        if(NavigationState.getCurrentMode() == 4)
        	{
            NavigationState current = playerNavigator.getNavigation();
            playerController.getCourseLoader();
            if (current.isCurrentItemNamed("End of Playback - Course", true))
            	{
                setEnabled(false);
                setVisible(true);
                return;
            	}
            current = playerNavigator.getNavigation();
            playerController.getCourseLoader();
            if (current.isCurrentItemNamed("End of Playback - Lesson", true))
            	{
                setEnabled(false);
                setVisible(true);
                return;
            	}
            current = playerNavigator.getNavigation();
            playerController.getCourseLoader();
            if (current.isCurrentItemNamed("End of Playback - Topic", true))
            	{
                setEnabled(false);
                setVisible(true);
                return;
            	}
        	}
        if(NavigationState.getCurrentMode() == 4)
        	{
            PlayerController.getInstance().getCourseLoader();
            // Unlike the three checks above, this one reads the state passed in rather than
            // playerNavigator.getNavigation().
            if (state.isCurrentItemNamed("Topic Transition", true))
            	{
                setEnabled(true);
                setVisible(true);
                return;
            	}
        	}

        // hide the button in modes 8 and 9 when the course is compliant
        if ((((NavigationState.getCurrentMode() == 9) 
                          || (NavigationState.getCurrentMode() == 8))
                         && (Settings.getInstance().isCompliant())))
            {
            setEnabled(false);
            setVisible(false);
            }
        else
        {
			// Starts visible and enabled, and later branches mostly change only the enabled flag,
			// so the button stays visible unless mode 6 hides it.
			setVisible(true);
			setEnabled(true);

			if(NavigationState.getCurrentMode() == 6)
	        {
				if(playerController.isEnabled())
				{
					setEnabled(true);
					setVisible(true);
				}
				else
				{
					setEnabled(false);
					setVisible(false);
				}
	        }
			else if(state.checkTestStatus())
				{
				if(state.getActivePage().isAssessment()
					&& ((AssessmentSettings)state.getActivePage()).getCurrentState() == 1)
					{
                    setEnabled(true);
					}
				else if(state.getActivePage().isTimed())
					{
					// A timed page allows Next only on its first page.
					if(state.getActivePage().isFirstPage())
						setEnabled(true);
					else
						setEnabled(false);
					}
				else if(state.getActivePage().isHidden())
					{
					// A hidden page blocks Next when it is bookmarked.
					if(state.getActivePage().isBookmarked())
						setEnabled(false);
					else
						setEnabled(true);
					}
				else if(state.hasCurrentPage()) 
				{
					if(state.canNavigateForward())
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
				}
				else
					{
					setEnabled(false);
					}
				}
			else if(state.hasCurrentPage())                        
				{
				if(state.canNavigateForward()) 
					{
					setEnabled(true);
					}
				else
					{
					setEnabled(false);
					}
				}
			else
				{
			   // With no current page: 3 lessons and lessonIndex 3 means past the last lesson, so
			   // the button is disabled. If the item count is not above the page index, the
			   // enabled value from above stands.
			   if (state.getCourse().getLessons().length == state.getLessonIndex())
			   {
			       setEnabled(false);
			   }
			   else if(state.getCurrentItemCount() > state.getCurrentPageIndex())
			   {
			       playerNavigator.getNavigation();
			       // In mode 0, without free navigation, Next stays disabled until the active
			       // page's content has loaded.
			       if ((NavigationState.getCurrentMode() == 0)
			           && !playerNavigator.getNavigation().getActivePage().isContentLoaded()
			           && !Settings.getInstance().isFreeNavigation())
			       {
			           setEnabled(false); 
			       }
			       else
			       {
			           setEnabled(true);
			       }
			   }
			}
		}
       }
	}         
}
