package com.zenvinor.cca.awt.item;

/**
 * An entry of a list (category list) that the learner selects to show what belongs to it (its
 * clickOnShow behaviour).
 */
public class ListItem extends TextPageItem {
}
