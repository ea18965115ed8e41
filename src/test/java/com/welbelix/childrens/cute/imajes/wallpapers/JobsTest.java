/*
 * Drives the start screen rotor, its wait screen compassion and the static helper choosing under
 * Robolectric, with the "legends" preferences as the state they share. Each test seeds keys or the
 * "solution" JSON, starts a screen, acts on it and reads keys back. The helpers below build that
 * JSON, today's counter keys and the rating image's resource id. Settings are written before
 * start(), because the assertions expect setup to have acted on them. The "respective" marker is
 * what ties the wait screen's outcome to the start screen's result and resume handling.
 */
package com.welbelix.childrens.cute.imajes.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the start screen, its wait screen and the ad helper, run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The package id that the rate button's store and web links are expected to carry.
     */
    private static final String PACKAGE = "com.welbelix.childrens.cute.imajes.wallpapers";

    /**
     * Mode 0 is Context.MODE_PRIVATE, and every test seeds and reads this one file.
     */
    private static SharedPreferences legends() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("legends", 0);
    }

    /** The "solution" JSON with the two slot strings; perez as given. */
    private static void solution(String openSlot, String exitSlot, String perez) {
        // The JSON is built by concatenation, so a slot or perez holding a quote would break it.
        // commit() writes at once, so the next start() reads the new value.
        legends().edit().putString("solution", "{\"hotwire31\": \"" + openSlot + "\", \"hotwire32\": \""
                + exitSlot + "\", \"vendors\": 0, \"defect\": \"on\", \"perez\": \"" + perez + "\"}").commit();
    }

    /** Today's key of a "polymer" or "surya" counter for an event. */
    private static String todayKey(String counter, String event) {
        // java.sql.Date prints the local day as four, two and two digits joined by dashes.
        // Dropping the dashes gives keys such as polymer, eight digits, exit, which is the form
        // countsAreKeptPerDayAndEvent writes by hand for another day.
        return counter + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + event;
    }

    private static long today(String counter, String event) {
        return legends().getLong(todayKey(counter, event), 0L);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the screen's resume handling
     * and its preload have already run when a test looks.
     */
    private static ActivityController<rotor> start() {
        return Robolectric.buildActivity(rotor.class).setup();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Gives the resource id that the rating image's drawable was created from, so tests compare
     * ids rather than drawables.
     */
    private static int image(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startScreenShowsShippedTextsAndRatingImage() {
        rotor screen = start().get();
        assertEquals("Rate us", ((TextView) screen.findViewById(R.id.yoosuf)).getText().toString());
        assertEquals("Exit", ((TextView) screen.findViewById(R.id.mines)).getText().toString());
        assertEquals("Do you like these wallpapers?", ((TextView) screen.findViewById(R.id.langley)).getText().toString());
        assertEquals(R.drawable.nacional, image(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.oath).getVisibility());
        assertEquals(0L, legends().getLong("scorpio", 0L));
    }

    @Test
    public void ratingVariantCentresRateButtonWhenCountersAllow() {
        legends().edit().putLong("gifts", 1L).commit();
        rotor screen = start().get();
        assertEquals(View.GONE, screen.findViewById(R.id.mines).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.oath).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.yoosuf).getLayoutParams();
        // getRules() holds RelativeLayout.TRUE for a verb that is set and 0 for one that was
        // removed.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1L, legends().getLong("scorpio", 0L));
    }

    @Test
    public void imageIsBergOnceTheSharedEventShowedToday() {
        // Only today's shared "all" show count is seeded, and no ad settings change.
        legends().edit().putLong(todayKey("polymer", "all"), 1L).commit();
        assertEquals(R.drawable.berg, image(start().get()));
    }

    @Test
    public void rateOpensStoreAppWhenInstalled() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // The intent must equal the one the screen builds. Otherwise the package manager finds
        // nothing and the web link is used, as in the next test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)), store);
        rotor screen = start().get();
        click(screen, R.id.yoosuf);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals("market://details?id=" + PACKAGE, opened.getDataString());
        // titir rises only when a link actually opened; the closing case in the next test keeps it
        // at 0.
        assertEquals(1L, legends().getLong("titir", 0L));
    }

    @Test
    public void rateWithoutStoreAppOpensWebLinkOrClosesWhenNothingOpensIt() {
        rotor screen = start().get();
        click(screen, R.id.yoosuf);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(1L, legends().getLong("titir", 0L));

        // Reset first, because with titir at 1 the rate button opens the referral link instead.
        legends().edit().putLong("titir", 0L).commit();
        // checkActivities(true) makes startActivity throw for an intent that nothing resolves. The
        // screen is then expected to finish without counting titir.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen = start().get();
        click(screen, R.id.yoosuf);
        assertTrue(screen.isFinishing());
        assertEquals(0L, legends().getLong("titir", 0L));
    }

    @Test
    public void primaryOpensReferralLinkOnEvenCountOrForPurnenduElseCorridor() {
        // With titir at 1, the button opens the referral link in a new task and stores "referred"
        // as the marker.
        legends().edit().putLong("titir", 1L).commit();
        rotor screen = start().get();
        click(screen, R.id.yoosuf);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://example.com/?ref=wallpapers", link.getDataString());
        // Masking checks this flag alone, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("referred", legends().getString("respective", ""));

        // Setting gifts to 1 on top of titir at 1 switches the button to the corridor screen.
        legends().edit().putLong("gifts", 1L).commit();
        screen = start().get();
        click(screen, R.id.yoosuf);
        assertEquals(corridor.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Empty slots give caps of 0 in ecommerce, so no ad is involved. perez ALWAYS brings the
        // referral link back while both counters stay set.
        solution("", "", "ALWAYS");
        screen = start().get();
        click(screen, R.id.yoosuf);
        assertEquals("https://example.com/?ref=wallpapers", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitCountsThePreloadedAdAndOpensTheWaitScreen() {
        rotor screen = start().get();
        click(screen, R.id.mines);
        ShadowActivity.IntentForResult wait = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(compassion.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(7, wait.requestCode);
        assertEquals(2000L, wait.intent.getLongExtra("secunia", 0L));
        assertEquals("Loading ad...", wait.intent.getStringExtra("ordinance"));
        assertEquals(1L, today("polymer", "exit"));
        assertEquals(1L, today("polymer", "all"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void exitClosesTheScreenWhenTheGateIsShutOrNoAdIsReady() {
        // Setting including to false shuts the gate, so exit closes the screen.
        legends().edit().putBoolean("including", false).commit();
        rotor screen = start().get();
        click(screen, R.id.mines);
        assertTrue(screen.isFinishing());

        legends().edit().putBoolean("including", true).commit();
        // This exit slot has an empty ad unit, so its load fails and nothing is ready: exit closes
        // the screen and no show is counted.
        solution("", "admob,,2000,3,3,0,1,10", "Alternate");
        screen = start().get();
        click(screen, R.id.mines);
        assertTrue(screen.isFinishing());
        assertEquals(0L, today("polymer", "exit"));

        screen = start().get();
        click(screen, R.id.charmed);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void waitScreenReturnsOkAfterItsWaitAndTheAdIsShown() {
        rotor screen = start().get();
        assertTrue(choosing.isReady(screen));
        click(screen, R.id.mines);
        Intent wait = shadowOf(screen).getNextStartedActivityForResult().intent;
        compassion waiting = Robolectric.buildActivity(compassion.class, wait).setup().get();
        // The wait screen's text is the first child of the single group under the content root.
        ViewGroup shown = (ViewGroup) ((ViewGroup) waiting.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading ad...", ((TextView) shown.getChildAt(0)).getText().toString());
        assertTrue((waiting.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("waiting", legends().getString("respective", ""));
        // The main looper is paused, so its clock moves only through idleFor. At 1000 ms the 2000
        // ms wait has not ended; at 2000 ms the screen finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(waiting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());

        // Hands the wait screen's result back as Android would, matched to request 7. The ad is
        // then shown and used up, so nothing stays ready and the marker reads "shown".
        shadowOf(screen).receiveResult(wait, Activity.RESULT_OK, shadowOf(waiting).getResultIntent());
        assertFalse(choosing.isReady(screen));
        assertEquals("shown", legends().getString("respective", ""));
    }

    @Test
    public void noWaitLeavingEarlyOrAnotherRequestShowsNoAd() {
        // Without a "secunia" extra, the wait screen is expected never to finish on its own.
        compassion waiting = Robolectric.buildActivity(compassion.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(waiting.isFinishing());

        Intent wait = new Intent().putExtra("secunia", 2000L);
        ActivityController<compassion> left = Robolectric.buildActivity(compassion.class, wait).setup();
        // Destroyed before its 2000 ms end, the screen must not finish later from its timer.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(left.get().isFinishing());

        rotor screen = start().get();
        // Request 7 cancelled, and request 8 even with RESULT_OK, both leave the ad unused, and
        // the marker reads "stay" afterwards.
        screen.onActivityResult(7, Activity.RESULT_CANCELED, null);
        screen.onActivityResult(8, Activity.RESULT_OK, null);
        assertTrue(choosing.isReady(screen));
        assertEquals("stay", legends().getString("respective", ""));
    }

    @Test
    public void returnKeepsTheScreenOrClosesItByTheStoredMarker() {
        ActivityController<rotor> controller = start();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        legends().edit().putString("respective", "waiting").commit();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        choosing.shownEvent = "open";
        legends().edit().putString("respective", "shown").commit();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertEquals("stay", legends().getString("respective", ""));

        choosing.shownEvent = "exit";
        legends().edit().putString("respective", "shown").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        // A fresh screen is needed, because the previous one is already finishing.
        controller = start();
        legends().edit().putString("respective", "referred").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void adOnOpenShowsOnEachNetwork() throws Exception {
        // A wait of 0 on the open slot shows the ad during start. The image turns to berg, and the
        // open and all show counts reach 1.
        solution("admob,open-ad,0,2,2,0,1,5", "", "Alternate");
        rotor screen = start().get();
        assertEquals(R.drawable.berg, image(screen));
        assertEquals(1L, today("polymer", "open"));
        assertEquals(1L, today("polymer", "all"));
        assertEquals("shown", legends().getString("respective", ""));

        // A 1000 ms wait sends the open ad through the wait screen instead, with the marker
        // "waiting".
        solution("admob,open-ad,1000,2,2,0,1,5", "", "Alternate");
        screen = start().get();
        assertEquals(compassion.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("waiting", legends().getString("respective", ""));

        solution("facebook,open-ad,0,3,2,0,1,5", "", "Alternate");
        start();
        // Reads choosing's private static facebookAdAlt by reflection. After start it is expected
        // to be no longer loaded, because the open ad was shown.
        java.lang.reflect.Field shown = choosing.class.getDeclaredField("facebookAdAlt");
        shown.setAccessible(true);
        assertFalse(((com.facebook.ads.InterstitialAd) shown.get(null)).isAdLoaded());

        // A unity open ad is counted under surya, the counter that clicksToday reads, for both
        // open and all.
        solution("unity,1234#video,0,3,2,0,1,5", "", "Alternate");
        start();
        assertEquals(1L, today("surya", "open"));
        assertEquals(1L, today("surya", "all"));
    }

    @Test
    public void preloadIsReadyOnEachNetworkUntilReleased() {
        String[] slots = {"admob,exit-ad,2000,3,3,0,1,10", "facebook,exit-ad,2000,3,3,0,1,10",
                "unity,1234#exit,2000,3,3,0,1,10"};
        // After release, admob and facebook report not ready, while unity still reports ready.
        boolean[] readyAfterRelease = {false, false, true};
        for (int i = 0; i < slots.length; i++) {
            solution("", slots[i], "Alternate");
            rotor screen = start().get();
            assertTrue(slots[i], choosing.isReady(screen));
            choosing.release(screen);
            assertEquals(slots[i], readyAfterRelease[i], choosing.isReady(screen));
        }
    }

    @Test
    public void acctOpensAfterStartEveryAndUnderTheCap() {
        rotor screen = start().get();
        StringBuilder opened = new StringBuilder();
        for (int call = 1; call <= 7; call++)
            if (choosing.frequencyAllows(screen, "gate", 2L, 3L, 1L)) opened.append(call).append(' ');
        assertEquals("3 6 ", opened.toString());
        assertEquals(7L, legends().getLong("saratgate", 0L));
        legends().edit().putLong("cashgate", 1L).commit();
        choosing.frequencyAllows(screen, "gate", 2L, 3L, 1L);
        assertFalse(choosing.frequencyAllows(screen, "gate", 2L, 3L, 1L));
    }

    @Test
    public void countsAreKeptPerDayAndEvent() {
        rotor screen = start().get();
        // Another day's exit counts under both prefixes must not leak into today's figures.
        legends().edit().putLong("polymer19990101exit", 4L).putLong("surya19990101exit", 4L).commit();
        legends().edit().putLong(todayKey("surya", "exit"), 2L).commit();
        // showsToday reads polymer and clicksToday reads surya, each for today and the one event.
        // "all" is its own key, so it stays 0.
        assertEquals(0L, choosing.showsToday(screen, "exit"));
        assertEquals(2L, choosing.clicksToday(screen, "exit"));
        assertEquals(0L, choosing.clicksToday(screen, "all"));
    }

    @Test
    public void failedLoadToastsItsErrorOnlyWithFourteen() {
        solution("", "admob,,2000,3,3,0,1,10", "Alternate");
        start();
        assertEquals(0, ShadowToast.shownToastCount());

        legends().edit().putBoolean("fourteen", true).commit();
        start();
        // The toast joins the load's error code, 1 for an empty ad unit, to a fixed message.
        assertEquals("1: the ad failed to load", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownNetworkToastsClifton() {
        legends().edit().putBoolean("fourteen", true).commit();
        // The network "other" is not recognised, and with fourteen on that shows a toast.
        solution("", "other,exit-ad,2000,3,3,0,1,10", "Alternate");
        start();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showFromAnotherScreenToastsLooksmartAndCountsNothing() {
        legends().edit().putBoolean("fourteen", true).commit();
        start();
        // The ad was preloaded for rotor, so showing it from corridor shows a toast and leaves the
        // exit count at 0.
        Activity other = Robolectric.buildActivity(corridor.class).setup().get();
        choosing.showPreloaded(other, 0L, "exit");
        assertEquals("The ad belongs to another screen", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, today("polymer", "exit"));
    }
}
