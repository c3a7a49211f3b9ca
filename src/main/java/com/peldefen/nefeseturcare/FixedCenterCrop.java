/*
 * Provides an image view that sizes itself to its drawable's aspect ratio. With a drawable set, it
 * keeps the larger of the two offered sizes and computes the other from the drawable's intrinsic
 * proportions, rounding up. Without a drawable it measures like a normal ImageView.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FixedCenterCrop extends AppCompatImageView {

    /**
     * This constructor is the one used when the view is inflated from XML.
     */
    public FixedCenterCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable mDrawable = getDrawable();

        if(mDrawable != null) {
            int mHeight = MeasureSpec.getSize(heightMeasureSpec);
            int mWidth = MeasureSpec.getSize(widthMeasureSpec);
            // scale the shorter side to keep the drawable's aspect ratio
            if(mWidth>=mHeight) {
                // With 1080 × 600 offered and a 400 × 300 drawable, the width is kept and the
                // height becomes ceil(1080 × 300 / 400) = 810, which can exceed the offered height
                // because only the sizes of the specs are read, not their modes.
                mHeight = (int) Math.ceil(((float)mWidth) * mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth());
            }else{
                mWidth = (int) Math.ceil(((float)mHeight) * mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight());
            }
            setMeasuredDimension(mWidth, mHeight);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
