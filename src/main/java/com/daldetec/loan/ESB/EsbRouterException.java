package com.daldetec.loan.ESB;

/**
 * Thrown when the SDK session lacks a value a request needs, such as a token.
 */
public class EsbRouterException extends Exception {

    public EsbRouterException(String message) {
        super(message);
    }
}
