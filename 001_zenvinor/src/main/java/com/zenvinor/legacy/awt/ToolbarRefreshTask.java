package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerController;

/**
 * Copies the active page, index and variant from the navigation state into the bar's pending
 * fields, then opens the test status page.
 */
class ToolbarRefreshTask implements Runnable {

    public void run() {
        // While the controller is locked, the pending fields stay as they are, but the status
        // page below still opens.
        if (!ToolbarUpdateListener.getNavigationBar(item).controller.locked) {
            NavigationBar.setCurrentPage(ToolbarUpdateListener.getNavigationBar(item),
                    NavigationBar.getNavigationState(ToolbarUpdateListener.getNavigationBar(item)).getActivePage());
            NavigationBar.setPendingPosition(ToolbarUpdateListener.getNavigationBar(item),
                    NavigationBar.getNavigationState(ToolbarUpdateListener.getNavigationBar(item)).getCurrentPageIndex());

            // The variant becomes the pending index only when a current page exists. Otherwise
            // only the flag is cleared and the old index stays.
            if (NavigationBar.getNavigationState(ToolbarUpdateListener.getNavigationBar(item)).hasCurrentPage()) {
                NavigationBar.setPendingFlag(ToolbarUpdateListener.getNavigationBar(item), true);
                NavigationBar.setPendingIndex(ToolbarUpdateListener.getNavigationBar(item),
                        NavigationBar.getNavigationState(ToolbarUpdateListener.getNavigationBar(item)).getVariant());
            } else {
                NavigationBar.setPendingFlag(ToolbarUpdateListener.getNavigationBar(item), false);

            }
        }
        // Runs whether or not the controller is locked: the test's status page opens (as the
        // last question's Status choice opens it); the pending fields lead back from it.
        PlayerController controller = ToolbarUpdateListener.getNavigationBar(item).controller;
        controller.navigator.openPage(controller.getCourseLoader().getReturnPage(controller));
    }

    ToolbarRefreshTask(ToolbarUpdateListener item) {
        this.item = item;
    }

    private final ToolbarUpdateListener item;
}
