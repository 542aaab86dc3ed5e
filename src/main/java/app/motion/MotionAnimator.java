package app.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.resources.AttrIds;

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
        // Control points (0,0) and (0,1) give a curve that rises steeply at first and flattens
        // toward the end.
        this.interpolator = MotionThemeHelper.resolveInterpolator(context, AttrIds.motionEasing,
            PathInterpolatorCompat.create(0F, 0F, 0F, 1F));
        // Passes 300, 150 and 100, which keeps long above medium above short.
        this.longDuration = MotionThemeHelper.resolveDuration(context, AttrIds.motionDurationLong,
            300);
        this.mediumDuration = MotionThemeHelper.resolveDuration(context, AttrIds.motionDurationMedium,
            150);
        this.shortDuration = MotionThemeHelper.resolveDuration(context, AttrIds.motionDurationShort,
            100);
    }
}
