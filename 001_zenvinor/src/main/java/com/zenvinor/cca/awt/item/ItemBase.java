package com.zenvinor.cca.awt.item;

/**
 * An entry of a page's list: its text. A list page reads its entries as one group.
 */
public class ItemBase extends TextPageItem {
}
