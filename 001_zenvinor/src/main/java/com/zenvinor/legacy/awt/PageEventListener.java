package com.zenvinor.legacy.awt;

/**
 * Page lifecycle callbacks, each receiving the affected page.
 */
public interface PageEventListener
{
  void onPageReset(Page page);

  void onPageShown(Page page);

  void onPageEntered(Page page);

  void onPageLeft(Page page);

  void onPageChanged(Page page);

  void onPageHidden(Page page);
}
