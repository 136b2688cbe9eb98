package com.zenvinor.cca.awt;

import com.zenvinor.shared.awt.AwtUtil;

/**
 * Runs a task of the player while the player's input is locked (AwtUtil.setLocked), so that a
 * second click waits for the first: on a thread of its own, or with ownership on the thread that
 * starts it, which then owns the player until the task is done.
 */
public class TaskRunner extends Thread {

	private Runnable task;
	private boolean ownership;

	private TaskRunner(Runnable task, boolean ownership) {
		super("TaskRunner");
		this.task = task;
		this.ownership = ownership;
	}

	/**
	 * The runner of the task; start runs it.
	 */
	public static TaskRunner create(Runnable task, boolean ownership) {
		return new TaskRunner(task, ownership);
	}

	public void start() {
		if(ownership) {
			run();
		}
		else {
			super.start();
		}
	}

	public void run() {
		AwtUtil.setLocked(true);
		try {
			task.run();
		}
		finally {
			AwtUtil.setLocked(false);
		}
	}
}
