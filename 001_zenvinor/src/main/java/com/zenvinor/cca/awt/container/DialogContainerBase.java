package com.zenvinor.cca.awt.container;

/**
 * The container of a dialog of a page: the items of the dialog, one under the other.
 */
public class DialogContainerBase extends ContainerAwt {
}
