package com.brivovo.learningapp.bean;

import java.io.Serializable;

/**
 * A picture on the device, read by its path. Lists of these are passed in an Intent, so it is
 * Serializable.
 */
public class ImageItem implements Serializable {
    public String imagePath;
}
