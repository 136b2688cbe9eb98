/*
 * Locks the navigation UI while queued runnables are handled. A single shared instance runs them
 * on one worker thread. lock sets locked on both navigation bars when they exist and sets the
 * inherited ownership and exclusive modes. On first use it creates the instance, fresh task
 * vectors and the thread named "__LOCK_UI_TASK", then enqueues the task. release unlocks through
 * NavigationBarSwitcher.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.AwtUtil;

import java.util.Vector;

public class LockUiTask
  extends AwtUtil
  implements Runnable
{
  /**
   * Saved copies of the inherited flags, valid only while stateSaved is true.
   */
  private static boolean savedExclusiveMode = false;
  private static boolean stateSaved = false;
  private static boolean savedOwnershipMode = false;
  
  public static void restoreFlags()
  {
    // Without a prior saveFlags there is nothing to restore, so repeated calls do nothing.
    if (!stateSaved) {
      return;
    }
    ownershipMode = savedOwnershipMode;
    exclusiveMode = savedExclusiveMode;
    stateSaved = false;
  }
  
  public static void saveFlags()
  {
    // A second saveFlags before restoreFlags is ignored, so the first saved values are not
    // overwritten by the forced ones.
    if (stateSaved) {
      return;
    }
    // remember the current modes, then force both on until restoreFlags()
    stateSaved = true;
    savedOwnershipMode = ownershipMode;
    savedExclusiveMode = exclusiveMode;
    
    ownershipMode = true;
    exclusiveMode = true;
  }
  
  protected boolean isDismissable()
  {
    // Tasks of this lock cannot be dismissed.
    return false;
  }
  
  protected void onCleared() {}
  
  protected void showCurrentPage()
  {
    Page currentPage = NavigationState.getInstance().getActivePage();
    if (currentPage != null) {
      currentPage.setVisible(true);
    }
  }
  
  protected boolean isCurrentPageReady()
  {
    boolean pageReady = false;
    Page currentPage = NavigationState.getInstance().getActivePage();
    // The page counts as ready only when one is active and it supports export.
    if ((currentPage != null) && (currentPage.supportsExport())) {
      pageReady = true;
    }
    return pageReady;
  }
  
  public void release()
  {
    NavigationBarSwitcher.getInstance().unlock();
  }
  
  private LockUiTask()
  {
    this.interruptible = false;
  }
  
  public static synchronized LockUiTask lock(Runnable p_task)
  {
    return lock(p_task, false);
  }
  
  /**
   * Both lock methods are static synchronized, so two callers cannot both see a null instance and
   * start two worker threads. The requested mode sets ownership and exclusive mode together on
   * every call.
   */
  public static synchronized LockUiTask lock(Runnable p_task, boolean p_requestOwnerShipMode)
  {
    if (NavigationBarSwitcher.getInstance().getPrimaryBar() != null) {
      NavigationBarSwitcher.getInstance().getPrimaryBar().setLocked(true);
    }
    if (NavigationBarSwitcher.getInstance().getSecondaryBar() != null) {
      NavigationBarSwitcher.getInstance().getSecondaryBar().setLocked(true);
    }
    ownershipMode = p_requestOwnerShipMode;
    exclusiveMode = p_requestOwnerShipMode;
    if (instance == null)
    {
      instance = new LockUiTask();
      tasks = new Vector();
      pendingTasks = new Vector();
      startedTasks = new Vector();
      completedTasks = new Vector();
      stopped = false;
      workerThread = new Thread(instance, "__LOCK_UI_TASK");
      workerThread.start();
    }
    instance.enqueue(p_task);
    return (LockUiTask)instance;
  }
}
