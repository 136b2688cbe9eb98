/*
 * Adds nothing to ItemBehavior and keeps only inherited behavior.
 */
package com.zenvinor.legacy.awt.event;

class NoOpItemBehavior extends ItemBehavior
{

	public NoOpItemBehavior()
	{
	}
}
