package com.zenvinor.cca.awt.item;

/**
 * A text of a page that is only read: a list entry's text, a rating's text.
 */
public class TextItem extends TextPageItem {
}
