package com.zenvinor.cca.awt.container;

/**
 * A container that groups items of a page that belong together, e.g. the options of a question.
 */
public class GroupContainerAwt extends ContainerAwt {
}
