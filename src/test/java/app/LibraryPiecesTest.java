/*
 * Checks under Robolectric the small library pieces the app relies on: two activity-result
 * contracts, the material check box tint, the motion animators' theme-driven durations, curves and
 * offsets, two platform helpers and a canvas layer call. Each test builds its piece directly
 * against the application or a context themed with R.style.AppTheme, so the expected values follow
 * from that theme's attributes and the dimension resources. Private animator fields that no
 * subclass can see are read by reflection through field().
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.compat.VersionAwareProvider;
import app.compat2.ThrowableSuppressionHelper;
import app.graphics.CanvasLayers;
import app.motion.HorizontalMotionAnimator;
import app.motion.MotionAnimator;
import app.motion.ScaleMotionAnimator;
import app.result.RequestMultiplePermissions;
import app.result.StartActivityForResult;
import app.ui.MaterialCheckBox;

import com.google.android.material.color.MaterialColors;

import de.ixralio.onlinecheckin.R;

import java.util.Map;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What each library piece does for its caller. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Extra key under which the permissions contract puts the asked names and expects them back in
     * a reply; the test builds reply intents with it by hand.
     */
    private static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Material components need the app theme's attributes, so views built in the tests use this
     * wrapper rather than the bare application.
     */
    private final Context themed = new ContextThemeWrapper(app, R.style.AppTheme);

    @Test
    public void requestMultiplePermissions() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
        // createIntent carries the asked array unchanged under the PERMISSIONS extra.
        assertArrayEquals(asked, contract.createIntent(app, asked).getStringArrayExtra(PERMISSIONS));

        // Asking for nothing gives an immediate result with an empty map, not null.
        assertEquals(Map.of(), contract.getSynchronousResult(app, new String[0]).getValue());
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        // With only VIBRATE granted there is no immediate result, so null tells the caller to
        // launch the request.
        assertNull(contract.getSynchronousResult(app, asked));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once every asked permission is granted the immediate result maps each one to true.
        assertEquals(Map.of(asked[0], true, asked[1], true), contract.getSynchronousResult(app, asked).getValue());

        // Grant results 0 and -1 are the platform's granted and denied codes, matched by index to
        // the asked names.
        Intent reply = new Intent().putExtra(PERMISSIONS, asked)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        assertEquals(Map.of(asked[0], true, asked[1], false), contract.parseResult(Activity.RESULT_OK, reply));
        // A cancelled reply gives an empty map whatever extras it carries.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_CANCELED, reply));
        // A reply without grant results also gives an empty map.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS, asked)));
    }

    @Test
    public void startActivityForResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // createIntent hands back the caller's own intent object.
        assertSame(intent, contract.createIntent(app, intent));
        // parseResult keeps the result code even when it is RESULT_CANCELED, and the data is the
        // same intent object.
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, intent);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(intent, result.getData());
    }

    @Test
    public void checkBoxTintFromAttribute() {
        // The tint is given as a colour resource through the buttonTint attribute, as a layout
        // would set it.
        MaterialCheckBox box = new MaterialCheckBox(themed,
                Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "@color/confirmed").build());
        assertEquals(app.getColor(R.color.confirmed), CompoundButtonCompat.getButtonTintList(box).getDefaultColor());
    }

    @Test
    public void checkBoxTintFromThemeColours() {
        MaterialCheckBox box = new MaterialCheckBox(themed, null);
        // With theme colours on, the tint list is built from colorControlActivated, colorSurface
        // and colorOnSurface.
        box.setUseMaterialThemeColors(true);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int surface = MaterialColors.getColor(box, R.attr.colorSurface); // unchecked and disabled boxes sit on the surface
        int onSurface = MaterialColors.getColor(box, R.attr.colorOnSurface);
        int[] on = {android.R.attr.state_enabled, android.R.attr.state_checked};
        assertEquals(MaterialColors.getColor(box, R.attr.colorControlActivated), tint.getColorForState(on, 0));
        // Enabled but unchecked: onSurface laid over surface at 0.54 alpha.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.54f), tint.getColorForState(new int[]{on[0]}, 0));
        // Checked but not enabled takes the disabled mix at 0.38, not the activated colour.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[]{on[1]}, 0));
        // A state set with neither flag also falls to the disabled mix.
        assertEquals(MaterialColors.layer(surface, onSurface, 0.38f), tint.getColorForState(new int[0], 0));
        box.setUseMaterialThemeColors(false);
        // Turning theme colours off clears the tint, as this box had no buttonTint attribute.
        assertNull(CompoundButtonCompat.getButtonTintList(box));
    }

    /**
     * Reads a declared field of the class it was declared in, so a private field of a superclass
     * can be reached.
     */
    private static float field(Object of, Class<?> in, String name) throws Exception {
        java.lang.reflect.Field field = in.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(of);
        // A Float is returned as it is; anything else is taken as an interpolator and sampled at
        // 0.25, so two curves compare as one number.
        return value instanceof Float ? (Float) value
                : ((android.animation.TimeInterpolator) value).getInterpolation(0.25f);
    }

    /** Durations as a subclass sees them. */
    static class Horizontal extends HorizontalMotionAnimator {
        Horizontal(View view) { super(view); }
        /**
         * Exposes the inherited duration fields that the test cannot read from outside the
         * animator classes.
         */
        int[] durations() { return new int[]{longDuration, mediumDuration, shortDuration}; }
    }

    @Test
    public void motionFromThemeAndDimensions() throws Exception {
        Horizontal material = new Horizontal(new View(themed));
        // With the app theme the long, medium and short durations are 300, 200 and 75 ms.
        assertArrayEquals(new int[]{300, 200, 75}, material.durations());
        // The curve is compared at one point, 0.25, within 1e-4, against a cubic path with control
        // points (0.4, 0) and (0.2, 1).
        assertEquals(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f).getInterpolation(0.25f),
                field(material, MotionAnimator.class, "interpolator"), 1e-4);
        float dp = app.getResources().getDisplayMetrics().density;
        // Offsets are dp values scaled by density and compared exactly, for example 24 dp at
        // density 1.0 gives 24.0.
        assertEquals(24 * dp, field(material, HorizontalMotionAnimator.class, "startOffset"), 0);
        assertEquals(8 * dp, field(material, HorizontalMotionAnimator.class, "endOffset"), 0);

        // A platform theme lacks the material motion attributes, so the animator falls back to its
        // own defaults.
        Horizontal plain = new Horizontal(new View(new ContextThemeWrapper(app, android.R.style.Theme_DeviceDefault)));
        // The fallback durations are 300, 150 and 100 ms, with a curve whose first control point
        // is (0, 0).
        assertArrayEquals(new int[]{300, 150, 100}, plain.durations());
        assertEquals(PathInterpolatorCompat.create(0f, 0f, 0f, 1f).getInterpolation(0.25f),
                field(plain, MotionAnimator.class, "interpolator"), 1e-4);

        ScaleMotionAnimator scale = new ScaleMotionAnimator(new View(themed));
        assertEquals(16 * dp, field(scale, ScaleMotionAnimator.class, "startOffset"), 0);
        assertEquals(4 * dp, field(scale, ScaleMotionAnimator.class, "endOffset"), 0);
        // The scale animator reads three dimensions: 16 dp and 4 dp offsets and a 48 dp distance.
        assertEquals(48 * dp, field(scale, ScaleMotionAnimator.class, "distance"), 0);
    }

    @Test
    public void platformHelpers() {
        // The provider's default random is the thread-local one from the kotlin.random.jdk8
        // package.
        assertTrue(new VersionAwareProvider().defaultPlatformRandom() instanceof PlatformThreadLocalRandom);
        Exception cause = new Exception("cause");
        Exception later = new Exception("later");
        // The helper is instantiated through an empty anonymous subclass; addSuppressed attaches
        // the second throwable to the first.
        new ThrowableSuppressionHelper() { }.addSuppressed(cause, later);
        // The cause then reports exactly one suppressed throwable, the later one.
        assertArrayEquals(new Throwable[]{later}, cause.getSuppressed());
    }

    @Test
    public void saveLayerAlphaGivesCountToRestore() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        int before = canvas.getSaveCount();
        // Alpha 128 of 0 to 255 is about half opacity over the whole 8 by 8 bitmap.
        int count = CanvasLayers.saveLayerAlpha(canvas, 0, 0, 8, 8, 128);
        // saveLayerAlpha pushes one entry on the save stack.
        assertEquals(before + 1, canvas.getSaveCount());
        // The returned count is what restoreToCount needs to drop the layer and get back to the
        // earlier depth.
        canvas.restoreToCount(count);
        assertEquals(before, canvas.getSaveCount());
    }
}
