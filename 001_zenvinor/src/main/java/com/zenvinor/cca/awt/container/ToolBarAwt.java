package com.zenvinor.cca.awt.container;

/**
 * A toolbar of a page: a container of its tool buttons (ToolItem), placed as its layout attribute
 * says.
 */
public class ToolBarAwt extends ContainerAwt {
}
