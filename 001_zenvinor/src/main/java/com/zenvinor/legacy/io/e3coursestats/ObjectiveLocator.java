package com.zenvinor.legacy.io.e3coursestats;

import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;

/**
 * Search runs once, in the constructor. The getters report the result.
 */
public class ObjectiveLocator {
	private boolean found;
	private int objectiveIndex;
	private int lessonIndex;
	private Topic currentObjective;
	private Course course;
	private String targetId;

	public int getObjectiveIndex() {
		return objectiveIndex;
	}

	public int getLessonIndex() {
		return lessonIndex;
	}

	public Topic getCurrentObjective() {
		return currentObjective;
	}

	public boolean isFound() {
		return found;
	}

	/**
	 * Searches the lessons of the course for an objective whose title
	 * matches the target id, ignoring case.
	 */
	private void search() throws Exception {
		Lesson[] lessons = course.getLessons();
		
		// The labeled break leaves both indices on the match. With no match, lessonIndex ends at
		// lessons.length and currentObjective is the last objective checked.
		lessonLoop: for (lessonIndex = 0; lessonIndex < lessons.length; lessonIndex++) {
			Topic[] objectives = lessons[lessonIndex].getTopics();
			
			for (objectiveIndex = 0; objectiveIndex < objectives.length; objectiveIndex++) {
				currentObjective = objectives[objectiveIndex];
				
				// targetId is the receiver, so a null objectiveId throws as soon as one objective
				// exists.
				if (targetId.equalsIgnoreCase(currentObjective.getTitle())) {
					found = true;
					break lessonLoop;
				}
			}
		}
	}

	/**
	 * Creates a new ObjectiveLocator and searches the course for the
	 * given objective id.
	 */
	public ObjectiveLocator(String objectiveId, Course course) throws Exception {
		targetId = objectiveId;
		this.course = course;
		search();
	}
}
