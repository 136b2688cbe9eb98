package com.zenvinor.cca.awt.item;

/**
 * A button that shows a tip: its text is the tip's name.
 */
public class TooltipItem extends StateButtonItem {
}
