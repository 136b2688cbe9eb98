/*
 * Toggles a shared resources panel from the navigation toolbox. Selecting puts the tick mark on
 * this button, builds the panel on first use, refreshes its items and makes it the displayed
 * container with modalPanelShown set; deselecting clears the display and the tick mark and takes
 * focus back. The panel, object factory and on/off labels are static, so every instance shares
 * them and dispose frees them. Clicks run a BackClickTask under LockUiTask, wait briefly for
 * painting to settle and, when toggled on, start a delayed focus request.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.resources.ResourcesContainer;
import com.zenvinor.legacy.awt.resources.ResourcesContainerFactory;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ObjectFactory;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public class ResourcesToolboxButton extends ToolboxButton implements ActionListener 
{   
    protected OverrideModalAction focusRequest = null;
    protected static ObjectFactory objectFactory = null;    
    
    /**
     * Created lazily by getResourcesPanel; dispose resets it to null so the next call builds a new
     * one.
     */
    protected static ResourcesContainer resourcesPanel = null;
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

        // dispose resources panel
        if (resourcesPanel != null)
        {
            resourcesPanel.dispose();
        }
        resourcesPanel = null;

        // dispose the object factory
        if (objectFactory != null)
        {
            objectFactory.release();
            objectFactory = null;
        }

        // clear current delayed focus request
        if (focusRequest != null)
        {
            focusRequest.cancel();
            focusRequest = null;
        }

        // dispose the container factory
        ResourcesContainerFactory.reset();
    }

    public void setFocused(boolean hasFoc)
    {
        super.setFocused(hasFoc);

        // The label runs opposite to focus: unfocused shows the on label, focused shows the off
        // label.
        if (!hasFoc)
        {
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

            // show resources panel
            ResourcesContainer resourcesPanel = getResourcesPanel();
            // The local shadows the static field but holds the same panel that getResourcesPanel
            // returns.
            resourcesPanel.setPlayerPanel(this);

            // update panel items
            resourcesPanel.updateItems();

            // display the resources list
            OffscreenImageContainer.modalPanelShown = true;
            PlayerController.getInstance().setDisplayedContainer(resourcesPanel);

        }
    }


    public static ResourcesContainer getResourcesPanel()
    {
        if (resourcesPanel == null)
        {
            resourcesPanel = ResourcesContainerFactory.getInstance().createContainer();
            // Full screen width by the ResourcesContainer height, with the height replaced by
            // M_8x6ResourcesContainerE3_HEIGHT under the 8x6 menu setting; bounds are set and laid
            // out before init.
            Rectangle bounds = new Rectangle(0, 0, PlayerContext.getInstance().getScreenWidth(), PlayerContext.getInstance().getHeight("ResourcesContainer"));
            
            // Check for Menu 8x6 
            if ( Settings.getInstance().isMenu8x6() )
            {
                bounds.height = PlayerContext.getInstance().getInt("M_8x6ResourcesContainerE3_HEIGHT");
            }

            resourcesPanel.setBounds(bounds);
            resourcesPanel.layoutBounds(bounds);
            resourcesPanel.init();
        }
        return resourcesPanel;
    }


    public static boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        // Called first so the static field is filled before the key is handed to the panel.
        getResourcesPanel();
        return resourcesPanel.handleKey(keyEvent);
    }


    public void actionPerformed(ActionEvent e)
    {
        // When not toggled, the modal override is cleared on both button and panel, and update
        // refreshes the enabled state before the click task runs.
        if (!isToggled())
        {
            this.setOverrideModalDialog(false);

            // update navigation bar panels
            update((NavigationState) null);

            resourcesPanel.setModalOverride(false);
        }

        // if not ready to take input ignore click
        if (OffscreenImageContainer.suppressPaint)
        {
            return;
        }

        // run the click task with the UI locked
        LockUiTask.lock(new BackClickTask(this), false).start();

        {
            // wait for any paints in progress to complete
            int countdown = 20;
            // Polls every 100 ms; the countdown from 20 stops it after 21 sleeps, about 2.1
            // seconds.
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
                // Create delayed focus request.
                if ( objectFactory == null ) objectFactory = new ObjectFactory();
                // The factory is made once and kept static; the request targets this button and
                // starts after a 100 ms delay.
                focusRequest = (OverrideModalAction)objectFactory.create("com.zenvinor.legacy.awt.OverrideModalAction", "FocusRequest", 5);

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
        // Before content or a menu is loaded nothing changes, so the button stays disabled as the
        // constructor left it; afterwards it is enabled only when the panel has an enabled child.
        if (PlayerContext.getInstance().isContentLoaded() || PlayerContext.getInstance().isMenuLoaded())
        {
            getResourcesPanel();    // ensure resource panel is created
            setEnabled(resourcesPanel.hasEnabledChild());
        }
    }



    public ResourcesToolboxButton()
    {
        super("ResourcesToolboxButton");
        // The labels are read before setFocused(false) so that it can show the on label.
        onLabel = PlayerContext.getInstance().getString("M_ResourcesToolboxOn");
        offLabel = PlayerContext.getInstance().getString("M_ResourcesToolboxOff");
        this.registerListener(this);
        this.setEnabled(false);
        this.setFocused(false);
        this.setOverrideModalDialog(true);
        this.setMnemonic(KeyEvent.VK_R, false, true, true);
        pageTitle = "Resources Toolbox Button";
    }
}
