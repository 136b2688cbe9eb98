package com.zenvinor.cca.awt.item;

/**
 * A target item known by its id: the first of a target page is where the learner starts.
 */
public class IdentifiedItem extends TargetItem {
}
