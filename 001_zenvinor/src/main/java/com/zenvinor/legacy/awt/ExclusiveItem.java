package com.zenvinor.legacy.awt;

/**
 * A fading item that ExclusiveItemGroup groups with the item before it when both carry the same
 * group key.
 */
interface ExclusiveItem
{
    String getGroupKey();

    void setGrouped(boolean grouped);
}
