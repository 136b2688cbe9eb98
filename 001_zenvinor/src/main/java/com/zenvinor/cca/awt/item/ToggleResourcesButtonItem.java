package com.zenvinor.cca.awt.item;

/**
 * The toggle that opens and closes the resources of the course.
 */
public class ToggleResourcesButtonItem extends ToggleItem {
}
