package com.zenvinor.cca.awt.item;

/**
 * A button that shows its text only.
 */
public class TextButtonItem extends StateButtonItem {
}
