package com.zenvinor.cca.awt.container;

/**
 * The container of the details of a page: the items that tell more about what the page shows,
 * below its main content.
 */
public class DetailContainerAwt extends ContainerAwt {
}
