/*
 * Loading indicator built from the Wip resources. Unless suppressImage is set, the constructor
 * sets up a floating image from the Wip rectangle and M_Wip_IMAGEON; it also adds a floating
 * tooltip TextItem showing M_Loading. release disposes the image and drops the image, target and
 * tooltip references.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.NavigationBarControl;
import com.zenvinor.shared.awt.LoadingIndicator;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Rectangle;

public class WipLoadingItem extends LoadingIndicator {

    public WipLoadingItem(NavigationBarSwitcher switcher, NavigationBarControl conductor) {
        super(switcher, conductor);

        String resourcePrefix = "Wip";
        setupImage(resourcePrefix);

        // The WipToolTip key contains tooltip, so this item's getBorderStyle returns
        // TOOLTIPBORDER; the colour set next replaces the one from the resource key.
        toolTip =
            new TextItem(
                resourcePrefix + "ToolTip",
                PlayerContext.getString("M_Loading"));
        ((TextItem) toolTip).setPainterColor(
            "M_" + resourcePrefix + "ToolTipFG_Normal");
        toolTip.setFloating(true);
    }

    protected void setupImage(String resourcePrefix) {
        Rectangle imageBounds;
        String iconFilename;

        if (!suppressImage) {
            imageBounds = PlayerContext.getInstance().getRectangle(resourcePrefix);
            iconFilename =
                PlayerContext.getString("M_"
                        + resourcePrefix
                        + "_IMAGEON");
            this.image =
                new ImageItem(imageBounds, iconFilename, suppressImage);
            this.image.setFloating(true);
        }
    }

    public void release() {
        if (image != null) {
            ((ImageItem) image).dispose();
            image = null;
        }
        target = null;
        toolTip = null;
    }
}
