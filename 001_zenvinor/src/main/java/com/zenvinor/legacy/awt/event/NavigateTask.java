/*
 * When run, advances the player's navigator by the inherited behaviorCode.
 */
package com.zenvinor.legacy.awt.event;

class NavigateTask extends TimedActionTask
{

	public void run()
	{
		player.getPlayer().advance(behaviorCode);
	}

	public NavigateTask()
	{
	}
}
