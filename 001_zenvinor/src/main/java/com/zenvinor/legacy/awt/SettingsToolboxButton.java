/*
 * Opens and closes a shared settings panel from the navigation toolbox. Selecting places the tick
 * mark, builds the panel on first use, reloads its current settings and displays it with
 * modalPanelShown set; deselecting hides it, clears the tick mark and takes focus back. The panel,
 * object factory and labels are static and shared by every instance, and dispose frees them.
 * Clicks run a ButtonClickTask under LockUiTask, wait briefly for painting to settle and, when
 * toggled on, start a delayed FocusRequest.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.settings.SettingsContainer;
import com.zenvinor.legacy.awt.settings.SettingsContainerFactory;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ObjectFactory;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public class SettingsToolboxButton extends ToolboxButton implements ActionListener 
{   
    protected FocusRequest focusRequest = null;
    protected static ObjectFactory objectFactory = null;    
    
    /**
     * Created lazily by getSettingsPanel; dispose resets it to null so a fresh panel is built next
     * time.
     */
    protected static SettingsContainer settingsPanel = null;
    /**
     * Each constructor call overwrites these shared labels.
     */
    static String onLabel = null;
    static String offLabel = null;

    private void showOffLabel()
    {
        setButtonText(offLabel);
    }

    private void showOnLabel()
    {
        setButtonText(onLabel);
    }

    public void dispose()
    {
        super.dispose();

        // dispose panels
        if (settingsPanel != null)
        {
            settingsPanel.dispose();
        }
        settingsPanel = null;

        if (objectFactory != null)
        {
            objectFactory.release();
            objectFactory = null;
        }

        if (focusRequest != null)
        {
            focusRequest.cancel();
            focusRequest = null;
        }

        // dispose the container factory
        SettingsContainerFactory.reset();
    }

    public void setFocused(boolean hasFoc)
    {
        super.setFocused(hasFoc);

        if (!hasFoc)
        {
            // Unfocused shows the on label and focused shows the off label.
            showOnLabel();
        }
        else
        {
            showOffLabel();
        }

        repaintButton();
    }

    public void onSelectionChanged(boolean selected)
    {
        // get the navigation bar
        NavigationBarPanel navigationBarPanel = (NavigationBarPanel)NavigationBarSwitcher.getInstance().getActiveBar();

        // stop any playing audio
        NavigationAudioController.stopClip();

        if (!selected)
        {
            // hide player
            OffscreenImageContainer.modalPanelShown = false;
            PlayerController.getInstance().setDisplayedContainer((Container) null);

            // give the focus back to this button
            this.requestFocus();

            // clear tick mark
            navigationBarPanel.detachTickMark();
        }
        else
        {
            // place tick mark on the toolbox button
            navigationBarPanel.placeTickMark(navigationBarPanel.getAccessPanel(), this);

            // show settings panel
            SettingsContainer settingsPanel = getSettingsPanel();
            // The local refers to the same shared panel that getSettingsPanel returns; setting the
            // trigger before loadSettings links the panel to this button.
            settingsPanel.setTriggerButton(this);

            // update current settings
            settingsPanel.loadSettings();

            // display the settings panel
            OffscreenImageContainer.modalPanelShown = true;
            PlayerController.getInstance().setDisplayedContainer(settingsPanel);

        }
    }


    public static SettingsContainer getSettingsPanel()
    {
        if (settingsPanel == null)
        {
            settingsPanel = SettingsContainerFactory.getInstance().createContainer();
            // Full screen width by the SettingsContainer height; the bounds are applied and laid
            // out before init.
            Rectangle bounds = new Rectangle(0, 0, PlayerContext.getInstance().getScreenWidth(), PlayerContext.getInstance().getHeight("SettingsContainer"));
            settingsPanel.setBounds(bounds);
            settingsPanel.layoutBounds(bounds);
            settingsPanel.init();
        }
        return settingsPanel;
    }


    public void actionPerformed(ActionEvent e)
    {
        // When not toggled, the modal override is cleared and update refreshes the enabled state
        // before the click task runs.
        if (!isToggled())
        {
            this.setOverrideModalDialog(false);

            // update navigation bar panels
            update((NavigationState) null);
        }

        // if not ready to take input ignore click
        if (OffscreenImageContainer.suppressPaint)
        {
            return;
        }

        // run the click task with the UI locked
        LockUiTask.lock(new ButtonClickTask(this), false).start();

        {
            // wait for any paints in progress to complete
            int countdown = 20;
            // Polls every 100 ms while painting is suppressed or the UI is locked; the countdown
            // from 20 caps this at 21 sleeps, about 2.1 seconds.
            while (OffscreenImageContainer.suppressPaint || OffscreenImageContainer.uiLocked)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e2)
                {
                }

                // but don't block navigation indefinitely
                if (countdown-- <= 0)
                    break;                        
            }

            // Create delayed focus request if the panel has been shown.
            if ( isToggled() )
            {
                if ( objectFactory == null ) objectFactory = new ObjectFactory();                
                // The factory is made once and kept static; the request targets this button and
                // fires after a 100 ms delay.
                focusRequest = (FocusRequest)objectFactory.create( "com.zenvinor.legacy.awt.FocusRequest", "FocusRequest", 5 );
                
                // Setup focus request.
                focusRequest.setTarget(this);
                focusRequest.setDelay(100);

                // Focus request to currently displayed child item.
                focusRequest.clear(); // Clear
                focusRequest.start();
            }
        }
    }


    public void update(NavigationState ns)
    {
        // Before content or a menu is loaded the enabled state is left as is; afterwards the
        // button is enabled only when the panel's canClose returns true.
        if (PlayerContext.getInstance().isContentLoaded() || PlayerContext.getInstance().isMenuLoaded())
        {
            getSettingsPanel();    // ensure settings panel is created
            setEnabled(settingsPanel.canClose());
        }
    }



    public SettingsToolboxButton()
    {
        super("SettingsToolboxButton");
        // The labels are read before setFocused(false) so that it can show the on label.
        onLabel = PlayerContext.getInstance().getString("M_SettingsToolboxOn");
        offLabel = PlayerContext.getInstance().getString("M_SettingsToolboxOff");
        this.registerListener(this);
        this.setEnabled(false);
        this.setFocused(false);
        this.setOverrideModalDialog(true);
        this.setMnemonic(KeyEvent.VK_S, false, true, true);
        pageTitle = "Settings Toolbox Button";
    }
}
