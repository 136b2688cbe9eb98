/*
 * A matching assessment item that passes every constructor argument to MatchingAssessBase and adds
 * nothing of its own.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MatchingItem;

import java.awt.Rectangle;

public class HotspotItem extends MatchingAssessBase {

  public HotspotItem(MatchingItem item, AssessmentPage parent, Rectangle[] images, int startRegion, int startImage, int startMode) {

    super(item, parent, images, startRegion, startImage, startMode);
  }
}
