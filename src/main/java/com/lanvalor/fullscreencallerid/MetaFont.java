/*
 * Defines a text view that uses the "appfonts.otf" asset font when it is inflated with XML
 * attributes.
 */
package com.lanvalor.fullscreencallerid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MetaFont extends AppCompatTextView {

	private static final int[] ATTRS = new int[]{
			android.R.attr.textSize,
			android.R.attr.text, android.R.attr.textColor
	};

	public MetaFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyCustomFont(attrs);
	}

	public MetaFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(attrs);
	}

	public MetaFont(Context context) {
		super(context);
		applyCustomFont(null);
	}

	/**
	 * The font is applied only when attributes are present, so the code-only constructor keeps the
	 * default typeface. The styled attributes from ATTRS are obtained and recycled without any
	 * value being read, and the font asset is loaded again for each instance.
	 */
	private void applyCustomFont(AttributeSet attributeSet) {
		if (attributeSet != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ATTRS);
			Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "appfonts.otf");
			setTypeface(tf);
			typedArray.recycle();
		}
	}

}
