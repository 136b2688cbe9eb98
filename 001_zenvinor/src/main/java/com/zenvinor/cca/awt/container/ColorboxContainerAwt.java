package com.zenvinor.cca.awt.container;

/**
 * A colour box of a page: a container set apart from the page by the background colour its style
 * gives it (ContainerAwt paints it), e.g. around a note or a summary.
 */
public class ColorboxContainerAwt extends ContainerAwt {
}
