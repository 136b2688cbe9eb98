/*
 * Handles a content-toolbar toggle click: unless painting is suppressed, it flips the toggle and
 * sends the toolbar's current caption prefix followed by its fixed key as a JavaScript call.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrefixedActionListener implements ActionListener {
    private final ContentToolbar owner;
    private final String key;

    public void actionPerformed(ActionEvent event) {
        // The event source must be an ImageToggleItem, or the cast throws; the prefix is read at
        // click time, so a later setCaption changes what is sent.
        if (!OffscreenImageContainer.suppressPaint) {
            ((ImageToggleItem) event.getSource()).toggle();
            PlayerContext.getInstance().callJavaScript(new StringBuffer().append(ContentToolbar.getNamePrefixOf(owner)).append(key).toString());
        }
    }

    PrefixedActionListener(ContentToolbar owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
