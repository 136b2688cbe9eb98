/*
 * When run, calls show on the inherited course view and does nothing else.
 */
package com.zenvinor.legacy.awt.event;

class ReloadTask extends TimedActionTask
{

	public void run()
	{
		courseView.show();
	}

	public ReloadTask()
	{
	}
}
