/*
 * Focus-image gallery: a plain Gallery subclass with the two-argument constructor that XML
 * inflation needs.
 */
package com.ralvadex.magazine.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 焦点图Gallery
 */
@SuppressWarnings("deprecation")
public class CustomeGallery extends Gallery {

    public CustomeGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
