/*
 * Stacks cards in a CardLayout and switches between two named ones, "CenterPanel" and "WipPanel",
 * remembering the last card shown so isWipShowing can answer without asking the layout. The centre
 * card is assumed current from construction, and enabling or disabling the container cascades to
 * its direct children.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.ColorUtil;

import java.awt.CardLayout;
import java.awt.Container;

public class NavigationCardPanel extends Container 
{
    private final NavigationBarPanel navigationBar;
    private String currentCard;
    private String wipPanelName;
    private String centerPanelName;
    CardLayout cardLayout;

    public void setEnabled(boolean enabled) 
    {
        super.setEnabled(enabled);

        // Only direct children are set; deeper components follow only if their own setEnabled
        // passes the change down.
        for (int i = 0; i < getComponentCount(); i++) 
        {
            getComponent(i).setEnabled(enabled);
        }
    }

    private void showCard(String key) 
    {
        // currentCard tracks only switches made through showCard and is not checked against the
        // cards actually added.
        this.currentCard = key;
        this.cardLayout.show(this, key);
    }

    public boolean isWipShowing() 
    {
        return this.currentCard.equals(getWipPanelName());
    }

    public void showWipPanel() 
    {
        showCard(getWipPanelName());
    }

    public void showCenterPanel() 
    {
        showCard(getCenterPanelName());
    }

    public String getWipPanelName() 
    {
        return wipPanelName;
    }

    public String getCenterPanelName() {
        return centerPanelName;
    }

    public NavigationCardPanel(NavigationBarPanel navigationBar) 
    {
        this.navigationBar = navigationBar;
        this.cardLayout = new CardLayout();

        this.centerPanelName = "CenterPanel";
        this.wipPanelName = "WipPanel";
        this.currentCard = this.centerPanelName;

        setLayout(this.cardLayout);
        ColorUtil.applyColors(this, false);
    }
}
