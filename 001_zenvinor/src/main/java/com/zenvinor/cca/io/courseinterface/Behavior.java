package com.zenvinor.cca.io.courseinterface;

/**
 * What an item does on an event, e.g. shows its target item on "clickOnShow".
 */
public class Behavior {

	private String event;
	private String target;

	public Behavior(String event, String target) {
		this.event = event;
		this.target = target;
	}

	public String getEvent() {
		return event;
	}

	/**
	 * The id of the item the behaviour acts on.
	 */
	public String getTarget() {
		return target;
	}
}
