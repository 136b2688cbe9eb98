/*
 * Runs a toolbar button's command, then polls every 100 ms until ContentToolbar reports it is
 * updating, and prints a warning if that never happens.
 */
package com.zenvinor.legacy.awt;

class ToolbarUpdateWaiter implements Runnable {

    public void run() {

        //reset the updating flag,
        ContentToolbar.setUpdating(false);

        //fake a button click:
        ToolbarButtonListener.getToolbar(toolbar).runCommand(ToolbarButtonListener.getButtonName(toolbar));

        // The loop runs while counter >= 0, so a timeout takes 601 polls of 100 ms and leaves
        // counter at -1.
        int counter = 600;
        // up to about 60 seconds.
        while (!ContentToolbar.isUpdating() && counter >= 0) {
            counter--;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        if (counter <= 0 && !ContentToolbar.isUpdating()) {
            System.out.println("WARNING: E3ContentToolbar: timed out waiting for toolbar update command from UAE");
        }
    }

    ToolbarUpdateWaiter(ToolbarButtonListener toolbar) {
        this.toolbar = toolbar;
    }

    private final ToolbarButtonListener toolbar;
}
