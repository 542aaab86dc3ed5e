package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;

/**
 * Contract that launches the given intent and returns result code and data.
 */
public final class StartActivityForResult extends ActivityResultContract
{
    public static final class Companion
    {
        private Companion()
        {
        }
    }
    
    public static final Companion companion = new Companion();

    @Override
    public Intent createIntent(final Context context, final Object input)
    {
        // The input must be an Intent; any other type fails the cast here.
        return returnInput(context, (Intent) input);
    }

    /**
     * Uses the given intent unchanged as the launch intent.
     * @param context context for this intent
     * @param input the intent to launch
     * @return the given intent
     */
    public Intent returnInput(final Context context, final Intent input)
    {
        // The context is unused, and the caller's Intent object itself is returned.
        return input;
    }

    /**
     * Wraps result code and data of the launched activity.
     * @param resultCode the result code returned by the activity
     * @param intent the data returned by the activity
     * @return the result code together with the data
     */
    @Override
    public ActivityResult parseResult(final int resultCode, final @Nullable Intent intent)
    {
        // The result code is not checked: cancelled results and a null intent are wrapped as they
        // are.
        return new ActivityResult(resultCode, intent);
    }
}
