// Stand-in for the Aliyun OSS SDK (its service cannot be reached here): upload progress callback.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
