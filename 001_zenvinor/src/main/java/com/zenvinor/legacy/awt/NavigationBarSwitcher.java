/*
 * Process-wide holder of the player's two navigation bars, inherited as defaultBar and
 * alternateBar, with currentBar naming the one in use. switchBar moves between them, toggling
 * which bar and which header buttons are enabled and installing or dropping the key handler. The
 * other methods route focus, panel, menu and overlay queries to the current bar or to
 * PlayerController. Many methods cast currentBar, and sometimes the other bar, to
 * NavigationBarPanel, so both bars must be of that type.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ComponentLocator;
import com.zenvinor.shared.awt.NavigationBarManager;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;

public class NavigationBarSwitcher extends NavigationBarManager {
    /**
     * Only stored and returned here; no decision in this class reads it.
     */
    private boolean suspended = false;
    /**
     * Created lazily by getInstance and cleared by resetInstance, after which the next getInstance
     * builds a fresh switcher.
     */
    protected static NavigationBarSwitcher instance;

    /**
     * Tries, in order, the enabled default button, the enabled first button, and, when a first
     * button exists but is disabled, the bar's first focusable component. The last step is skipped
     * when disableCycling is true. Returns whether focus was requested.
     */
    public boolean requestFocusOnBar (boolean disableCycling) {
        if (currentBar.getDefaultButton () != null
            && currentBar.getDefaultButton ().isEnabled ()) {
            currentBar.getDefaultButton ().requestFocus ();
            return true;
        } else if (currentBar.getFirstButton () != null
            && currentBar.getFirstButton ().isEnabled ()) {
            currentBar.getFirstButton ().requestFocus ();
            return true;
        } else if (currentBar.getFirstButton () != null) {
            Component nextComp = ComponentLocator.findFirstFocusable ((Container) currentBar);

            if (nextComp != null && !disableCycling) {
                nextComp.requestFocus ();
                return true;

            }
        }

        return false;
    }

    public void focusDefault () {
        requestFocusOnBar (false);
    }

    public void refreshBar () {
        currentBar.refresh ();
    }

    public void clearBar () {
        currentBar.clear ();
    }

    public boolean isBarReady () {
        return ((NavigationBarPanel) currentBar).isInitialized ();

    }

    public static void resetInstance () {
        instance = null;
    }

    public boolean isBarActive () {
        return currentBar.isActive ();
    }

    /**
     * Synchronized with isAlternateActive and updateBarsState, so they see the bar swap whole.
     * Moving to the alternate bar enables it, disables the default bar and disables the header's
     * help and exit buttons; moving back reverses all of this. A request for the bar already in
     * use swaps nothing, but the current bar is still enabled and told the navigation state, and
     * the audio controller is still updated.
     */
    public synchronized void switchBar (boolean toAlternate) {
        if (toAlternate
            && currentBar != super.alternateBar) {
            super.alternateBar.setEnabled (true);
            super.defaultBar.setEnabled (false);
            currentBar = super.alternateBar;
            HeaderPanel.getInstance ().helpButton.setEnabled (false);
            HeaderPanel.getInstance ().exitButton.setEnabled (false);
        } else if (!toAlternate
            && currentBar == super.alternateBar) {
            super.defaultBar.setEnabled (true);
            super.alternateBar.setEnabled (false);
            currentBar = super.defaultBar;
            HeaderPanel.getInstance ().helpButton.setEnabled (true);
            HeaderPanel.getInstance ().exitButton.setEnabled (true);
        }
        currentBar.setEnabled (true);

        ((NavigationBarPanel) currentBar).onNavigationStateChanged (
            NavigationState.getInstance (), NavigationState.getCurrentMode ());

        NavigationAudioController.getInstance ().updateForNavigation (
            NavigationState.getInstance (), 1);
        // The alternate bar gets a key handler. Returning to the default bar removes the handler
        // as its own key listener, clears its colors and drops it.
        if (toAlternate) {
            installKeyHandler ();
        } else {
            if (keyHandler != null) {
                keyHandler.removeKeyListener (keyHandler);
                ColorUtil.clearColors ((Component) keyHandler);
                keyHandler = null;
            }
        }
    }

    public synchronized boolean isAlternateActive () {
        return currentBar == super.alternateBar;
    }

    public boolean isSuspended () {
        return this.suspended;
    }

    public void setSuspended (boolean val) {
        this.suspended = val;
    }

    /**
     * Resets the access panel of the bar the active page calls for, regardless of which bar is
     * current: the alternate one when the page supports export, the default one otherwise.
     */
    public void refreshCurrentBar () {
        Page p = NavigationState.getInstance ().getActivePage ();
        if (p != null && p.supportsExport ()) {
            ((NavigationBarPanel) super.alternateBar).resetAccessPanel ();
        } else {
            ((NavigationBarPanel) super.defaultBar).resetAccessPanel ();
        }
    }

    /**
     * The alternate bar leads when alternate navigation is set, or when the current mode is 0 and
     * the active page supports export. The leading bar gets onNavigationStateChanged and the other
     * gets onNavigationUpdate. The test reads NavigationState.getCurrentMode; the mode argument is
     * only passed on.
     */
    public void updateBars (final NavigationState model, final int mode) {
        final int m = NavigationState.getCurrentMode ();
        final Page activePage = NavigationState.getInstance ().getActivePage ();
        if (Settings.getInstance ().isAlternateNavigation ()
            || (m == 0
                && activePage != null && activePage.supportsExport ())) {

            ((NavigationBarPanel) super.alternateBar).onNavigationStateChanged (model,
                mode);
            ((NavigationBarPanel) super.defaultBar).onNavigationUpdate (model,
                mode);
        } else {
            ((NavigationBarPanel) super.defaultBar).onNavigationStateChanged (model,
                mode);
            ((NavigationBarPanel) super.alternateBar).onNavigationUpdate (model,
                mode);
        }

    }

    /**
     * Both bars are told of a navigation start, whichever one is current.
     */
    public synchronized void updateBarsState (final NavigationState model) {
        ((NavigationBarPanel) super.defaultBar).onNavigationStart (model);
        ((NavigationBarPanel) super.alternateBar).onNavigationStart (model);
    }

    /**
     * When the focused control of the current bar was disabled or hidden, moves the focus to the
     * bar's first focusable control.
     */
    public void refreshFocus () {
        FocusableComponent focused = FocusableComponent.getFocusedComponent ();
        if (focused != null && ((Container) currentBar).isAncestorOf (focused)
            && !(focused.isEnabled () && focused.isVisible ())) {
            Component next = ComponentLocator.findFirstFocusable ((Container) currentBar);
            if (next != null) {
                next.requestFocus ();
            }
        }
    }

    /**
     * The item that holds the focus, or null (ButtonFilteredItem.setEnabled moves the focus off a
     * button it disables).
     */
    public ActionableItem getFocusedItem () {
        FocusableComponent focused = FocusableComponent.getFocusedComponent ();
        return focused instanceof ActionableItem ? (ActionableItem) focused : null;
    }

    /**
     * Focuses the first (forward) or last focusable component of c; without one, the current
     * bar's buttons.
     */
    public void focusContainer (Container c, boolean forward) {
        ((NavigationBarPanel) currentBar).focusContainer (c, forward);
    }

    public void focusContainer (Container c) {
        focusContainer (c, true);
    }

    /**
     * Shows the formatted tooltip of the focused component in the header's focus highlight.
     */
    public void updateToolTips () {
        FocusableComponent owner = FocusableComponent.getFocusedComponent ();
        if (owner != null && FocusHighlight.getCurrent () != null) {
            FocusHighlight.getCurrent ().setOwnerText (owner, owner.getFormattedTooltip ());
        }
    }

    /**
     * True while a UI task holds the current bar.
     */
    public boolean isLocked () {
        return !currentBar.isActive ();
    }

    /**
     * True while one of the current bar's panels (learning points, settings, resources) is open.
     */
    public boolean isPanelActive () {
        NavigationBarPanel bar = (NavigationBarPanel) currentBar;
        return bar.isAccessFlagSet () || bar.isPanelLocked () || bar.isAccessPanelLocked ();
    }

    /**
     * Turns the current bar's panel buttons off; the caller takes the panel itself away.
     */
    public void closePanel () {
        NavigationBarPanel bar = (NavigationBarPanel) currentBar;
        bar.setAccessLock (false);
        bar.setPanelLock (false);
        bar.setAccessPanelLock (false);
    }

    /**
     * True while the content shows an overlay (caption area or overlay panel).
     */
    public boolean isOverlayActive () {
        return PlayerController.getInstance ().content != null
            && PlayerController.getInstance ().content.hasVisibleContent ();
    }

    /**
     * True while an item of the current bar's menu bar carries the tick mark of its open menu.
     */
    public boolean isMenuActive () {
        return ((NavigationBarPanel) currentBar).parentContainer != null;
    }

    public void closeMenu () {
        ((NavigationBarPanel) currentBar).detachTickMark ();
    }

    public void closeOverlay () {
        // Unlike isOverlayActive, this does not check that content exists.
        PlayerController.getInstance ().content.showOverlay (null);
    }

    /**
     * Takes away the course menu, the open panel and the overlay before a panel acts.
     */
    public void dismissAll () {
        PlayerController.getInstance ().dismissMenu ();
        PlayerController.getInstance ().dismissPanel ();
        PlayerController.getInstance ().dismissOverlay ();
    }

    public void setBarEnabled (boolean enabled) {
        currentBar.setEnabled (enabled);
    }

    /**
     * The current bar's course map button (its default button).
     */
    public ButtonFilteredItem getCourseMapButton () {
        return (ButtonFilteredItem) currentBar.getDefaultButton ();
    }

    /**
     * Creates the single switcher on first use and returns the same one until resetInstance.
     */
    public static NavigationBarSwitcher getInstance () {
        if (instance == null) {
            instance = new NavigationBarSwitcher ();
        }
        return instance;
    }

}
