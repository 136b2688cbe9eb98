package com.zenvinor.legacy.awt;

/**
 * Copies the active page, index and variant from the navigation state into the bar's pending
 * fields, then updates the playbar.
 */
class ToolbarRefreshTask implements Runnable {

    public void run() {
        // While the controller is locked, the pending fields stay as they are, but the playbar
        // below is still updated.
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
        // Runs whether or not the controller is locked.
        NavigationBarSwitcher.getInstance().updateBarsState(
                NavigationBar.getNavigationState(ToolbarUpdateListener.getNavigationBar(item)));
    }

    ToolbarRefreshTask(ToolbarUpdateListener item) {
        this.item = item;
    }

    private final ToolbarUpdateListener item;
}
