package com.zenvinor.shared.awt;

/**
 * A panel of the player that registers with the player context (navigation bars, header,
 * button groups).
 */
public interface PlayerComponent
{
}
