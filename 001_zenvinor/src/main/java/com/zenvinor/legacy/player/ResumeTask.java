/*
 * Runnable that, when run, calls handleInput on the CourseNavigator passed to its constructor
 * along with a RemoteControlE3.
 */
package com.zenvinor.legacy.player;

class ResumeTask implements Runnable {

  public void run() {
    actions.handleInput();
  }

  ResumeTask(RemoteControlE3 remotecontrole3, CourseNavigator coursenavigator) {
    remote = remotecontrole3;
    actions = coursenavigator;
  }

  private final RemoteControlE3 remote;
  private final CourseNavigator actions;
}
