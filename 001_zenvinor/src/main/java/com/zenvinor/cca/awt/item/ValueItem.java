package com.zenvinor.cca.awt.item;

/**
 * A button that stands for a value (its value attribute), which it shows as a link.
 */
public class ValueItem extends StateButtonItem {
}
