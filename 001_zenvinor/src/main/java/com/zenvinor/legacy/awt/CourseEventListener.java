package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.awt.BaseListener;
import com.zenvinor.shared.io.courseinterface.AudioSource;

import java.io.IOException;

/**
 * An audio item the player drives from outside a page: it is given a PageItemInfo, plays and
 * stops its audio, and owns the audio worker.
 */
public interface CourseEventListener extends BaseListener
{
  void setCourseItem(PageItemInfo pageItemInfo);

  AudioSource getSource() throws IOException;

  void initWindow();

  void play();

  void stop();

  void release();

  void dispose();
}
