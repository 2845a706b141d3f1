// Stand-in for com.github.faruktoptas:FancyShowCaseView (me.toptas.fancyshowcase.FancyShowCaseView), which no
// reachable registry serves. Only the Builder options and methods the app calls. A real overlay: a dimmed full-screen
// view added to the activity's decor view, with a clear circle around the focused view and the title text; touching it
// closes it when closeOnTouch is set. With showOnce(id), closing it stores a flag in SharedPreferences, after which
// show() skips it and isShownBefore() is true.
package me.toptas.fancyshowcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.listener.DismissListener;

@SuppressLint("ViewConstructor")
public class FancyShowCaseView extends FrameLayout {

    private static final String PREF_NAME = "PrefShowCaseView";
    private static final int OVERLAY_COLOR = 0xCC000000;

    private final Activity activity;
    private final View focusView;
    private final String title;
    private final int titleGravity;
    private final boolean closeOnTouch;
    private final String id;
    private final double focusCircleRadiusFactor;
    private final DismissListener dismissListener;
    private final SharedPreferences preferences;

    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();
    private final int[] focusLocation = new int[2];
    private final int[] ownLocation = new int[2];

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        title = builder.title;
        titleGravity = builder.titleGravity;
        closeOnTouch = builder.closeOnTouch;
        id = builder.id;
        focusCircleRadiusFactor = builder.focusCircleRadiusFactor;
        dismissListener = builder.dismissListener;
        preferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        setWillNotDraw(false);
        setClickable(true);
        overlayPaint.setColor(OVERLAY_COLOR);
        overlayPaint.setStyle(Paint.Style.FILL);

        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setGravity(titleGravity);
            int padding = Math.round(24 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Adds the overlay to the activity's window, unless its showOnce id was shown before. */
    public void show() {
        if (id != null && isShownBefore()) {
            if (dismissListener != null) {
                dismissListener.onSkipped(id);
            }
            return;
        }
        if (getParent() != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay; a showcase with a showOnce id then counts as shown. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (id != null) {
            preferences.edit().putBoolean(id, true).apply();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(id);
        }
    }

    /** True when the showcase with this showOnce id has been shown and closed before; false without an id. */
    public boolean isShownBefore() {
        return id != null && preferences.getBoolean(id, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        overlayPath.reset();
        if (focusView != null && focusView.getWidth() > 0 && focusView.getHeight() > 0) {
            focusView.getLocationInWindow(focusLocation);
            getLocationInWindow(ownLocation);
            float cx = focusLocation[0] - ownLocation[0] + focusView.getWidth() / 2f;
            float cy = focusLocation[1] - ownLocation[1] + focusView.getHeight() / 2f;
            float radius = (float) (Math.hypot(focusView.getWidth(), focusView.getHeight()) / 2
                    * focusCircleRadiusFactor);
            overlayPath.addCircle(cx, cy, radius, Path.Direction.CW);
        }
        // Everything outside the focus circle is dimmed.
        overlayPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(overlayPath, overlayPaint);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        // The overlay takes every touch so the screen below can't be used while it shows.
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private int titleGravity = Gravity.CENTER;
        private boolean closeOnTouch = true;
        private String id;
        private double focusCircleRadiusFactor = 1.0;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder showOnce(String id) {
            this.id = id;
            return this;
        }

        public Builder focusCircleRadiusFactor(double focusCircleRadiusFactor) {
            this.focusCircleRadiusFactor = focusCircleRadiusFactor;
            return this;
        }

        public Builder dismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
