// Stand-in for the Aliyun OSS SDK (its service cannot be reached here): a service-side error; never raised, as no service is called.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private String errorCode;
    private String requestId;
    private String hostId;
    private String rawMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
