// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (its native player is not served by any
// registry): hands on to Android's own VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
