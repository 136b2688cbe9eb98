package com.zenvinor.legacy.io.e3coursestats.em.progress;

/**
 * The <code>ProgressApi</code> interface is the generic interface for the
 * SCORM progress calls of a sco.
 *
 *
 */
public interface ProgressApi
{

    /**
     * Resets this <code>ProgressApi</code> instance
     *
     */
    public void reset();
    

    /**
     * Gets the diagnostic error for a sco.
     *
     * @param str error
     * @return String diagnostic error
     */
    public String getDiagnostic(String str);

    /**
     * Gets the error string for a sco.
     *
     * @param str error
     * @return String error string
     */
    public String getErrorString(String str);

    /**
     * Gets the last error for a sco.
     *
     * @return String last error
     */
    public String getLastError();

    /**
     * Commits data for a sco.
     *
     * @param str
     * @return String response
     */
    public String commit(String str);

    /**
     * Commit data for a sco.
     *
     * @return String response
     */
    public String commit();

    /**
     * Sets a dataModel for a sco
     *
     * @param element
     * @param Value
     * @return String response
     */
    public String setValue(String element, String Value);

    /**
     * Gets a dataModel for a sco
     *
     * @param element
     * @return String response
     */
    public String getValue(String element);

    /**
     * Finish processing for a sco.
     *
     * @param str
     * @return String response
     */
    public String finish(String str);

    /**
     * Finish processing for a sco.
     *
     * @return String response
     */
    public String finish();

    /**
     * Initialize progress for a sco.
     *
     * @param str
     * @return String response
     */
    public String initialize(String str);

    /**
     * Initialize progress for a sco.
     *
     * @return String response
     */
    public String initialize();


    /**
     * Close this ProgressApi instance
     */
    public void close();

    

}
