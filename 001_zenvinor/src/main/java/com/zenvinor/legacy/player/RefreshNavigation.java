/*
 * Runnable that refreshes the PlayerController's toolbar first and then the active page held by
 * NavigationState, reaching both through their singletons.
 */
package com.zenvinor.legacy.player;

class RefreshNavigation implements Runnable {

  public void run() {
    PlayerController.getInstance().getToolbarManager().refreshToolbar();
    NavigationState.getInstance().getActivePage().refreshPage();
  }

  RefreshNavigation(RemoteControlE3 remotecontrole3) {
    remote = remotecontrole3;
  }

  private final RemoteControlE3 remote;
}
