package com.zenvinor.cca.io.courseinterface;

/**
 * A component of a collection: a container tree that is built on its own, as a caption is. A
 * component's only child is the component of the next row of its set.
 */
public class CourseNode extends PageItemData {
}
