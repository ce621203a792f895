/*
 * Robolectric tests of the settings screen that SecondActivity hosts. Each test gets a fresh
 * activity from the field initialisers, drives spinners and buttons through select and click, and
 * then checks toasts, the config files under external storage, started intents and remembered
 * spinner positions. Keys, values, paths and markers all come from StringTable by index, so the
 * expected file contents are built from the same entries the screen uses. select and click idle
 * the main looper after each action, so work the screen queued there has run before the asserts.
 */
package com.vallenor.jdxtool;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainGfxFragmentTest {
    /**
     * setup() runs create, start and resume, so the fragment in the layout exists before the next
     * two fields read it. JUnit makes a new test instance, and so a new activity, for every test.
     */
    private final ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
    private final SecondActivity activity = controller.get();
    /**
     * Tests read the fragment's fields and call its package-level methods directly through this
     * reference.
     */
    private final MainGfxFragment screen = (MainGfxFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gfx_fragment);

    private static String table(int index) {
        return StringTable.get(index);
    }

    /**
     * The table entry is joined to the storage root by plain concatenation, with no separator
     * added.
     */
    private static File storage(int pathIndex) {
        return new File(Environment.getExternalStorageDirectory().getPath() + table(pathIndex));
    }

    /** A config file with one entry a key; each entry is longer than the 80 characters that a rewrite looks at. */
    private static String config(Map<Integer, String> values) {
        // Each line is table(206), the key's entry, the value, table(207), then 80 dashes and a
        // newline, in the map's insertion order. For example, {54: "old"} gives
        // table(206)+table(54)+"old"+table(207) followed by the dashes.
        StringBuilder content = new StringBuilder();
        for (Map.Entry<Integer, String> entry : values.entrySet()) {
            content.append(table(206)).append(table(entry.getKey())).append(entry.getValue()).append(table(207))
                    .append("-".repeat(80)).append('\n');
        }
        return content.toString();
    }

    /**
     * LinkedHashMap keeps the keys in the order given, so config() lays lines out in that order,
     * and a later put on an existing key replaces its value without moving the line.
     */
    private static Map<Integer, String> oldValues(int... keys) {
        Map<Integer, String> values = new LinkedHashMap<>();
        for (int key : keys) {
            values.put(key, "old");
        }
        return values;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads the asset the screen copies, so a test can compare it in full with the copy on
     * storage.
     */
    private String bundledConfig() throws IOException {
        try (InputStream bundled = activity.getAssets().open(table(198))) {
            return new String(bundled.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets an activity of the given package answer the intent. */
    private void handle(Intent intent, String packageName) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        // The activity name is package + ".Game", so the launch test can predict the exact
        // component that is started.
        resolve.activityInfo.name = packageName + ".Game";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, resolve);
    }

    /**
     * setSelection alone does not run the selection listener on the spot; idling the looper lets
     * the screen react before the caller asserts.
     */
    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int position(int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the package with the shadow package manager, together with a MAIN/LAUNCHER
     * activity for it, so a launch intent for that package resolves.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        handle(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), packageName);
    }

    @Test
    public void acceptWithNoVariantShowsTheToast() {
        // On a fresh screen every variant choice and the GPU spinner are visible; accepting before
        // a variant is picked shows the toast table(10) and starts nothing.
        for (int id : new int[]{R.id.google_play, R.id.china, R.id.kr, R.id.vn, R.id.lite, R.id.beta, R.id.spinnerGPU}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        click(R.id.accept);
        assertEquals(table(10), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acceptWritesTheChosenValuesThenLaunchesTheGame() throws IOException {
        // Keys 32 and 33 are in the file but absent from the written table below, so they must
        // still read old afterwards; this shows a rewrite leaves other lines alone.
        Map<Integer, String> values = oldValues(54, 61, 67, 88, 27, 28, 29, 30, 31, 32, 33, 92, 93, 94, 95, 124, 125, 126, 127, 128);
        String before = config(values);
        // With Google Play chosen, edits go to storage(270), while the bundled asset is copied to
        // storage(272).
        File primary = storage(270);
        Files.write(primary.toPath(), before.getBytes(StandardCharsets.UTF_8));

        click(R.id.google_play);
        assertTrue(screen.rbGooglePlay.isChecked());
        select(R.id.spinner_graphics, 3);
        select(R.id.spinner_resolution, 2);
        select(R.id.spinnerFps, 1);
        select(R.id.spinnerMSAA, 1);
        select(R.id.spinnerBl, 2);
        select(R.id.spinnerRe, 0);
        select(R.id.spinnerShadows, 1);
        select(R.id.spinnerStyles, 4);
        click(R.id.accept);

        // Pairs of key index and value index. For each pair, the old value becomes
        // table(value)+table(208), and the line's prefix, suffix and dashes stay; key 54, for
        // example, becomes table(57)+table(208).
        int[][] written = {{54, 57}, {61, 66}, {67, 70}, {88, 89}, {27, 34}, {28, 35}, {29, 36}, {30, 37}, {31, 38},
                {92, 100}, {93, 101}, {94, 102}, {95, 103}, {128, 129}, {124, 130}, {125, 131}, {126, 132}, {127, 133}};
        for (int[] keyValue : written) {
            values.put(keyValue[0], table(keyValue[1]) + table(208));
        }
        assertEquals(config(values), read(primary));
        assertEquals(bundledConfig(), read(storage(272)));
        // After a write, the accept button shows table(9) and the colorRun tint, and the next
        // click launches instead of writing again.
        assertEquals(table(9), screen.btnAccept.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorRun), screen.btnAccept.getSupportBackgroundTintList().getDefaultColor());

        // Only once the package is installed does the second accept start its launcher activity
        // and finish the screen.
        install(table(2));
        click(R.id.accept);
        assertEquals(new ComponentName(table(2), table(2) + ".Game"), shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liteWritesOnlyItsFourFpsKeysAndClosesWhenTheGameIsMissing() throws IOException {
        // Another variant's settings are written first; picking Lite must write again, not launch.
        click(R.id.china);
        click(R.id.accept);
        // Keys 54 and 127 are in the file but not among the four Lite writes, so they must keep
        // old.
        Map<Integer, String> values = oldValues(54, 124, 125, 126, 127, 128);
        File primary = storage(267);
        Files.write(primary.toPath(), config(values).getBytes(StandardCharsets.UTF_8));

        // Lite disables the graphics spinner and keeps FPS enabled, so only the resolution and FPS
        // choices reach the file.
        click(R.id.lite);
        assertFalse(activity.findViewById(R.id.spinner_graphics).isEnabled());
        assertTrue(activity.findViewById(R.id.spinnerFps).isEnabled());
        select(R.id.spinner_resolution, 2);
        select(R.id.spinnerFps, 3);
        click(R.id.accept);

        // Only keys 128, 124, 125 and 126 change, to table(193) through table(196), each followed
        // by table(208).
        values.put(128, table(193) + table(208));
        values.put(124, table(194) + table(208));
        values.put(125, table(195) + table(208));
        values.put(126, table(196) + table(208));
        assertEquals(config(values), read(primary));

        // The second accept tries to launch; with no package installed nothing starts, yet the
        // activity still finishes.
        click(R.id.accept);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void graphicsPositionsZeroTwoAndFourAdjustTheOtherSpinners() {
        // Shadows and MSAA are moved first so the test can see graphics position 0 reset them.
        select(R.id.spinnerShadows, 1);
        select(R.id.spinnerMSAA, 2);
        // Position 4 sets spinnerRe to 2 and spinnerBl to 1, and leaves shadows enabled with its
        // choice kept.
        select(R.id.spinner_graphics, 4);
        assertEquals(2, position(R.id.spinnerRe));
        assertEquals(1, position(R.id.spinnerBl));
        assertTrue(activity.findViewById(R.id.spinnerShadows).isEnabled());
        assertEquals(1, position(R.id.spinnerShadows));

        // Position 0 resets shadows and MSAA to 0 and disables both.
        select(R.id.spinner_graphics, 0);
        assertEquals(0, position(R.id.spinnerShadows));
        assertEquals(0, position(R.id.spinnerMSAA));
        assertFalse(activity.findViewById(R.id.spinnerShadows).isEnabled());
        assertFalse(activity.findViewById(R.id.spinnerMSAA).isEnabled());

        // Position 2 enables MSAA again and makes it clickable.
        select(R.id.spinner_graphics, 2);
        assertTrue(activity.findViewById(R.id.spinnerMSAA).isEnabled());
        assertTrue(activity.findViewById(R.id.spinnerMSAA).isClickable());
    }

    @Test
    public void rateOpensTheStoreAndTheWebPageWhenNoStoreAppIsThere() {
        // The market URI and the web store page share this path, so the test can predict both.
        String id = "details?id=" + activity.getPackageName();
        click(R.id.rate);
        assertEquals("market://" + id, shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity throw when nothing resolves, as on a device
        // without a store app. Only the web intent gets a handler, so the market intent fails and
        // the web page is started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/" + id));
        handle(web, "browser");
        click(R.id.liner_rate);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void spinnerPositionsComeBackAfterPauseAndResume() {
        int[] spinners = {R.id.spinner_resolution, R.id.spinner_graphics, R.id.spinnerFps, R.id.spinnerMSAA, R.id.spinnerBl,
                R.id.spinnerRe, R.id.spinnerShadows, R.id.spinnerStyles, R.id.spinnerControls, R.id.spinnerGPU};
        // Positions are chosen to differ from the defaults the fresh activity would show.
        int[] positions = {5, 2, 3, 1, 3, 2, 1, 4, 1, 1};
        for (int i = 0; i < spinners.length; i++) {
            select(spinners[i], positions[i]);
        }
        // The new activity below is built without a saved bundle, so the positions must be kept
        // somewhere other than the instance state.
        controller.pause().stop().destroy();

        SecondActivity next = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Idles the looper so restoring the spinners, if it was queued, has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(positions[i], ((Spinner) next.findViewById(spinners[i])).getSelectedItemPosition());
        }
    }

    @Test
    public void configEditsLeaveTheFileAloneWithoutTheirKeyOrMarker() throws IOException {
        // Choosing China makes storage(261) the file the edit methods work on.
        click(R.id.china);
        File primary = storage(261);
        Files.write(primary.toPath(), (table(206) + table(54) + "old" + table(207)).getBytes(StandardCharsets.UTF_8));
        // Key 54 is present, so "old" becomes "new"+table(208) while the table(206) prefix and the
        // table(207) suffix stay.
        screen.updateConfigValue(table(54), "new");
        // Key 61 is not in the file, and the prepend finds no table(203) marker, so neither call
        // changes it.
        screen.updateConfigValue(table(61), "new");
        screen.prependConfigValue("key");
        assertEquals(table(206) + table(54) + "new" + table(208) + table(207), read(primary));

        // With the marker present, everything before table(204) is replaced:
        // "head"+table(203)+"middle"+table(204)+"tail" becomes "key"+table(205)+table(204)+"tail".
        Files.write(primary.toPath(), ("head" + table(203) + "middle" + table(204) + "tail").getBytes(StandardCharsets.UTF_8));
        screen.prependConfigValue("key");
        assertEquals("key" + table(205) + table(204) + "tail", read(primary));

        // For China, the asset is copied to storage(262).
        screen.copyAssetFile(table(198));
        assertEquals(bundledConfig(), read(storage(262)));
    }

    @Test
    public void donateOpensTheTablesLinkOnlyWhenDonationsAreOff() {
        // With donateEnabled at its default, a click starts nothing.
        click(R.id.button_donate);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The test writes the field directly, so it must stay visible within the package.
        screen.donateEnabled = false;
        click(R.id.button_donate);
        Intent donate = shadowOf(activity).getNextStartedActivity();
        // Once donations are off, the intent's action and data are table(253) and table(254).
        assertEquals(table(253), donate.getAction());
        assertEquals(table(254), donate.getDataString());
    }

    @Test
    public void aFailedInterstitialLoadIsRetriedFourTimes() {
        // Counts log lines under the MainGfxFragment tag that begin with the failure text. Five
        // means the first load plus four retries, since no ad ever fills under test.
        long failures = ShadowLog.getLogsForTag("MainGfxFragment").stream()
                .filter(log -> log.msg.startsWith("Interstitial ad failed to load")).count();
        assertEquals(5, failures);
    }
}
