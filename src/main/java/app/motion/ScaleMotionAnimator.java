package app.motion;

import android.content.res.Resources;
import android.view.View;

import app.resources2.DimenIds;

/**
 * Animator that additionally reads a start offset, an end offset and a distance.
 */
public class ScaleMotionAnimator extends MotionAnimator
{
    private final float startOffset;
    private final float endOffset;
    private final float distance;

    public ScaleMotionAnimator(final View view)
    {
        super(view);
        final Resources res = view.getResources();
        // All three values are read once, in pixels for the current display. A configuration
        // change needs a new animator.
        this.startOffset = res.getDimension(DimenIds.scaleOffsetStart);
        this.endOffset = res.getDimension(DimenIds.scaleOffsetEnd);
        this.distance = res.getDimension(DimenIds.scaleDistance);
    }
}
