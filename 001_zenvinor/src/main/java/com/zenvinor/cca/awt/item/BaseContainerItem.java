package com.zenvinor.cca.awt.item;

/**
 * An item that stands for a container of the page: a button labelled with its text.
 */
public class BaseContainerItem extends StateButtonItem {
}
