/*
 * Names a bucket of images, with a count that starts at zero and its ImageItem list.
 */
package com.fenvaza.mill.http.response.model;

import java.util.List;

public class ImageBucket {
    public String bucketName;
    public int count = 0;
    public List<ImageItem> imageList;
}
