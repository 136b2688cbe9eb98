package com.zenvinor.cca.awt;

/**
 * A display whose height follows its content (a list of dialog lines), so that what holds it
 * can resize when it changes.
 */
public interface ResizableDisplay {
}
