package com.zenvinor.shared.awt;

/**
 * An object that registers with the MnemonicRegistry for the player's key accelerators (the cca
 * page navigator).
 */
public interface MnemonicHandler
{
}
