/*
 * Runs MainActivity against a local CheckinServer on a system-chosen port that serves a temporary
 * copy of the ticket data, so each test begins from the same ticket states. startServerAndApp
 * stores that server's URL and the token read from the data file before launching. It also turns
 * the bottom bar on, because type reaches the keypad through the bar's code item. Replies arrive
 * asynchronously, so await polls a condition while idling the main looper and sleeping. post calls
 * the server directly, either to read a ticket's state or to make another gate's request between
 * app steps. stopServer stops the server after every test.
 */
package de.ixralio.onlinecheckin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import app.util.AppConstants;
import app.util.AppPreferences;

import checkinserver.CheckinServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.ixralio.onlinecheckin.activity.CodeActivity;
import de.ixralio.onlinecheckin.activity.MainActivity;
import de.ixralio.onlinecheckin.model.ApiResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The ticket jobs of the main screen (JOBS 6-10, 12) against the check-in server stand-in, each test
 * with a fresh copy of stubs/tickets.json. Codes are typed on the keypad the way the app takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {

    private CheckinServer server;
    private String token;
    private AppPreferences prefs;
    private MainActivity main;

    @Before
    public void startServerAndApp() throws Exception {
        // Tests change ticket states through check-ins, so the server works on a temporary copy
        // and the stubs file itself is never written; the copy is deleted when the JVM exits.
        Path data = Files.createTempFile("tickets", ".json");
        data.toFile().deleteOnExit();
        Files.copy(Path.of("stubs/tickets.json"), data, StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the system choose a free port, which server.port() then reports for the
        // stored URL.
        server = CheckinServer.start(0, data);
        // The token is read from the data file's top-level "token" key, so requests from the app
        // and from post both carry what the server expects.
        token = JsonParser.parseString(Files.readString(data)).getAsJsonObject().get("token").getAsString();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setDeviceName("Gate 1");
        prefs.setUrl("http://127.0.0.1:" + server.port() + "/");
        prefs.setToken(token);
        prefs.setCheckpointId("1");
        // The bottom bar must be on, because type and tapNav click its navigation items.
        prefs.setBottomBar(true);
        prefs.setConfigured(true);
        main = (MainActivity) AppStart.launchApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms of main-looper time plus a 20 ms real sleep, about five
        // seconds of wall time, before the test fails; the sleep lets the background reply arrive.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A last idle runs any main-thread work the reply posted before the final check.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tapNav(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types a code on the keypad: the bottom bar's code item opens CodeActivity, its result goes back. */
    private void type(String code) {
        tapNav(ViewIds.navCode);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), started.getComponent().getClassName());
        // receiveResult hands back the "CODE" extra as CodeActivity would, which sends the code to
        // the server.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("CODE", code));
    }

    /** Types a code and waits for the reply naming this ticket's holder. */
    private void show(String code, String name) throws InterruptedException {
        type(code);
        // Waits until the name view shows the given holder; if that name is already on screen, it
        // returns without waiting for the new reply.
        await(() -> name.equals(text(ViewIds.nameText).getText().toString()));
    }

    private static int iconOf(ImageView view) {
        // Drawables are compared by the resource id they were created from, which the Robolectric
        // shadow records.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private ImageView companionIcon(int position) {
        RecyclerView list = main.findViewById(android.R.id.list);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so callers wait
        // with awaitCompanions first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.statusIcon);
    }

    private String snackbar() {
        // Unlike other waits, this does not idle the looper; callers reach it through await, which
        // idles.
        TextView view = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** The server's state of a ticket, or another gate's request, straight at the stand-in. */
    private JsonObject post(String endpoint, String code, String companions) throws Exception {
        // The address is the stored base URL plus "token/" plus the endpoint, for example
        // ".../token/info.php"; companions is raw JSON put between the brackets, such as "" or
        // "\"1000000011\"".
        HttpURLConnection c = (HttpURLConnection) new URL(prefs.getUrl() + "token/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"token\":\"" + token + "\",\"code\":\"" + code + "\",\"companion\":[" + companions + "]}").getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the test, so post is used only for requests the server
        // accepts.
        assertEquals(200, c.getResponseCode());
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private RecyclerView awaitCompanions(int count) throws InterruptedException {
        RecyclerView list = main.findViewById(android.R.id.list);
        // getChildCount counts laid-out rows, so this waits until both companion rows exist.
        await(() -> list.getChildCount() == count);
        return list;
    }

    private String companionStatus(JsonObject ticket, int index) {
        // Reads the status of companion number index in the ticket's "companion" array.
        return ticket.getAsJsonArray("companion").get(index).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void typedCodeShowsTicketInfo() throws Exception {
        show("1000000001", "Anna Keller");
        assertEquals("Conference Day 1", text(ViewIds.programText).getText().toString());
        assertEquals(DrawableIds.ic_custom_status_confirmed, iconOf(main.findViewById(ViewIds.statusImage)));
        assertTrue(shown(ViewIds.companionsLayout));
        assertEquals("Companions: 2", text(ViewIds.companionCount).getText().toString());
        RecyclerView list = awaitCompanions(2);
        assertEquals("Jonas", ((TextView) list.getChildAt(0).findViewById(ViewIds.firstName)).getText().toString());
        assertEquals("Mia", ((TextView) list.getChildAt(1).findViewById(ViewIds.firstName)).getText().toString());
        assertTrue(shown(ViewIds.checkinButton));
        assertTrue(main.findViewById(ViewIds.checkinButton).isEnabled());
    }

    @Test
    public void checkinButtonChecksInWithTickedCompanions() throws Exception {
        show("1000000001", "Anna Keller");
        awaitCompanions(2);
        // Jonas is unticked and ticked again while Mia stays unticked, so only Jonas is sent with
        // the check-in: the server then shows companion 0 present and companion 1 still confirmed.
        companionIcon(0).performClick(); // Jonas off
        companionIcon(0).performClick(); // and on again
        companionIcon(1).performClick(); // Mia off
        main.findViewById(ViewIds.checkinButton).performClick();
        await(() -> iconOf(main.findViewById(ViewIds.statusImage)) == DrawableIds.ic_custom_status_present);
        assertEquals("Anna Keller", text(ViewIds.nameText).getText().toString());
        assertFalse(shown(ViewIds.messageText));
        JsonObject ticket = post("info.php", "1000000001", "");
        assertEquals("present", ticket.get("status").getAsString());
        assertEquals("present", companionStatus(ticket, 0));
        assertEquals("confirmed", companionStatus(ticket, 1));
    }

    @Test
    public void refusedCheckinShowsRedErrorScreen() throws Exception {
        show("1000000001", "Anna Keller");
        post("checkin.php", "1000000001", ""); // another gate was quicker
        main.findViewById(ViewIds.checkinButton).performClick();
        // The app's own check-in comes second and gets HTTP 409, which gives the red background,
        // the reply's message and a snackbar with the status, while the name stays shown.
        await(() -> shown(ViewIds.messageText) && snackbar() != null);
        assertEquals(Color.RED, ((ColorDrawable) main.findViewById(ViewIds.rootLayout).getBackground()).getColor());
        assertEquals("Already checked in", text(ViewIds.messageText).getText().toString());
        assertEquals("Anna Keller", text(ViewIds.nameText).getText().toString());
        assertEquals("The server answered with HTTP status 409", snackbar());
    }

    @Test
    public void checkoutModeAsksThenChecksOutOnTap() throws Exception {
        tapNav(ViewIds.navCheckout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Switch to checkout?", shadowOf(dialog).getMessage().toString());
        // Declining keeps check-in selected, and a code typed afterwards only asks for ticket
        // information, leaving the ticket confirmed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ViewIds.navCheckin, ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).getSelectedItemId());
        show("1000000001", "Anna Keller"); // info only
        assertEquals("confirmed", post("info.php", "1000000001", "").get("status").getAsString());

        tapNav(ViewIds.navCheckout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        type("12345-6789"); // not checked in: refused at once
        await(() -> shown(ViewIds.messageText));
        assertEquals("Not checked in", text(ViewIds.messageText).getText().toString());
        int[] tones = {0};
        // Robolectric calls the provider when a player loads a source, so tones counts the sounds
        // played; each is given a 100 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tones[0]++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        show("2000000002", "Sofia Marino"); // the checkout is only asked for
        assertTrue(main.findViewById(ViewIds.checkinButton).isEnabled());
        assertEquals("present", post("info.php", "2000000002", "").get("status").getAsString());
        // Showing the ticket in checkout mode leaves it present and plays no tone; only the button
        // click checks out, which plays one tone and returns both the holder and the companion to
        // confirmed.
        assertEquals(0, tones[0]);
        main.findViewById(ViewIds.checkinButton).performClick();
        await(() -> tones[0] == 1);
        assertFalse(shown(ViewIds.messageText));
        JsonObject sofia = post("info.php", "2000000002", "");
        assertEquals("confirmed", sofia.get("status").getAsString());
        JsonObject paolo = sofia.getAsJsonArray("companion").get(0).getAsJsonObject();
        assertEquals("2000000021", paolo.get("barcode").getAsString());
        assertEquals("confirmed", paolo.get("status").getAsString());
    }

    @Test
    public void deviceRegistrationFromMenuShowsReply() throws Exception {
        // A wrong token makes the registration request fail with 403; with the token back and a
        // ticket shown, the same menu item registers the device and names it in the name field.
        prefs.setToken("wrong");
        shadowOf(main).clickMenuItem(ViewIds.actionDevice); // refused
        await(() -> "The server answered with HTTP status 403".equals(snackbar()));
        prefs.setToken(token);
        show("1000000001", "Anna Keller"); // a scan asks for the ticket again
        shadowOf(main).clickMenuItem(ViewIds.actionDevice);
        await(() -> ("Device APP:" + AppStart.DEVICE_ID + " registered at checkpoint 1").equals(text(ViewIds.nameText).getText().toString()));
    }

    @Test
    public void deviceModeShowsTheDeviceThenRegistersOnTap() throws Exception {
        // TAB-9 is registered before the test; in device mode no confirmation dialog appears, a
        // known device leaves the button disabled, and a new device shows the checkpoint with the
        // button enabled.
        post("device.php", "TAB-9", ""); // registered before
        tapNav(ViewIds.navDevice);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        show("TAB-9", "Device TAB-9");
        assertFalse(main.findViewById(ViewIds.checkinButton).isEnabled());
        show("TAB-7", "Device TAB-7");
        assertEquals("Checkpoint 1", text(ViewIds.programText).getText().toString());
        assertTrue(main.findViewById(ViewIds.checkinButton).isEnabled());
        main.findViewById(ViewIds.checkinButton).performClick();
        await(() -> "Device TAB-7 registered at checkpoint 1".equals(text(ViewIds.nameText).getText().toString()));
    }

    @Test
    public void companionWithoutStatusCanBeTickedAndCheckedIn() throws Exception {
        Path data = Files.createTempFile("tickets", ".json");
        data.toFile().deleteOnExit();
        // Removes Mia's status key by replacing that exact text; this only works while the stubs
        // file contains the substring exactly as written, and the server restarts on the edited
        // copy at a new port.
        Files.writeString(data, Files.readString(Path.of("stubs/tickets.json")).replace("\"status\": \"confirmed\", \"child\": true", "\"child\": true"));
        server.stop();
        server = CheckinServer.start(0, data);
        prefs.setUrl("http://127.0.0.1:" + server.port() + "/");
        show("1000000001", "Anna Keller"); // Mia's status is missing
        awaitCompanions(2);
        // A companion without a status starts ticked and can be unticked; checking in then marks
        // only companion 0, Jonas, present.
        assertEquals(DrawableIds.iconCheckin, iconOf(companionIcon(1)));
        companionIcon(1).performClick();
        assertEquals(DrawableIds.iconNoCheckin, iconOf(companionIcon(1)));
        main.findViewById(ViewIds.checkinButton).performClick();
        await(() -> iconOf(main.findViewById(ViewIds.statusImage)) == DrawableIds.ic_custom_status_present);
        assertEquals("present", companionStatus(post("info.php", "1000000001", ""), 0));
    }

    @Test
    public void companionIconTicksAndUnticksButPresentStays() throws Exception {
        // Checks in Anna and Jonas's barcode directly before the app asks, so Jonas arrives as
        // present.
        post("checkin.php", "1000000001", "\"1000000011\""); // Anna and Jonas came in at another gate
        show("1000000001", "Anna Keller");
        awaitCompanions(2);
        assertEquals(DrawableIds.iconPresent, iconOf(companionIcon(0)));
        companionIcon(0).performClick();
        // Tapping a present companion leaves the icon unchanged, while the confirmed companion
        // toggles between the tick and no-tick icons.
        assertEquals(DrawableIds.iconPresent, iconOf(companionIcon(0)));
        assertEquals(DrawableIds.iconCheckin, iconOf(companionIcon(1)));
        companionIcon(1).performClick();
        assertEquals(DrawableIds.iconNoCheckin, iconOf(companionIcon(1)));
        companionIcon(1).performClick();
        assertEquals(DrawableIds.iconCheckin, iconOf(companionIcon(1)));
    }

    @Test
    public void statusIconFollowsTicketStatus() {
        Gson gson = new Gson();
        // Gson's lenient parsing accepts the unquoted keys and single quotes; status matches
        // regardless of case, and any other or missing status gives the reserved icon.
        assertEquals(DrawableIds.ic_custom_status_confirmed, gson.fromJson("{status:'CONFIRMED'}", ApiResponse.class).getStatusIcon());
        assertEquals(DrawableIds.ic_custom_status_present, gson.fromJson("{status:'Present'}", ApiResponse.class).getStatusIcon());
        assertEquals(DrawableIds.ic_custom_status_reserved, gson.fromJson("{status:'cancelled'}", ApiResponse.class).getStatusIcon());
        assertEquals(DrawableIds.ic_custom_status_reserved, gson.fromJson("{}", ApiResponse.class).getStatusIcon());
    }

    @Test
    public void checkinButtonFollowsStatusAndCompanions() throws Exception {
        show("2000000002", "Sofia Marino"); // present with her present companion
        // A present ticket whose companion is also present leaves nothing to check in, so the
        // button is disabled.
        assertFalse(main.findViewById(ViewIds.checkinButton).isEnabled());
        show("12345-6789", "Lukas Brandt"); // confirmed, no companions
        assertTrue(main.findViewById(ViewIds.checkinButton).isEnabled());
        assertFalse(shown(ViewIds.companionsLayout));
        // A ticket without companions hides the companion layout and sets no adapter on the list.
        assertNull(((RecyclerView) main.findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void duplicateCodeWithinFiveSecondsIsDropped() throws Exception {
        prefs.setToast(true);
        show("1000000001", "Anna Keller");
        // The same code typed again right away is dropped: the toast count stays at one. With the
        // delay setting off, a repeat is requested and shown again.
        type("1000000001");
        assertEquals(1, ShadowToast.shownToastCount());
        prefs.setScanDelayForSameCode(false);
        show("1000000001", "Anna Keller");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void resultReturnsAfterSixtySecondsWhenEnabledOrOnBack() throws Exception {
        prefs.setFrontPage(false);
        show("1000000001", "Anna Keller");
        // Sixty seconds of main-looper time leave the result shown while the front-page setting is
        // off, but return to the front page once it is on; back does the same without finishing
        // the activity.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(shown(ViewIds.nameText));
        prefs.setFrontPage(true);
        show("2000000002", "Sofia Marino");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(shown(ViewIds.nameText));
        show("12345-6789", "Lukas Brandt");
        main.onBackPressed();
        assertFalse(shown(ViewIds.nameText));
        assertFalse(main.isFinishing());
    }

    @Test
    public void replyVibratesAndSoundsPerSettings() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        int[] tones = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tones[0]++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        // An info reply gives a single 300 ms vibration and no tone; the refused check-in below
        // gives the AppConstants pattern and one tone.
        show("1000000001", "Anna Keller"); // an info reply vibrates, silently
        assertEquals(300, vibrator.getMilliseconds());
        assertEquals(0, tones[0]);
        post("checkin.php", "1000000001", "");
        main.findViewById(ViewIds.checkinButton).performClick(); // a refused check-in: error pattern and tone
        await(() -> shown(ViewIds.messageText));
        assertArrayEquals(AppConstants.vibrationTimings, vibrator.getPattern());
        assertEquals(1, tones[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tone has played
        // END is the state after release, so the player was released once its 100 ms tone had
        // played.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        prefs.setVibrate(false);
        prefs.setSound(false);
        show("12345-6789", "Lukas Brandt");
        main.findViewById(ViewIds.checkinButton).performClick();
        await(() -> iconOf(main.findViewById(ViewIds.statusImage)) == DrawableIds.ic_custom_status_present);
        assertArrayEquals(AppConstants.vibrationTimings, vibrator.getPattern());
        // With vibrate and sound off, a successful check-in leaves the pattern from before
        // unchanged and plays no new tone.
        assertEquals(1, tones[0]);
    }

    @Test
    public void failedRequestsShowSnackbars() throws Exception {
        type("9999999999"); // unknown: HTTP 404, its body still rendered
        await(() -> shown(ViewIds.messageText) && snackbar() != null);
        assertEquals("The server answered with HTTP status 404", snackbar());
        assertEquals("Unknown code", text(ViewIds.messageText).getText().toString());
        assertEquals(DrawableIds.iconError, iconOf(main.findViewById(ViewIds.statusImage)));
        // A local HttpServer on a free port answers every path with 502 and an HTML body, so the
        // app gets a page that is not JSON and reports only the status in the snackbar.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        prefs.setUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        type("12345-6789"); // an error page instead of JSON
        await(() -> "The server answered with HTTP status 502".equals(snackbar()));
        // With the proxy and the ticket server both stopped, the request cannot connect and the
        // snackbar text starts with "Error: ".
        proxy.stop(0);
        server.stop();
        type("1000000001");
        await(() -> snackbar().startsWith("Error: "));
    }
}
