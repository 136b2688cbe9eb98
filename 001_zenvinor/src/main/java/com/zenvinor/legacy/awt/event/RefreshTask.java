/*
 * When run, calls refresh on the inherited course view and does nothing else.
 */
package com.zenvinor.legacy.awt.event;

class RefreshTask extends TimedActionTask
{

	public void run()
	{
		courseView.refresh();
	}

	public RefreshTask()
	{
	}
}
