// Stand-in for the Aliyun OSS SDK (its service cannot be reached here): an object to upload from memory.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final byte[] uploadData;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
