/*
 * Token handler that gathers text only between beginCollecting and flushWord. Each such section
 * becomes one entry in the word list, with its words joined by single spaces. For example, begin,
 * append "a", append "b", flush gives the entry "a b".
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.io.TokenHandler;

import java.util.Vector;

/**
 * Collects the words of marked sections into a list of strings.
 */
class TokenCollector extends TokenHandler
{
    private StringBuffer current;
    private Vector words;
    private boolean collecting;

    TokenCollector(LinkTextItem owner)
    {
        this();
    }

    /**
     * Creates new TokenCollector
     */
    private TokenCollector()
    {
        current = new StringBuffer();
        words = new Vector(1);
        collecting = false;
    }

    public void flushWord()
    {
        // A section is stored even if it is empty, so begin followed at once by flush adds "". A
        // flush while not collecting stores nothing.
        if( collecting )
        {
            words.addElement(current.toString());
            current.setLength(0);
        }
        collecting = false;
    }

    public void appendText(String word)
    {
        if( collecting )
        {
            // Only words after the first get a separating space.
            if( current.length() > 0 ) current.append(" ");
            current.append(word);
        }
    }

    public void beginCollecting()
    {
        // Leftover text remains only when begin is called twice without a flush; it is stored as
        // its own entry. For example, begin, "x", begin stores "x".
        if( current.length() > 0 )
        {
            words.addElement(current.toString());
            current.setLength(0);
        }
        collecting = true;
    }

    //-------------------------------------------
    public Vector getWords()
    {
        // Returns the live vector, so later collecting changes what the caller holds.
        return words;
    }
}
