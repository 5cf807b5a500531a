package com.daldetec.loan.listenter;

/**
 * Receives the result code of a reply (Result / ResultCode / ReturnCode) and its raw JSON text.
 */
public interface ResultListener {
    void divisionSystemProcess(int resultCode, String content);
}
