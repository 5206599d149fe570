package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class stores the data of a dynamic image item in a widget
 */
public class ImageDynamicObject extends WidgetObject implements Serializable{
	/**
	 * Fixed at 1 so serialized widget data stays readable across compatible class changes. The
	 * font image list starts empty rather than null, so callers can add to it directly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * First dynamic image file name
	 */
	private String fileName1;
	/**
	 * Second dynamic image file name
	 */
	private String fileName2;
	/**
	 * Type of dynamic image
	 */
	private int typeImageDynamicObject;
	
	/**
	 * A list of font image objects
	 */
	private List<FontImageObject> listFontImageObject = new ArrayList<FontImageObject>();
    
}
