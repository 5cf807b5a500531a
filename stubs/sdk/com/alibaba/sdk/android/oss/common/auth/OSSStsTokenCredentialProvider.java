// Stand-in for the Aliyun OSS SDK (its service cannot be reached here): holds an STS key pair and token; nothing is signed, as no service is called.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }
}
