package com.zenvinor.legacy.awt;

/**
 * Case-study navigation callbacks, each receiving the affected page.
 */
public interface PageEventListener
{
  void onClearGroup(Page page);

  void onRefresh(Page page);

  void onExit(Page page);

  void onShow(Page page);

  void attach(Page page);

  void detach(Page page);
}
