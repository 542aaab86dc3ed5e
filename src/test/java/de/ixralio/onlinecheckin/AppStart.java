package de.ixralio.onlinecheckin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import de.ixralio.onlinecheckin.activity.SetupActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: launches the app under Robolectric as Android would, through the package's launch
 * intent, follows the activities it starts (ending each one that finishes), prints the texts the
 * screen shows and saves a picture of it as target/start.png. Run alone with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static final String DEVICE_ID = "3a5f9c0e1d2b4a68";

    /** Starts the activity of the intent, then each activity it starts while it finishes. */
    public static Activity launch(Intent intent) throws Exception {
        // A device has an id from its first start; the host gives this one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Robolectric's MediaPlayer plays only media it is told of: the app's tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (!activity.isFinishing() || next == null || next.getComponent() == null) {
            return activity;
        }
        // Android ends a finished activity before the user goes on in the next one.
        controller.pause().stop().destroy();
        return launch(next);
    }

    public static Activity launchApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launchApp();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + texts);

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
        // First start: the device is not configured, so MainActivity hands over to the setup.
        assertEquals(SetupActivity.class, activity.getClass());
    }
}
