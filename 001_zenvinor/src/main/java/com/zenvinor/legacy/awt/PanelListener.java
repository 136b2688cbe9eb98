package com.zenvinor.legacy.awt;

/**
 * Listens to a list panel (listpanel.ListPanelItem.addListener).
 */
public interface PanelListener
{
}
