package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.awt.BaseListener;

/**
 * Receives a PageItemInfo for each course event delivered to this listener.
 */
public interface CourseEventListener extends BaseListener
{
  void handleEvent(PageItemInfo pageItemInfo);
}
