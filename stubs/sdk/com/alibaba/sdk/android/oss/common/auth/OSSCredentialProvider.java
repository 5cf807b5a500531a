// Stand-in for the Aliyun OSS SDK (its service cannot be reached here): source of request credentials.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
