package com.zenvinor.legacy.awt.tree;

/* a single line of wrapped text and its width */
class TextLine {
    int width;
    StringBuffer text;
    private final WrappedText owner;

    void setWidth(int width) {
        this.width = width;
    }

    /**
     * The width starts at 0 and is set by the wrapper once the line is complete.
     */
    public TextLine(WrappedText parent, StringBuffer aBuffer) {
        owner = parent;
        width = 0;
        text = aBuffer;
        width = width;
    }
}
