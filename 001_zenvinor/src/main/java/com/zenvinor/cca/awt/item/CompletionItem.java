package com.zenvinor.cca.awt.item;

/**
 * The button that tells the course's completion status.
 */
public class CompletionItem extends StateButtonItem {
}
