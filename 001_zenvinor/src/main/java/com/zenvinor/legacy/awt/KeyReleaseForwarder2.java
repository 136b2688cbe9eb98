/*
 * Hands each key-release event it receives straight to the RatingControl given at construction.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarder2 extends KeyAdapter 
{
    public void keyReleased(KeyEvent keyEvent) {
        target.keyReleased(keyEvent);
    }

    KeyReleaseForwarder2(RatingControl target) 
    {
        this.target = target;
    }

    private final RatingControl target;
}
