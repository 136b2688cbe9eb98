package com.zenvinor.cca.awt.item;

/**
 * A button that launches a resource of the page; a list page reads its launch buttons as one
 * group.
 */
public class LaunchItem extends StateButtonItem {
}
