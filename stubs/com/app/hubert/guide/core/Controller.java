// Stands in for NewbieGuide's com.app.hubert.guide.core.Controller (not served): shows a guide's pages one after
// the other over the activity's content. A page is a dimmed layer with its highlighted views left clear and its
// layout on top; a tap on one of the page's ids (or anywhere, when it names none) goes to the next page. A guide
// with a label is shown at most showCounts times (counted in the app's preferences) unless alwaysShow is set.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private static final int BACKGROUND = 0xb2000000;

    private final Builder builder;
    private GuideLayer current;
    private int index = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        Activity activity = builder.activity;
        if (activity == null || showing || builder.guidePages.isEmpty()) return;
        String label = builder.label;
        // A null label shows the guide every time here, with no count kept. NewbieGuide's builder
        // does not build a guide without a label; it throws instead.
        if (label != null && !builder.alwaysShow) {
            int shown = prefs().getInt(label, 0);
            if (shown >= builder.showCounts) return;
            prefs().edit().putInt(label, shown + 1).apply();
        }
        showing = true;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
        showPage(0);
    }

    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) return;
        // The layer is added to the activity's content view here, so it leaves uncovered whatever
        // lies outside that view, such as an action bar. NewbieGuide adds its layer to the
        // window's decor view.
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        if (content == null) return;
        removeLayer();
        index = position;
        GuideLayer layer = new GuideLayer(builder.activity, builder.guidePages.get(position));
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = layer;
    }

    public void showPreviewPage() {
        showPage(index - 1);
    }

    private void next() {
        if (index + 1 < builder.guidePages.size()) showPage(index + 1);
        else remove();
    }

    private void removeLayer() {
        GuideLayer layer = current;
        current = null;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    public void remove() {
        if (!showing) return;
        removeLayer();
        showing = false;
        index = -1;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }

    public void resetLabel(String label) {
        prefs().edit().putInt(label, 0).apply();
    }

    @SuppressLint("ViewConstructor")
    private final class GuideLayer extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayer(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.layoutResId != 0) {
                View view = LayoutInflater.from(context).inflate(page.layoutResId, this, false);
                addView(view);
                for (int id : page.clickToDismissIds) {
                    View target = view.findViewById(id);
                    if (target != null) target.setOnClickListener(v -> next());
                }
                if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, Controller.this);
            }
            if (page.clickToDismissIds.length == 0) setOnClickListener(v -> next());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(BACKGROUND);
            for (HighLight h : page.highLights) {
                RectF r = h.rectIn(this);
                switch (h.shape) {
                    case CIRCLE:
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(r, h.round, h.round, clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                }
                if (h.options != null && h.options.onHighlightDrewListener != null) {
                    h.options.onHighlightDrewListener.onHighlightDrew(canvas, r);
                }
            }
            canvas.restoreToCount(save);
            super.onDraw(canvas);
        }
    }
}
