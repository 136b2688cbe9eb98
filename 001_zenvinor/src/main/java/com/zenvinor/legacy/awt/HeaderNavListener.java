/*
 * When an action fires, closes the header panel controller's menu, panel and overlay in that
 * order, then sends command 1.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HeaderNavListener
  implements ActionListener
{
  private final HeaderPanel headerPanel;
  
  public void actionPerformed(ActionEvent e)
  {
    this.headerPanel.controller.dismissMenu();
    this.headerPanel.controller.dismissPanel();
    this.headerPanel.controller.dismissOverlay();
    this.headerPanel.controller.handleCommand(1);
  }
  
  HeaderNavListener(HeaderPanel header)
  {
    this.headerPanel = header;
  }
}
