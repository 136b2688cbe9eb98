/*
 * Runnable that, when run, calls moveBack on the CourseNavigator passed to its constructor along
 * with a RemoteControlE3.
 */
package com.zenvinor.legacy.player;

class SuspendTask implements Runnable {

  public void run() {
    actions.moveBack();
  }

  SuspendTask(RemoteControlE3 remotecontrole3, CourseNavigator coursenavigator) {
    remote = remotecontrole3;
    actions = coursenavigator;
  }

  private final RemoteControlE3 remote;
  private final CourseNavigator actions;
}
