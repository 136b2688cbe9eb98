/*
 * Forwards text inserts, text removals and size changes of one AutoSizeTextArea to
 * AutoSizeTextArea.relayout. That call marks the area's line heights dirty, then revalidates and
 * repaints it. Attribute changes are ignored, since changedUpdate does nothing.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextAreaListener extends ComponentAdapter implements DocumentListener {

        private final AutoSizeTextArea owner;

        private void relayoutOwner (DocumentEvent e) {
            AutoSizeTextArea.relayout (this.owner);
        }

        public void changedUpdate (DocumentEvent e) {}

        public void removeUpdate (DocumentEvent e) {
            relayoutOwner (e);
        }

        public void insertUpdate (DocumentEvent e) {
            relayoutOwner (e);
        }

        public void componentResized (ComponentEvent e) {
            AutoSizeTextArea.relayout (this.owner);
        }

        TextAreaListener (final AutoSizeTextArea ow) {
            super ();
            this.owner = ow;
        }
    }
