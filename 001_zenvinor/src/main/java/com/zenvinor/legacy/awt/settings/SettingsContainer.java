package com.zenvinor.legacy.awt.settings;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.legacy.awt.ButtonFilteredItemFactory;
import com.zenvinor.legacy.awt.ButtonItem;
import com.zenvinor.legacy.awt.ImageButton;
import com.zenvinor.legacy.awt.LockUiTask;
import com.zenvinor.legacy.awt.PageView;
import com.zenvinor.legacy.awt.ResizableButtonFactory;
import com.zenvinor.legacy.awt.SettingsToolboxButton;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Creates the panel with items for change in settings. </p>
 */

public class SettingsContainer
    extends PageView
    implements FocusListener, ActionListener, NavigationListener, KeyboardHandler, EngineConstants
{

    ImageButton cancelButton;
    ImageButton okButton;

    SettingsItem keyboardItem;

    // if null, animation settings item is not rendered
    SettingsItem animationsItem;
    /**
     * Always created by buildItems(). saveSettings() and requestFocus() use it without a null
     * check.
     */
    SettingsItem highContrastItem;
    Rectangle bounds;
    protected SettingsToolboxButton triggerButton;
    protected ButtonFilteredItem closeButton;
    protected PlayerController playerController = null;

    /**
     * closeDialog when the close button is pressed.
     */

    protected void closeDialog()
    {
        // Closing works by releasing the toggled trigger button. Nothing happens when the button
        // is missing or not toggled.
        if (triggerButton != null && triggerButton.isToggled())
        {
            // While painting is allowed, the release runs as a LockUiTask through
            // DeferredButtonClick. When painting is suppressed, the same three steps run directly
            // here.
            if (!OffscreenImageContainer.suppressPaint)
            {
                LockUiTask task = LockUiTask.lock(new DeferredButtonClick(this), false);
                task.start();
            }

            else
            {
                triggerButton.buttonClicked();

                triggerButton.onSelectionChanged(triggerButton.isToggled());

                triggerButton.requestFocus();
            }
        }
    }

    /**
     * Release the items, buttons and references held by this container.
     */

    public void releaseResources()
    {
        // References are dropped and items disposed first. removeAll() runs last so the disposed
        // items are also detached.
        controller = null;
        bounds = null;
        triggerButton = null;
        okButton = null;
        cancelButton = null;
        closeButton = null;
        if (highContrastItem != null)
        {
            highContrastItem.dispose();
            highContrastItem = null;
        }

        if (animationsItem != null)
        {
            animationsItem.dispose();
            animationsItem = null;
        }

        if (keyboardItem != null)
        {
            keyboardItem.dispose();
            keyboardItem = null;
        }

        this.removeAll();
    }

   /**
    * Release any resources allocated by this control
    * we override so we can null things in the proper order
    */
    public void dispose()
    {
      // releaseResources() must run before super.dispose(). The focus listener added in init() is
      // removed afterwards.
      releaseResources();
      super.dispose();
        this.removeFocusListener(this);

    }

    /**
     * Paint a horizontal divider line along the top edge of the container.
     * @param g the graphic context to create images
     */
    public void paintDivider(Graphics g)
    {
        super.paintDivider(g);

        g.setColor(PlayerContext.getInstance().getColor("ResourcesContainerDivider"));

        g.drawLine(0, 0, getBounds().width, 0);
    }

    // OK saves, Cancel restores; either closes the dialog
    public void actionPerformed(ActionEvent event)
    {
        // Events from any other source return here, so only OK and Cancel close the dialog.
        if (event.getSource() == okButton)
        {
            saveSettings();
        }
        else if (event.getSource() == cancelButton)
        {
            loadSettings();
        }
        else
        {
            return;
        }

        this.closeDialog();
    }

    /**
     * The settings container can always be closed.
     */
    public boolean canClose()
    {
        return (true);
    }

    private void applySection508Mode(boolean isMode508)
    {
      // The value is stored before the context refreshes, so the refresh sees the new mode.
      Settings.getInstance().setSection508Mode(isMode508);

      if(PlayerContext.getInstance() != null)
      {
        PlayerContext.getInstance().refreshSection508Mode();
      }


    }

    public void saveSettings()
    {
        // The old value is read before the put, so the refresh runs only when the mode actually
        // changes.
        boolean oldHighContrastOn = Settings.getInstance().isHighContrastMode();

        Settings.getInstance().put("HIGH_CONTRAST_MODE", String.valueOf(highContrastItem.isChecked()));

        // retrieve the current mode
        boolean newHighContrastOn = Settings.getInstance().isHighContrastMode();

        // if different, apply the new mode
        if (newHighContrastOn != oldHighContrastOn)
        {
            PlayerContext.getInstance().refreshHighContrastMode();
        }


       if (animationsItem != null)
        {
          // only apply the animation setting when it differs from the stored one
          if (!Settings.getInstance().getProperty("DISABLE_ANIMATION").equalsIgnoreCase(String.valueOf(animationsItem.isChecked())))
          {
            PlayerContext.getInstance().setAnimationDisabled(animationsItem.isChecked());
          }
        }

        // Applied on every save, whether or not the value changed.
        applySection508Mode(keyboardItem.isChecked());
    }

    // restore the check boxes from the stored settings
    public void loadSettings()
    {
        if (highContrastItem != null)
        {
            highContrastItem.setVisible(true);
            highContrastItem.setEnabled(true);

            // new Boolean(String) is true only for "true" in any letter case. A missing entry
            // gives false.
            Boolean b = new Boolean((String)Settings.getInstance().getProperty("HIGH_CONTRAST_MODE"));
            boolean booleanValue = (b != null) ? b.booleanValue() : false;
            highContrastItem.setChecked(booleanValue);
        }

        if(animationsItem != null)
        {
            if (animationsItem != null)
            {
                animationsItem.setVisible(true);
                animationsItem.setEnabled(true);

                Boolean b = new Boolean((String)Settings.getInstance().getProperty("DISABLE_ANIMATION"));
                boolean booleanValue = (b != null) ? b.booleanValue() : false;
                animationsItem.setChecked(booleanValue);
            }
        }

        if(keyboardItem != null)
        {
            if (keyboardItem != null)
            {
                keyboardItem.setVisible(true);
                keyboardItem.setEnabled(true);
                // Read through isAccessibleMode() (SECTION_508_MODE), matching applySection508Mode() in
                // saveSettings().
                keyboardItem.setChecked(Settings.getInstance().isAccessibleMode());
            }
        }
    }

    /**
     * Build the Item that prompts the user to change this settings.
     */
    public void buildSettingsLabel()
    {
        // build the label item
        TextItem w = new TextItem("SettingsLabel");

        // add the leading bold
        String temp = "|b ";
        temp += PlayerContext.getString("M_SettingsButtonToolTip");
        w.setFormattedText(temp);
        // The label is left out of focus traversal so Tab moves only between the check boxes and
        // buttons.
        w.setFocusTraversable(false);
        add(w);
    }

    /**
     * Build the Ok and Cancel Item that prompts the user to change this settings.
     */
    private void buildOkCancelButtons(int nextY)
    {
        Object[] args = new Object[] { "SettingsOKCancelButton", null, "OK Button"
        };
        okButton = ResizableButtonFactory.getInstance().createButton(args);

        okButton.setLabel(PlayerContext.getString("M_DialogOK"), true);
        okButton.setLayoutPending(true);
        OkButtonListener okButtonListener = new OkButtonListener(this);
        okButton.addActionListener(okButtonListener);
        // Content focus is switched off while the mnemonic and accelerator are registered, then
        // switched back on.
        okButton.setContentFocusAllowed(false);
        okButton.setMnemonic(KeyEvent.VK_S, true, true);
        ButtonItem.addButtonAndListenerForKeyAcceleration(okButton, okButtonListener);
        okButton.setContentFocusAllowed(true);
        okButton.setOverrideModalDialog(true);
        okButton.setShowBorder(true);
        // OK sits at x 200 and Cancel at x 300. Both use the y passed in from buildItems().
        okButton.setLocation(200, nextY);
        add(okButton);

        args = new Object[] { "SettingsOKCancelButton", null, "Cancel Button"
        };

        cancelButton = ResizableButtonFactory.getInstance().createButton(args);
        cancelButton.setLabel(PlayerContext.getString("M_DialogCancel"), true);
        cancelButton.setLayoutPending(true);
        CancelButtonListener cancelButtonListener = new CancelButtonListener(this);
        cancelButton.addActionListener(cancelButtonListener);
        cancelButton.setContentFocusAllowed(false);
        cancelButton.setMnemonic(KeyEvent.VK_C, true, true);
        ButtonItem.addButtonAndListenerForKeyAcceleration(cancelButton, cancelButtonListener);
        cancelButton.setContentFocusAllowed(true);
        cancelButton.setOverrideModalDialog(true);
        cancelButton.setShowBorder(true);
        cancelButton.setLocation(300, nextY);
        add(cancelButton);
    }

    /**
     * Build the settings items.
     */
    protected void buildItems()
    {
        // the items are absolutely positioned: x comes from
        // M_8x6SettingsLabel_WIDTH, and y advances by each item's height plus padding
        int y = 20;
        int x = PlayerContext.getInt("M_8x6SettingsLabel_WIDTH", 100);    // x value

        // gap between items
        int padding = 5;

        // Only this item gets a ForwardTabListener and ColorUtil colors.
        highContrastItem = SettingsItem.create("SettingsItem", "High Contrast checkbox", new Boolean(true));
        ColorUtil.applyColors(highContrastItem);
        highContrastItem.addKeyListener(new ForwardTabListener(this));
        // The label is set before the height is read for the next y.
        highContrastItem.setLayoutPending(true);

        // build the label item
        highContrastItem.setLabelText(PlayerContext.getString("M_508RunPlayerWithHiColor"), true);

        // set the x y position, the height can be derived from the ui item.
        highContrastItem.setLocation(x,y);
        // set the y value of the next control
        y += highContrastItem.getBounds().height + padding;

        add(highContrastItem);

        // When the setting is hidden, animationsItem stays null and the keyboard item moves up
        // into its place.
        if(!Settings.getInstance().isAnimationSettingHidden())
        {
            animationsItem = SettingsItem.create("SettingsItem", "Animations Off checkbox", new Boolean(true));
            animationsItem.setLayoutPending(true);

            // build the label item
            animationsItem.setLabelText(PlayerContext.getString("M_508RunPlayerWithoutAnimations"), true);

            // set the x y position, the height can be derived from the ui item.
            animationsItem.setLocation(x,y);
            // set the y value of the next control
            y += animationsItem.getBounds().height + padding;
            add(animationsItem);
        }


      keyboardItem = SettingsItem.create("SettingsItem", "Enhanced Keyboard checkbox", new Boolean(true));
      keyboardItem.setLayoutPending(true);
       // build the label item
      keyboardItem.setLabelText(PlayerContext.getString("M_508RunPlayerWithKeyboardAccessibility"), true);
      keyboardItem.setLocation(x,y);
      // set the y value of the next control
      y += keyboardItem.getBounds().height + padding;
      add(keyboardItem);

        // For example, with items 20 pixels high, the rows are at y 20, 45 and 70, and the buttons
        // at 95. With the animation item hidden, the buttons are at 70.
        buildOkCancelButtons(y);
    }

    /**
     * creates and initializes the closeButton.
     */
    protected void buildCloseButton()
    {
        closeButton = ButtonFilteredItemFactory.getInstance().create(new Object[] {"CloseSettingsButton",
                                                                     new CloseButtonListener(this), "Dialog close Button",
                                                                     new Boolean(true)
        });

        closeButton.addKeyListener(new BackTabListener(this));

        ColorUtil.applyColors(closeButton);

        closeButton.setContentFocusAllowed(false);

        closeButton.setEnabled(true);
        closeButton.setOverrideModalDialog(true);

        // bounds is set only by layoutBounds(). Before that, the button keeps its own location.
        // For example, bounds x 0 and width 600 with a button at x 10 and width 30 give x 560.
        if (bounds != null)
        {
            Rectangle b = closeButton.getBounds();
            int x = bounds.x + bounds.width - b.width - b.x;
            closeButton.setLocation(x, b.y);
        }

        add(closeButton);
    }

    /**
     * get the text of this settingsContainer for 508 screen readers.
     * @return String
     */
    public String getSettingsText()
    {
        // Always null here. The subclass AccessibleSettingsContainer builds the text from its check boxes.
        return null;
    }

    /** Define the bounding rectangle for this container
     * @param bounds the new bounds for the container
     */
    public void layoutBounds(Rectangle bounds)
    {
        // Moves the top down by one pixel. For example, (0, 50, 600, 200) becomes (0, 51, 600,
        // 199).
        this.bounds = new Rectangle(bounds.x, bounds.y + 1, bounds.width, bounds.height - 1);
    }

    /**
     * set the toggle button
     * @param b - the triger button to toggle back
     */
    public void setTriggerButton(SettingsToolboxButton b)
    {
        triggerButton = b;
    }

    /** Request the focus for the first item on the list */
    public void requestFocus()
    {
        // Focus requested for the container is passed on to the first check box.
        highContrastItem.requestFocus();
    }

    public void focusGained(FocusEvent e)
    {
        highContrastItem.requestFocus();
    }

    /** Focus lost event
     * @param e - focus event
     */
    public void focusLost(FocusEvent e)
    {
    }

    /**
     * Initialize the container: builds the label, the settings items
     * and the close button.
     */

    public void init()
    {
        // Items are built before the close button, and colors are applied once all children exist.
        // The focus listener is added last.
        controller = PlayerController.getInstance();
        setTitleKey("SettingsContainer");
        buildSettingsLabel();
        buildItems();
        buildCloseButton();
        ColorUtil.applyColors(this);

        addFocusListener(this);
    }

    /**
     * default constructor
     */
    public SettingsContainer()
    {
        super();
        highContrastItem = null;
        animationsItem = null;
        keyboardItem = null;
        okButton = null;
        cancelButton = null;
        playerController = PlayerController.getInstance();
    }
}
