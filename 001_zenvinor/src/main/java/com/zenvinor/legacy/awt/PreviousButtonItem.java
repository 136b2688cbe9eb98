package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.BackNavigationTask;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Previous-page button of the navigation bar. Its enabled and visible state
 * follows the current navigation state.
 */
public class PreviousButtonItem extends ButtonFilteredItem implements KeyListener
{
	/**
	 * Cleared by dispose(); update() dereferences it in mode 0, when the active page's content is
	 * checked, and throughout mode 4.
	 */
	protected CourseNavigator player; // The player
	// The player controller:
	protected PlayerController controller;

	/**
	 * Constructor for the previous button.
	 * @param cmdName String identifier for this item
	 * @param buttonAction the specific action taken by this button
	 * @param toolTipStringName a valid name for a tooltip definition in the text definition file.
	 * @param requiresNavigation passed on to the superclass
	 * @param controller PlayerController instance
	 */
	public PreviousButtonItem( String cmdName, ActionListener buttonAction, String toolTipStringName, 
	                           boolean requiresNavigation, PlayerController controller, CourseNavigator player )
	{
		super(cmdName, buttonAction, toolTipStringName, requiresNavigation);
		this.controller = controller;
		this.player = player;
	}

	/**
	 * Constructor for the previous button.
	 * Called through reflection when the navigation buttons are created.
	 * @param player current player
	 */
	public PreviousButtonItem( CourseNavigator player, PlayerController controller )
	{
		// Call this and hardcode certain values, such as the item ID and the tooltip name:
		this("GotoPrevButton", new BackNavigationTask( player ), "Previous Page", false, controller, player);
		// Assign keyboard mnemonic to toolbar button
		setMnemonic(KeyEvent.VK_LEFT, false, false, true);
		// The button listens to its own key events, so keyPressed sees tab and shift-tab while it
		// holds the focus.
		addKeyListener(this);
		ColorUtil.applyColors(this);
	}
	/**
	 * Releases the references to the controller and the player.
	 */
	public void dispose()
	{
		super.dispose();
		// Both references are nulled here, so update() must not run after dispose(): modes 0, 4, 5
		// and 6 dereference controller.
		controller = null;
		player = null;
	}

