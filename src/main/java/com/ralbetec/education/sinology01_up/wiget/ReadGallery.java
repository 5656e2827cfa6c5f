/*
 * Only forwards its constructors to Gallery and changes no behaviour. The AttributeSet constructor
 * is the one used when it is inflated from a layout.
 */
package com.ralbetec.education.sinology01_up.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of lesson pictures, inflated from the read and gallery dialog layouts.
 */
@SuppressWarnings("deprecation")
public class ReadGallery extends Gallery {

	public ReadGallery(Context context) {
		super(context);
	}

	public ReadGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
