/*
 * Reads shared animation settings from the theme of the given view once, at construction: an
 * easing interpolator and long, medium and short durations. Each falls back to a fixed value when
 * the theme does not resolve the attribute. The view and the durations are protected for
 * subclasses; the interpolator is private.
 */
package app.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.res.Attr;

import com.google.android.material.motion.MotionUtils;

/**
 * Base class for setting up animations
 */
public abstract class MotionAnimator
{
    private final TimeInterpolator interpolator;
    protected final View view;
    protected final int longDuration;
    protected final int mediumDuration;
    protected final int shortDuration;

    public MotionAnimator(final View view)
    {
        this.view = view;
        final Context context = view.getContext();
        // The fallback easing is a cubic Bezier curve with control points (0, 0) and (0, 1); the
        // duration fallbacks are 300, 150 and 100 milliseconds.
        this.interpolator = MotionUtils.resolveThemeInterpolator(context, Attr.motionEasing,
            PathInterpolatorCompat.create(0F, 0F, 0F, 1F));
        this.longDuration = MotionUtils.resolveThemeDuration(context, Attr.motionDurationLong,
            300);
        this.mediumDuration = MotionUtils.resolveThemeDuration(context, Attr.motionDurationMedium,
            150);
        this.shortDuration = MotionUtils.resolveThemeDuration(context, Attr.motionDurationShort,
            100);
    }
}
