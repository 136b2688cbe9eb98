package com.zenvinor.cca.io.course;

import com.zenvinor.cca.io.courseinterface.CourseStructure;

import java.util.Hashtable;

/**
 * The courses read so far, by id.
 */
public class CourseCache {

	private static Hashtable courses = new Hashtable();

	/**
	 * The course read last under this id; a course that knows only its id when none was read.
	 */
	public static synchronized CourseStructure getCourse(String id) {
		CourseStructure course = (CourseStructure)courses.get(id);
		if(course == null) {
			course = new CourseStructure();
			course.setAttribute("id", id);
			courses.put(id, course);
		}
		return course;
	}

	public static synchronized void addCourse(CourseStructure course) {
		courses.put(course.getId(), course);
	}

	public static synchronized void clear() {
		courses.clear();
	}
}
