/*
 * Carries the settings of one image, and only the image file name can be changed in code. Every
 * other field keeps its default or the value from the style's JSON.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * An image of a widget style, read from the style's zip or folder.
 */
public class ImageObject extends WidgetObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;
    private String imageFileName;
    private int fileDestination;
    private int opacity;
    /**
     * This is 2 when the JSON gives none, while opacity and the type default to 0.
     */
    private float scaleImageRatio = 2;
    private int typeImageObject;

    public String getFileName() {
        return fileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public int getFileDestination() {
        return fileDestination;
    }

    public int getOpacity() {
        return opacity;
    }

    public float getScaleImageRatio() {
        return scaleImageRatio;
    }

    public int getTypeImageObject() {
        return typeImageObject;
    }
}
