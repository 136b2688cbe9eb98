package com.zenvinor.cca.awt.item;

/**
 * An item that the actions of a target page aim at.
 */
public class TargetItem extends PageItemAwt {
}
