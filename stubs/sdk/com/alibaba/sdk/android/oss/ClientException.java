// Stand-in for the Aliyun OSS SDK (its service cannot be reached here): a local failure, e.g. the object could not be stored.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
