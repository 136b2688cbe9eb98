package com.zenvinor.cca.io.course;

import com.zenvinor.cca.io.courseinterface.PageItemData;

/**
 * The data of an item that is not a container.
 */
public class BasicItemData extends PageItemData {
}