	/**
	 * Nothing to reset; update() recomputes the whole state from the navigation state each time.
	 */
	public void reset()
	{
	}
	/** Handles tab and shift-tab while this button has the focus. **/
	public void keyPressed(KeyEvent e)
	{
		int code = e.getKeyCode();
		int modifiers = e.getModifiers();
		FocusableComponent focused = FocusableComponent.getFocusedComponent();
		// Handle case when Prev button has focus:
		if( focused != null && focused.equals(this))
		{
			// Shift is tested as a mask, so shift-tab still counts with other modifiers held;
			// plain tab below needs modifiers exactly 0.
			if (code == KeyEvent.VK_TAB && (modifiers & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK)
			{
				// Handle shift-tab: try to focus the bar first.
				if( NavigationBarSwitcher.getInstance().requestFocusOnBar(true) == false)
				{
					// Otherwise, find the current page
					Page page = NavigationState.getInstance().getActivePage();
					// The page is shown only when it holds a focusable component; a page without one is
					// left alone.
					if( page != null && ComponentLocator.findFirstFocusable(page) != null )
					{
						// Otherwise, focus on the current page:
						NavigationBarSwitcher.getInstance().focusContainer( page, false );
					}
				}
			}
			else if( (code ==  KeyEvent.VK_TAB) && (modifiers == 0) && AppFlags.testMode == false )
			{
				// Skipped when AppFlags.testMode is set.
				NavigationBarSwitcher.getInstance().refreshBar();
			}
		}
	}
	/** KeyListener stub */
	public void keyTyped(KeyEvent e)
	{
	}
	/** KeyListener stub */
	public void keyReleased(KeyEvent e)
	{
	}
	/**
	 * Updates the visible and enabled state from the navigation state.
	 * @param state NavigationState instance
	 */
	public void update(NavigationState state)
	{
		// Hide and deactivate the button when navigation is disabled.
		if(Settings.getInstance().isNavigationHidden() )
		{
			// Disabled navigation overrides every mode below.
			setEnabled(false);
			setVisible(false);
		}
		else
		{
			switch(NavigationState.getCurrentMode())
			{
				// Any mode not listed below shows the button but leaves it disabled.
				default:
					setVisible(true);
					setEnabled(false);
					break;
				// Modes 8 and 9: hidden in linear courses, otherwise shown but disabled.
				case 8:
				case 9:
					if( Settings.getInstance().isLinear() )
					{
						setEnabled(false);
						setVisible(false);
					}
					else
					{
						setVisible(true);
						setEnabled(false);
					}
					break;
				case 3:
					setVisible(false);
					setEnabled(false);
					break;
				// Never enabled in this mode; only the visibility follows controller.isEnabled().
				case 6:
					setEnabled(false);
					if( controller.isEnabled() )
					{
						setVisible(true);
					}
					else
					{
						setVisible(false);
					}
					break;
				// Always shown; the enabled state mirrors controller.isEnabled().
				case 5:
					setVisible(true);
					if( controller.isEnabled() )
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}
					break;
				case 0:
					setVisible(true);
					// With a current page, canNavigateBack() alone decides, and the return skips
					// every check below.
					if( state.hasCurrentPage() )
					{
						if( state.canNavigateBack() )
						{
							setEnabled(true);
						}
						else
						{
							setEnabled(false);
						}
						return;
					}
					// If we're on the first page of the first section and item, and
					// the course is not linear, reset the button state:
					else if( state.getCurrentPageIndex() == 0 && state.getTopicIndex() == 0 &&
					    state.getLessonIndex() == 0 && Settings.getInstance().isLinear() == false )
					{
						// Button state 3 is set only here, and the return keeps the later branches
						// from touching the button.
						setButtonState(3);
						setEnabled(false);
						return;
					}
					// Disable on the first page while the controller is locked.
					else if( state.getCurrentPageIndex() == 0 && controller.locked == true )
					{
						setEnabled(false);
					}
					// Disable on back if there are no more previous items:
					else if( state.canNavigateBack() == false )
					{
						setEnabled(false);
					}
					// Free-navigation mode:
					else if( Settings.getInstance().isFreeNavigation() )
					{
						// Disable at the first page if free navigation is on
						if( state.getCurrentPageIndex() == 0 && state.getTopicIndex() == 0 && state.getLessonIndex() == 0 )
						{
							setEnabled(false);
						}
						else
						{
							setEnabled(true);
						}
					}
					else if( player.getNavigation().getActivePage().isContentLoaded() == false )
					{
						setEnabled(false);
					}
					else
					{
						// Reached only when back navigation is possible, free navigation is off
						// and the active page's content is loaded.
						setEnabled(true);
					}
					break;
				case 4:
					setVisible(true);
					// Linear courses enable back only on the course end-of-playback item.
					if(Settings.getInstance().isLinear())
					{
						setVisible(true);
						NavigationState navigation = player.getNavigation();
						controller.getCourseLoader();
						if(navigation.isCurrentItemNamed("End of Playback - Course", true))
							setEnabled(true);
						else
							setEnabled(false);
					}
					else
					{
						// A locked controller leaves the button shown but disabled, see the else
						// branch.
						if(controller.locked == false)
						{
							NavigationState navigation = player.getNavigation();
							controller.getCourseLoader();
							if(navigation.isCurrentItemNamed("End of Playback", true))
							{
								setEnabled(true);
								NavigationState courseNavigation = player.getNavigation();
								controller.getCourseLoader();
								if(courseNavigation.isCurrentItemNamed("End of Playback - Course", true))
								{
									setEnabled(true);
									setVisible(true);
								}
							}
							else
							{
								NavigationState statusNavigation = player.getNavigation();
								controller.getCourseLoader();
								// Assessment status page: hide and disable the button.
								if(statusNavigation.isCurrentItemNamed("Test Status",false) )
								{
									setEnabled(false);
									setVisible(false);
								}
								else if( controller.suppressNav && state.getCurrentPageIndex() == 0 && state.getTopicIndex() == 0)
								{
									// suppressNav disables only on page 0 of section 0; the item
									// index is not checked here.
									setEnabled(false);
								}
								// Reset pending:
								else if(controller.resetRequired)
								{
									setEnabled(false);
								}
								// At the first item of the first section:
								else if(state.getLessonIndex() == 0 && state.getTopicIndex() == 0)
								{
									setEnabled(false);
								}
								// Disable on back if there are no more previous items:
								else if(state.canNavigateBack() == false)
								{
									setEnabled(false);
								}
								else
								{
									PlayerController.getInstance().getCourseLoader();
									// If we're on a Topic Transition page, enable:
									if(state.isCurrentItemNamed("Topic Transition", true))
									{
										setEnabled(true);
									}
									else
									{
										// Off the Topic Transition item the button stays enabled
										// but is hidden.
										setEnabled(true);
										setVisible(false);
									}
								}
							}
						}
						else
						{
							setEnabled(false);
							setVisible(true);
						}
					}
					break;
			}
		}
	}
}
