package com.zenvinor.cca.awt.item;

/**
 * A text item of the plainest kind: its text, read as it stands.
 */
public class BaseTextItem extends TextPageItem {
}
