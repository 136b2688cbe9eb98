package com.zenvinor.cca.awt;

/**
 * A page of items placed over a graphic (hotspots): set up, shown and read as any page.
 */
public class ItemPageAwt extends PageAwt {
}
