/*
 * Extends the theme-based animation setup with a start and an end horizontal offset, both read
 * once from dimension resources when the animator is constructed.
 */
package app.motion;

import android.content.res.Resources;
import android.view.View;

import app.resources2.DimenIds;

/**
 * Animator that additionally reads a start and an end offset.
 */
public class HorizontalMotionAnimator extends MotionAnimator
{
    private final float startOffset;
    private final float endOffset;
    
    public HorizontalMotionAnimator(final View view)
    {
        super(view);
        final Resources res = view.getResources();
        // getDimension returns the value in pixels as a float, already scaled for the current
        // display metrics.
        this.startOffset = res.getDimension(DimenIds.horizontalOffsetStart);
        this.endOffset = res.getDimension(DimenIds.horizontalOffsetEnd);
    }
}
