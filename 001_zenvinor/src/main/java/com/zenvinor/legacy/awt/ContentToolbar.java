/*
 * Builds a toolbar of image buttons and toggle buttons from configured bounds and insets, and
 * turns clicks into JavaScript calls in the player page. addItem, insertItem and replaceItem look
 * items up by name in the inherited itemsByName map and create them on first use, so a repeated
 * call only updates enabled and visible state. replaceItem also records a label-to-command pair in
 * buttons, which runCommand reads. The caption set by setCaption goes in front of every command
 * sent, and dispose empties and drops the command table.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Hashtable;

public class ContentToolbar extends AbstractItemPanel {
    /**
     * Shared by all toolbars, not per instance; dispose sets it back to false.
     */
    private static boolean updating = false;
    Insets insets;
    /**
     * Holds label-to-command pairs from replaceItem; it is null until the constructor ends and
     * again after dispose, so replaceItem and runCommand must not run then.
     */
    private Hashtable buttons;
    /**
     * Goes in front of every JavaScript command, so a prefix "tb." and a command "save()" send
     * "tb.save()".
     */
    private String namePrefix = "";

    static String getNamePrefixOf(ContentToolbar toolbar) {
        return toolbar.namePrefix;
    }

    static boolean isUpdating() {
        return updating;
    }

    static boolean setUpdating(boolean flag) {
        updating = flag;
        return flag;
    }

    public String getCommandPrefix() {
        return namePrefix;
    }

    public String getTitle() {
        return null;
    }

    public static void setUpdatingFlag(boolean flag) {
        updating = flag;
    }

    /**
     * In full-width or wide-screen mode the configured width is replaced by the screen width,
     * while x, y and height stay as configured.
     */
    private void applyBounds(Rectangle bounds) {
        if (Settings.getInstance().isFullWidth() || Settings.getInstance().isWideScreen()) {
            bounds.width = PlayerContext.getInstance().getScreenWidth();
        }
        setBounds(bounds);
    }

    /**
     * The name is used as a key in buttons, which replaceItem fills by label; a name with no entry
     * appends the text null after the prefix.
     */
    public void runCommand(String name) {
        String command = (String) buttons.get(name);
        PlayerContext.getInstance().callJavaScript(new StringBuffer()
                .append(namePrefix).append(command).toString());
    }

    @Override
    public Dimension getPreferredSize() {
        return PlayerContext.getInstance().getDimension("ContentToolbarTop");
    }

    /**
     * The toggle's listener sends key as its command; a mnemonic of -1 means no keyboard shortcut,
     * otherwise the shortcut reaches the same listener as a click.
     */
    private ImageToggleItem createToggleButton(String name, String label, String key, int mnemonic) {
        String commandKey = key;
        Object unused = null;
        ImageToggleItem toggleButton = ResizableToggleButtonFactory.getInstance()
                .createToggleButton(new Object[]{
                        label, null, name
                }, name);
        PrefixedActionListener listener = new PrefixedActionListener(this, commandKey);
        toggleButton.registerListener(listener);
        if (mnemonic != -1) {
            toggleButton.setMnemonic(mnemonic, true, true);
            ButtonItem.addButtonAndListenerForKeyAcceleration(toggleButton, listener);
        }
        super.itemsByName.put(name, toggleButton);
        add(toggleButton);
        return toggleButton;
    }

    /**
     * The label becomes the listener's command key; a mnemonic of -1 leaves the button without a
     * keyboard shortcut.
     */
    private ImageButton createButton(String name, String label, String key, int mnemonic) {
        String commandKey = label;
        Object unused = null;
        ImageButton button = ResizableButtonFactory.getInstance()
                .createButton(new Object[]{
                        commandKey, null, name
                });
        ToolbarButtonListener listener = new ToolbarButtonListener(this, commandKey);
        button.registerListener(listener);
        if (mnemonic != -1) {
            button.setMnemonic(mnemonic, true, true);
            ButtonItem.addButtonAndListenerForKeyAcceleration(button, listener);
        }
        super.itemsByName.put(name, button);
        add(button);
        return button;
    }

    public void setItemEnabled(String name, boolean enabled) {
    }

    public void setItemState(String name, boolean enabled, boolean visible) {
    }

    public void setItemVisible(String name, boolean visible) {
    }

    /**
     * Creates an ImageButton only when the name is not yet mapped, then sets enabled either way; a
     * name mapped to another item type makes the cast throw ClassCastException.
     */
    public void addItem(String name, String label, String command, boolean enabled, int mnemonic) {
        ButtonFilteredItem item = (ImageButton) super.itemsByName.get(name);
        if (item == null) {
            item = createButton(name, label, command, mnemonic);
        }
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    /**
     * A new toggle is shown or hidden at once and, for the KybdAltButton label, its label takes
     * the normal foreground color; after that every call enables the item and applies visible.
     */
    public void insertItem(String name, String label, String command, boolean visible, int mnemonic) {
        ButtonFilteredItem item = (ImageToggleItem) super.itemsByName.get(name);
        if (item == null) {
            item = createToggleButton(name, label, command, mnemonic);
            if (item != null) {
                item.setVisible(visible);
                if (label.equals("KybdAltButton")) {
                    item.labelItem.setPainterColor(item.getNormalForeground());
                }
            }
        }
        if (item != null) {
            item.setEnabled(true);
            item.setVisible(visible);
        }
    }

    public void replaceItem(String name, String label, String command, boolean visible, int mnemonic) {
        ButtonFilteredItem item;
        // This label gets no stored command and no button unless the settings turn the feature on.
        if ("UaeTakeIncompleteFailedPartsButton".equals(label)) {
            if (!Settings.isIncompleteFailedPartsEnabled()) {
                return;
            }
        }
        // A null label or command stores nothing, but the button is still created and shown.
        if (label != null && command != null) {
            buttons.put(label, command);
        }
        item = (ImageButton) super.itemsByName.get(name);
        if (item == null) {
            item = createButton(name, label, command, mnemonic);
        }
        if (item != null) {
            item.setEnabled(true);
            item.setVisible(visible);
        }
    }

    public String getCaption() {
        return namePrefix;
    }

    public void setCaption(String caption) {
        namePrefix = caption;
    }

    @Override
    public void dispose() {
        if (buttons != null) {
            buttons.clear();
            buttons = null;
        }
        removeAll();
        updating = false;
    }

    /**
     * Hides the toolbar while each visible child is hidden and disabled, then restores the
     * toolbar's own earlier visibility; children that were already hidden are left as they were.
     */
    public void refresh() {
        boolean visible = isVisible();
        setVisible(false);
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i).isVisible()) {
                getComponent(i).setVisible(false);
                getComponent(i).setEnabled(false);
            }
        }
        setVisible(visible);
    }

    public Object getItem(String name) {
        return super.itemsByName.get(name);
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    /**
     * Insets and bounds come from player configuration keys; the layout runs once here before any
     * buttons exist, and the command table is created only after that.
     */
    public ContentToolbar() {
        buttons = null;
        insets = null;
        int insetX = PlayerContext.getInstance().getInt("ContentToolbar_INSET_X");
        int insetY = PlayerContext.getInstance().getInt("ContentToolbar_INSET_Y");
        setInsets(new Insets(insetY, insetX, insetY, insetX));
        applyBounds(PlayerContext.getInstance().getRectangle("ContentToolbarTop"));
        getLayout().layoutContainer(this);
        buttons = new Hashtable();
        ColorUtil.applyColors(this, false);
    }
}
