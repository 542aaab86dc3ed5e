package app.result;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract that requests several permissions and returns a map of permission to granted state.
 */
public final class RequestMultiplePermissions extends ActivityResultContract
{
    /**
     * Builds the request intent without needing a contract instance. The private constructor
     * leaves the single companion field as the only instance.
     */
    public static final class Companion
    {
        private Companion()
        {
        }
        
        public Intent createIntent(final String[] input)
        {
            // The permissions go under the same extra key that parseResult reads back.
            final Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            return intent;
        }
    }

    public static final Companion companion = new Companion();


    @Override
    public Intent createIntent(final Context context, final Object input)
    {
        return createPermissionIntent(context, (String[]) input);
    }

    @Override
    public SynchronousResult getSynchronousResult(final Context context, final Object input)
    {
        return checkPermissions(context, (String[]) input);
    }

    /**
     * Create the Intent that requests the given permissions.
     * @param context context for this intent
     * @param input the permissions to request
     * @return an Intent that will be used to start an Activity
     */
    public Intent createPermissionIntent(final Context context, final String[] input)
    {
        return companion.createIntent(input);
    }

    /**
     * Check the permissions before launching.
     * @param context context for this intent
     * @param input the permissions to check
     * @return an empty map for no permissions, a map of all permissions to true if all are
     *     already granted, otherwise null
     */
    public SynchronousResult checkPermissions(final Context context, final String[] input)
    {
        // With no permissions, an empty map is returned at once and no activity is launched.
        if (input.length == 0)
        {
            return new SynchronousResult(MapsKt.emptyMap());
        }
        for (final String permission : input)
        {
            // One missing grant is enough to return null. The whole request is then launched,
            // including permissions already granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return null;
            }
        }

        // Capacity never goes below 16. Entries follow input order, and a repeated permission
        // keeps a single entry.
        final Map<String, Boolean> values = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        for (final String element : input)
        {
            final Pair<String, Boolean> element2 = TuplesKt.to(element, true);
            values.put(element2.getFirst(), element2.getSecond());
        }
        return new SynchronousResult(values);
    }

    /**
     * Maps each requested permission to whether it was granted; returns an empty map if the
     * request was not completed or carried no results.
     * @param resultCode the result code returned by the activity
     * @param intent the data returned by the activity
     * @return the permissions mapped to their granted state
     */
    @Override
    public Map<String, Boolean> parseResult(final int resultCode, final @Nullable Intent intent)
    {
        // A failed or cancelled request, a missing intent or a missing extra all give an empty
        // map, never null.
        if (resultCode != Activity.RESULT_OK)
        {
            return MapsKt.emptyMap();
        }

        if (intent == null)
        {
            return MapsKt.emptyMap();
        }

        final String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        final int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null)
        {
            return MapsKt.emptyMap();
        }
        
        final List<Boolean> granted = new ArrayList<>(grantResults.length);
        for (final int element : grantResults)
        {
            // Any other code than PERMISSION_GRANTED counts as denied.
            granted.add(element == PackageManager.PERMISSION_GRANTED);
        }

        // Pairs each permission with the grant result at the same index.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.toList(permissions), granted));
    }

}
