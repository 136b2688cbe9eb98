/*
 * AWT container, laid out by absolute bounds, that holds the navigation bar's audio controls
 * (PlayAudioButton, AutoAdvanceToggle, ToggleAudioButton), a caption toggle, two divider images
 * and the buttons' tooltips. buildButtons fills it: it creates the caption button, runs initialize
 * unless alternate navigation is on, then adds the buttons before their tooltips and marks the
 * owning bar initialized. initialize returns early when audio is disabled, leaving the audio
 * buttons and left divider null. The panel registers with PlayerContext on construction and
 * unregisters in dispose; its enabled state is pushed to every child.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.util.CourseUtil;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.shared.awt.AudioToggleControl;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class NavigationRightPanel extends Container implements PlayerComponent, NavigationListener, AudioToggleControl {

    ToolboxButton captionButton;
    protected ToggleAudioButton navButton;

    protected PlayAudioButton noteButton;
    protected AutoAdvanceToggle autoAdvanceButton;

    private NavigationAudioController audioController;

    ImageItem dividerLeft = null;
    ImageItem dividerRight = null;

    /**
     * Rectangle read at construction; when present it also fixes the preferred size.
     */
    Rectangle preferredBounds = null;
    NavigationBarPanel navigationBar;
    CourseNavigator playerState;

    /**
     * Can only hide: each divider stays visible only if it already was and val is false, so
     * hideDividers(false) never shows a hidden divider.
     */
    public void hideDividers (boolean val) {
        if (dividerLeft != null) {
            dividerLeft.setVisible (dividerLeft.isVisible () && !val);
        }
        if (dividerRight != null) {
            dividerRight.setVisible (dividerRight.isVisible () && !val);

        }

    }

    public Dimension getPreferredSize () {
        if (preferredBounds != null) {
            return preferredBounds.getSize ();
        } else {
            return super.getPreferredSize ();
        }

    }

    /**
     * Disposes the left divider and the three audio buttons and drops the audio controller. They
     * stay children of the container until dispose calls removeAll; the caption button and right
     * divider are left for dispose.
     */
    public void releaseButtons () {
        if (dividerLeft != null) {
            dividerLeft.dispose ();
            dividerLeft = null;
        }
        if (noteButton != null) {
            noteButton.dispose ();
            noteButton = null;
        }
        if (autoAdvanceButton != null) {
            autoAdvanceButton.dispose ();
            autoAdvanceButton = null;
        }
        if (navButton != null) {
            navButton.dispose ();
            navButton = null;
        }
        if (audioController != null) {
            audioController = null;
        }
    }

    /**
     * Unregisters first, then releases the audio controls, the caption button and the right
     * divider. Last, it removes all children and drops the bar and navigator references.
     */
    public void dispose () {
        PlayerContext.getInstance ().unregister (this);

        releaseButtons ();

        if (captionButton != null) {
            captionButton.dispose ();
            captionButton = null;
        }
        if (dividerRight != null) {
            dividerRight.dispose ();
            dividerRight = null;
        }
        this.removeAll ();
        this.navigationBar = null;
        this.playerState = null;
    }

    /**
     * Both add overloads disable a component added while the panel is disabled, so children added
     * this way match a disabled panel.
     */
    public Component add (Component comp, int position) {
        if (!this.isEnabled ()) {
            comp.setEnabled (false);
        }
        Component ret = super.add (comp, position);
        return ret;
    }

    public Component add (Component comp) {
        if (!this.isEnabled ()) {
            comp.setEnabled (false);
        }
        Component ret = super.add (comp);
        return ret;
    }

    /**
     * Pushes the new state to every child, tooltips and dividers included. This overrides any
     * per-button enabled state set by initialize.
     */
    public void setEnabled (boolean val) {
        super.setEnabled (val);
        for (int i = 0; i < getComponentCount (); i++) {
            Component comp = getComponent (i);
            comp.setEnabled (val);
        }
    }

    public void setAutoAdvanceSelected (boolean b) {
        if (autoAdvanceButton == null) { return; }
        autoAdvanceButton.setFocused (b);
    }

    public void setAutoAdvanceEnabled (boolean b) {
        if (autoAdvanceButton == null) { return; }
        autoAdvanceButton.setEnabled (b);
    }

    /**
     * Active means the auto-advance button is both enabled and toggled; false when it was never
     * created.
     */
    public boolean isAutoAdvanceActive () {
        if (autoAdvanceButton == null) { return false; }
        return autoAdvanceButton.isEnabled () && autoAdvanceButton.isToggled ();

    }

    public boolean isAutoAdvanceSelected () {
        if (autoAdvanceButton == null) { return false; }
        return autoAdvanceButton.isToggled ();
    }

    public boolean isAutoAdvanceEnabled () {
        if (autoAdvanceButton == null) { return false; }
        return autoAdvanceButton.isEnabled ();
    }

    /**
     * Needs noteButton and navButton, which exist only after initialize has run with audio
     * enabled.
     */
    public void setActive (boolean b) {
        noteButton.setEnabled (b);
        navButton.setEnabled (b);
    }

    /**
     * Moves the left divider to the configured x (0 by default), keeping its y and size.
     * initialize calls it when there is no auto-advance button.
     */
    private void positionDividerLeft () {
        if (dividerLeft != null) {
            Rectangle bounds = dividerLeft.getBounds ();
            int x = PlayerContext.getInstance ().getInt ("M_8x6AudioDividerLeftX_alt", 0);
            dividerLeft.setBounds (x, bounds.y, bounds.width, bounds.height);
        }
    }

    /**
     * The left divider shows when val is true and the right one when val is false; neither shows
     * while navigation is hidden. Example: val true with navigation shown gives the left divider
     * visible and the right one hidden.
     */
    private void setDividersVisible (boolean val) {

        boolean noNav = Settings.getInstance().isNavigationHidden();
        if (dividerLeft != null) {
            dividerLeft.setVisible (val && !noNav);
        }
        if (dividerRight != null) {
            dividerRight.setVisible (!val && !noNav);

        }

    }

    public void initialize () {
        // The controller reference is set even when audio is disabled; the early return then
        // leaves every audio button and the left divider null.
        audioController = NavigationAudioController.getInstance ();
        if (!Settings.getInstance ().isAudioEnabled ()) { return; }

        dividerLeft = CourseUtil.loadCourseImage ("AudioDividerLeft");
        if (dividerLeft != null) {
            add (dividerLeft);
            // Added hidden; setDividersVisible shows it later.
            dividerLeft.setVisible (false);
        }

        noteButton = new PlayAudioButton (this);
        noteButton.setVisible (true);
        noteButton.setMnemonic (KeyEvent.VK_I, true, true);
        noteButton.setOverrideModalDialog (true);
        noteButton.setFocusHighlightEnabled (true);
        audioController.addObserver (noteButton);

        if (!Settings.getInstance ().isAutoAdvanceHidden () && Settings.getInstance ().isAutoAdvanceAllowed ()) {
            autoAdvanceButton = new AutoAdvanceToggle ("AutoAdvanceButton");
            autoAdvanceButton.setFocusHighlightEnabled (true);
            autoAdvanceButton.setMnemonic (KeyEvent.VK_A, false, true, true);
            autoAdvanceButton.setOverrideModalDialog (true);
            // setFocused(true) is the same call setAutoAdvanceSelected makes, so the button starts
            // selected.
            autoAdvanceButton.setFocused (true);
            // Enabled only when audio is active, auto-advance is allowed and the panel itself is
            // enabled. The toggle button below follows the same rule with the audio-toggle
            // setting.
            if (NavigationAudioController.isAudioActive () && Settings.getInstance ().isAutoAdvanceAllowed ()
                && isEnabled ()) {
                autoAdvanceButton.setEnabled (true);
            } else {
                autoAdvanceButton.setEnabled (false);
            }
        } else {

            positionDividerLeft ();
        }

        navButton = new ToggleAudioButton (this);
        navButton.setFocusHighlightEnabled (true);
        navButton.setMnemonic (KeyEvent.VK_G, true, true);
        navButton.setOverrideModalDialog (true);
        audioController.addObserver (navButton);

        if (NavigationAudioController.isAudioActive () && Settings.getInstance ().isAudioToggleAllowed ()
            && isEnabled ()) {
            navButton.setEnabled (true);
        } else {
            navButton.setEnabled (false);
        }
        // Registered last, after both observer buttons exist.
        audioController.addListener (this);

    }

    /**
     * With alternate navigation on, initialize is skipped and only the caption button and its
     * tooltip are added.
     */
    public void buildButtons () {
        ButtonFilteredItemFactory.getInstance ();
        ImageItem referenceImage = null;
        Component navigationBarButtons[] = null;
        boolean doListener = false;

        if (PlayerContext.getInstance ().isAccessibilityEnabled ()
            && Settings.getInstance ().getBoolean ("SECTION_508_MODE")) {
            doListener = true;
        }

        // Created disabled; onNavigationChanged keeps it disabled and only changes its visibility.
        captionButton = ToggleButtonFilteredItemFactory.getInstance ().create (
            new Object[] {"CaptionButton", null, "Caption Button",
                new Boolean (false)}, KeyEvent.VK_C, false, true, true);
        captionButton.setEnabled (false);
        captionButton.setFocusHighlightEnabled (true);

        if (!Settings.getInstance ().isAlternateNavigation ()) {
            this.initialize ();
        }

        if (noteButton != null) {
            this.add (noteButton);
        }
        if (autoAdvanceButton != null) {
            this.add (autoAdvanceButton);
        }
        if (navButton != null) {
            this.add (navButton);
        }
        if (captionButton != null) {
            this.add (captionButton);
        }

        // glow images go to the back of the z-order, except the caption button's
        if (noteButton != null) {
            this.add ((Component) noteButton.getTooltip (), 0);
        }
        if (autoAdvanceButton != null) {
            this.add ((Component) autoAdvanceButton.getTooltip (), 0);
        }
        if (navButton != null) {
            this.add ((Component) navButton.getTooltip (), 0);
        }
        if (captionButton != null) {
            this.add ((Component) captionButton.getTooltip ());
        }

        // navigationBar must be the non-null panel passed to the constructor.
        navigationBar.initialized = true;
    }

    /**
     * Shows or hides the play and toggle buttons together; the dividers follow only when the
     * toggle button exists.
     */
    public void setShown (boolean b) {
        if (b) {
            if (noteButton != null) {
                noteButton.setVisible (true);
            }
            if (navButton != null) {
                navButton.setVisible (true);
                this.setDividersVisible (true);
            }
        } else {
            if (noteButton != null) {
                noteButton.setVisible (false);
            }
            if (navButton != null) {
                navButton.setVisible (false);
                this.setDividersVisible (false);
            }
        }
    }

    /**
     * Shows or hides only the auto-advance button. On hide, the dividers are hidden only when
     * neither other audio button exists.
     */
    public void setAvailable (boolean b) {

        if (b) {
            if (autoAdvanceButton != null) {
                autoAdvanceButton.setVisible (true);
                this.setDividersVisible (true);
            }
        } else {
            if (autoAdvanceButton != null) {
                autoAdvanceButton.setVisible (false);

                if (navButton == null && noteButton == null) {
                    this.setDividersVisible (false);
                }
            }
        }

    }

    public boolean isShown () {
        if (navButton != null && navButton.isVisible ()) { return true; }
        return false;
    }

    /**
     * Each navigation disables the caption button and shows it unless the current mode is 3, 4, 5
     * or 6.
     */
    public synchronized void onNavigationChanged (NavigationState state,
            int newNav) {
        if (captionButton != null) {
            captionButton.setEnabled (false);
            int currentMode = NavigationState.getCurrentMode ();

            if (currentMode != 3
                && currentMode != 4
                && currentMode != 5
                && currentMode != 6) {
                captionButton.setVisible (true);
            } else {
                captionButton.setVisible (false);
            }

        }

    }

    public NavigationRightPanel (NavigationBarPanel nb, CourseNavigator ps) {
        super ();
        this.navigationBar = nb;
        this.playerState = ps;
        // With a null layout, each child is placed by its own bounds.
        this.setLayout (null);
        // May be null; the bounds are then left as they are and getPreferredSize falls back to the
        // container default.
        this.preferredBounds = PlayerContext.getInstance ().getRectangle ("NavRightPanel");

        if (preferredBounds != null) {
            this.setBounds (preferredBounds);
        }
        PlayerAppletContext _context = (PlayerAppletContext) PlayerContext
            .getInstance ();
        _context.isVisibleEnabled ("NavRightPanel");
        ColorUtil.applyColors (this, false);

        PlayerContext.getInstance ().register (this);
    }

}
