package com.zenvinor.cca.awt;

/**
 * A page as the renderer hands it out: what it loaded last.
 */
public interface PageView {
}
