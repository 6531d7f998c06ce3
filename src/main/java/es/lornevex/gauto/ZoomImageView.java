/*
 * An image view that can be zoomed. While its scale is above 1, it stops the parent from
 * intercepting touches, so panning stays with the image. At scale 1 or below, it lets the parent,
 * such as a scrolling container, take gestures again. Both constructors call init, which installs
 * the touch listener and fits the image to the screen.
 */
package es.lornevex.gauto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ZoomImageView extends ImageViewTouch {

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ZoomImageView.this.getScale() > 1.0f) {
                    // Disable parent view scroll
                    ZoomImageView.this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Enable parent view scroll
                    ZoomImageView.this.getParent().requestDisallowInterceptTouchEvent(false);

                }
                // Returning false leaves the event unconsumed, so ImageViewTouch still handles the
                // zoom and pan itself.
                return false;
            }
        });
        setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }

}
