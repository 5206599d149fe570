/*
 * Holds one widget design's settings as a serializable bean: source folder or zip asset names,
 * layer list, type and category codes, scale ratio and box size. Width and height start at -1. The
 * views and drawables turn them into pixels with getScaledValue and the scale ratio. deepCopy
 * clones the whole bean by a serialization round trip.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WidgetStyle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String folderPath;
    private boolean isNotification;
    /**
     * The getter hands out this live list, so callers that add or remove layers change the style
     * itself; deepCopy copies the list and its layers with the rest.
     */
    private List<LayerObject> listLayerObject = new ArrayList<>();
    private int typeWidget;
    private int widgetCategory;
    /**
     * Defaults to 2. The views store sizes as attribute pixels divided by density and multiplied
     * by this ratio.
     */
    private float scaleWidgetRatio = 2;
    private boolean isZipFromAssets;
    private int bitwiseContainsCode = -1;
    private int designerVersion = 0;
    private String zipAssetFolderName;
    private String zipFileName;
    /**
     * -1 until a setter stores a size in the style's own units.
     */
    private int width = -1;
    private int height = -1;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getZipAssetFolderName() {
        return zipAssetFolderName;
    }

    public void setZipAssetFolderName(String zipAssetFolderName) {
        this.zipAssetFolderName = zipAssetFolderName;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }

    public int getBitwiseContainsCode() {
        return bitwiseContainsCode;
    }

    public float getScaleWidgetRatio() {
        return scaleWidgetRatio;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public int getTypeWidget() {
        return typeWidget;
    }

    public List<LayerObject> getListLayerObject() {
        return listLayerObject;
    }

    public int getDesignerVersion() {
        return designerVersion;
    }

    /**
     * Writes the whole object graph into a byte array and reads it back, so the result shares no
     * mutable state with this style. Every LayerObject and field value must be serializable;
     * otherwise the NotSerializableException is rethrown as a RuntimeException.
     */
    public WidgetStyle deepCopy() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.flush();
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return (WidgetStyle) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
