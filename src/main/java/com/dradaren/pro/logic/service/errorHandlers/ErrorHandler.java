/*
 * Common contract for all error handlers: hasError tells whether something failed, getErrorMessage
 * gives the text to show, generateErrorMessage builds that text, and hasValidErrorCode says
 * whether a specific error code is available.
 */
package com.dradaren.pro.logic.service.errorHandlers;

public interface ErrorHandler {

    boolean hasError();

    String getErrorMessage();

    boolean hasValidErrorCode();

    String generateErrorMessage();

}
