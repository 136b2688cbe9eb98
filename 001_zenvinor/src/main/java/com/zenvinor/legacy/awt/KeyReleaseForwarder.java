/*
 * Passes each key release on a NotifyingBase to that button's private key handling through its
 * static forwardKey.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarder extends KeyAdapter {
    private final NotifyingBase owner;

    @Override
    public void keyReleased(KeyEvent event) {
        NotifyingBase.forwardKey(owner, event);
    }

    KeyReleaseForwarder(NotifyingBase owner) {
        this.owner = owner;
    }
}
