package com.zenvinor.cca.awt;

/**
 * A page that the player shows as a dialog over the course (a screen reader hears it as a
 * window): set up, shown and read as any page.
 */
public class DialogPageAwt extends PageAwt {
}
