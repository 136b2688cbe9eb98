package com.zenvinor.cca.awt.container;

/**
 * The container of a special page of the player (a test status page, a course map, ...), built
 * by the page rather than from a template.
 */
public class SpecialContainerBase extends ContainerAwt {
}
