// Stands in for the video player library's com.leo.android.videoplayer.IjkVideoView (not in the tree): a view
// that plays a video path; here android.widget.VideoView does the playing.
package com.leo.android.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
