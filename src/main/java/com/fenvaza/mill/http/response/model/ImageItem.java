/*
 * One image's id, thumbnail path, full path and selection flag, marked Serializable.
 */
package com.fenvaza.mill.http.response.model;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
