/*
 * Static pass-through to Canvas.saveLayerAlpha, returning the save count for restoreToCount.
 */
package app.graphics;

import android.graphics.Canvas;

public abstract class CanvasLayers
{
	public static int saveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha)
	{
		return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
	}
}
