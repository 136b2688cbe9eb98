package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.i;

import java.awt.Rectangle;

/**
 * Adds nothing to MatchingAssessBase; every argument is passed through unchanged.
 */
public class HotspotItem extends MatchingAssessBase {

  public HotspotItem(i item, AssessmentPage parent, Rectangle[] images, int startRegion, int startImage, int startMode) {

    super(item, parent, images, startRegion, startImage, startMode);
  }
}
