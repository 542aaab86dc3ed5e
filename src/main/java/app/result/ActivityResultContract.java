package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * A contract that turns a typed input into the {@link Intent} used to launch an activity and
 * parses that activity's result.
 *
 * <p>Subclasses define the input type needed to launch the contract and the type of its result.
 */
public abstract class ActivityResultContract
{
    /**
     * Wraps a value that is available without launching an activity.
     */
    public static final class SynchronousResult
    {
        /**
         * Held as given. A wrapped null is a valid result, distinct from getSynchronousResult
         * returning no wrapper at all.
         */
        private final Object value;
    
        public SynchronousResult(final @Nullable Object value)
        {
            this.value = value;
        }
    
        public @Nullable Object getValue()
        {
            return value;
        }
    }

    /**
     * Create the Intent to be launched for this contract.
     * @param context context for this intent
     * @param input a type-specific input to this contract
     * @return an Intent that will be used to start an Activity
     */
    public abstract Intent createIntent(final Context context, final Object input);

    /**
     * Returns a result that can be used without launching an activity, or null if the activity
     * has to be launched. This base implementation always returns null.
     * @param context context for this intent
     * @param input a type-specific input to this contract
     * @return a SynchronousResult, or null
     */
    public @Nullable SynchronousResult getSynchronousResult(
        final Context context, final Object input)
    {
        // Null means the caller has to launch the activity. A subclass returns a wrapper to skip
        // the launch, even when the wrapped value is null.
        return null;
    }

    /**
     * Parses the result of the launched activity.
     * @param resultCode the result code returned by the activity
     * @param intent the data returned by the activity
     * @return the parsed type-specific output of this contract
     */
    public abstract @Nullable Object parseResult(final int resultCode, final @Nullable Intent intent);
}
