// Stands in for NewbieGuide's com.app.hubert.guide.listener.OnHighlightDrewListener (huburt NewbieGuide, not served).
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
