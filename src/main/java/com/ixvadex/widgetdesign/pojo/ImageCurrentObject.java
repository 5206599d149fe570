package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Class stores the data of an image of a widget
 */
public class ImageCurrentObject extends WidgetObject implements Serializable{
	/**
	 * Fixed at 1 so data written by Java serialization still reads back after compatible changes;
	 * changing it makes older serialized widgets fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * selected state image file name
	 */
	private String fileNameSelected;
	/**
	 * unselected state image file name
	 */
	private String fileNameUnSelected;
	/*
	 * hour slice of the image
	 */
    private int hourSlice;
}
