/*
 * Adds accessibility to the skip-dialog template page through a panel-role context that is created
 * on first request and cleared when resources are freed. The text buffer is rebuilt after setup,
 * and single items are added when shown. initSkipDialog initializes the sim dialog with the page
 * and its item table, then sets a localized accessible description on it. When previous returns
 * false, the buffer is rebuilt.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.templatePage.SimulationPage;
import com.zenvinor.cca.awt.container.templatePage.SkipDialogTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Hashtable;

import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleSkipDialogPage extends SkipDialogTemplatePage {
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new DialogPageContainerAccessible(this);
        }
        return this.accessibleContext;
    }

    public void freePageResources() {
        super.freePageResources();
        this.accessibleContext = null;
    }

    public void initSkipDialog(PageAwt page, Hashtable simAppItems) {
        // The dialog is initialized first and described afterwards; simDialog and super.simDialog
        // name the same inherited field, since this class declares none.
        this.simDialog.initSimDia(page, simAppItems);
        super.simDialog .setAccessibleDescription(PlayerContext.getString("M_SkipDialog_ButtonToolTip"));
    }

    public void setupPage(boolean b) {
        this.updatingBuffer = true;
        // Runs with the flag raised, so items shown during it are left to the full build below.
        super.setupPage(b);
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public boolean previous() {
        boolean retVal = false;
        retVal = super.previous();
        // A false result from the superclass triggers a full buffer rebuild; a true result is
        // returned with the buffer left as it was.
        if (!retVal) {
            setupPageTextBuffer();
        }
        return retVal;
    }

    public static class DialogPageContainerAccessible extends Container.AccessibleAWTContainer {
        private final AccessibleSkipDialogPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public DialogPageContainerAccessible(AccessibleSkipDialogPage accessibleObject) {
            accessibleObject.super();
            this.owner = accessibleObject;
        }
    }
}
