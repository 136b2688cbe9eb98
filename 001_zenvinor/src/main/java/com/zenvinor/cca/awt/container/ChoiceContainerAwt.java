package com.zenvinor.cca.awt.container;

/**
 * The caption container of a dialog page: its items are the captions of the dialog, one for each
 * step of the page, shown one at a time in the room the container has.
 */
public class ChoiceContainerAwt extends ContainerAwt {
}
