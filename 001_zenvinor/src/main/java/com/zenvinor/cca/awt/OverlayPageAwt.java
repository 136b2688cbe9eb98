package com.zenvinor.cca.awt;

/**
 * A page laid over the page shown before it: set up, shown and read as any page.
 */
public class OverlayPageAwt extends PageAwt {
}
