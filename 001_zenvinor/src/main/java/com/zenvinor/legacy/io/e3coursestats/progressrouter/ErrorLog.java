/*
 * Contract for storing and reading error messages by key; both calls declare checked parameter
 * exceptions.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

public interface ErrorLog {
    public String getErrorMessage(String key) throws ParameterReadException;
    public void addError(String key,
                         String errorMessage) throws ParameterSetException,
                                                     ParameterReadException;
}
