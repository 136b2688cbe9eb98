package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;

/**
 * A panel of tool buttons beside a page (a screen reader hears it as a toolbar).
 */
public class ToolPanelAwt extends ContainerAwt {
}
