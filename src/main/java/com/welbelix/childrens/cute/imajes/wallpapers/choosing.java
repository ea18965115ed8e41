/*
 * Runs interstitial ads from one of three networks: AdMob, Facebook Audience Network or Unity Ads.
 * The network is picked by comparing the string given to setNetwork with keys that init reads from
 * the "legends" preferences. preload fills one set of ad objects that isReady and showPreloaded
 * use later, while loadAndShow fills a separate *Alt set and shows the ad as soon as loading ends;
 * fromLoadCallback tells showAd which set to show. Shows and clicks are counted per event and per
 * day in the same preferences, and a non-zero wait first opens the compassion screen, whose
 * RESULT_OK reaches onActivityResult before the ad appears. All state is static, so init and
 * setNetwork must run before the load methods, and each call overwrites what the previous one
 * left.
 */
package com.welbelix.childrens.cute.imajes.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class choosing {
    /**
     * Lower-cased network name from setNetwork, compared with admobKey, facebookKey and unityKey.
     * While it is null, every load, show and readiness call ends in its catch block because equals
     * is called on it.
     */
    private static String adType;
    /**
     * Set to false by showPreloaded and to true by showLoaded, then read by showAd, possibly only
     * after the wait screen returns. Whichever of those two calls ran last decides which ad object
     * is shown.
     */
    private static boolean fromLoadCallback;
    /**
     * AdMob ad from preload; it is the only AdMob object that isReady checks.
     */
    public static InterstitialAd admobAd;
    /**
     * AdMob ad from loadAndShow, shown through its own load callback.
     */
    private static InterstitialAd admobAdAlt;
    /**
     * Event from the latest loadAndShow call; those listeners read it when a click or a finished
     * play arrives.
     */
    public static String loadEvent;
    /**
     * Event from the latest preload call; the preload listeners count clicks under it.
     */
    public static String preloadEvent;
    /**
     * Game id and placement parsed from a loadAndShow code. Both are reset to empty before each
     * parse, so a malformed code leaves both empty.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";
    /**
     * The same pair for preload; isReady, and showAd for preloaded ads, use unityPlacement.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String shownEvent;
    public static String lastEvent;
    /**
     * Network names read in init; adType must equal one of them to select a branch.
     */
    private static String admobKey;
    private static String facebookKey;
    private static String unityKey;
    private static String empty;
    /**
     * Code used to start compassion and to match its result in onActivityResult; it is parsed in
     * init.
     */
    private static int requestCode;
    /**
     * Counts preload and loadAndShow calls in this process; isReady returns false while it is
     * zero.
     */
    private static int loadAttempts;
    private static SharedPreferences prefs;
    /**
     * Activity passed to the latest load call. Unity ads are shown on it, and isReady and
     * showPreloaded compare its class name.
     */
    private static Activity currentActivity;
    /**
     * Activity from the latest showPreloaded call, which starts the wait screen.
     */
    private static Activity hostActivity;
    /**
     * Application context from showPreloaded, used for the toasts in isReady, showPreloaded and
     * showAd.
     */
    private static Context toastContext;
    /**
     * Activity of the latest load call, used for toasts in the load callbacks and as the intent
     * context in showLoaded.
     */
    private static Context appContext;

    private static AdRequest adRequest;
    /**
     * Set only in init. Every daily key strips dash from the date, so a counting method called
     * before init fails inside String.replace.
     */
    private static String dash;
    private static String gottenFallback;
    /**
     * Text appended to logged load errors and exceptions.
     */
    private static String errorSuffix;
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookAdAlt;

    /**
     * Must run before any load. Because the name is lower-cased, it can match a stored network key
     * only if that key is lower case too.
     */
    public static void setNetwork(String network){
        adType = network.toLowerCase();
    }
    /**
     * Reads the keys once per process: after the first run facebookKey is non-null, since
     * getString returns the empty default for a missing key, so later calls skip the reads.
     * requestCode comes from "gotten", or from the "bibhavasu" text when "gotten" is absent. If
     * that text is not an integer, Integer.parseInt throws out of init; facebookKey is already set
     * by then, so a later init does not retry and requestCode stays 0.
     */
    public static void init(Activity activity){
        if(facebookKey == null){
            prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
            loadAttempts = 0;
            empty = "";
            errorSuffix = prefs.getString("assigns", empty);
            gottenFallback = prefs.getString("bibhavasu", empty);
            facebookKey = prefs.getString("regarded", empty);
            admobKey = prefs.getString("stevie", empty);
            unityKey = prefs.getString("cumulative", empty);
            requestCode = Integer.parseInt(prefs.getString("gotten", gottenFallback));
            dash = "-";
        }
    }


    /**
     * Returns today's show count for an event (the "polymer" keys written by showPreloaded and
     * showLoaded); it is 0 for an event with no shows today.
     */
    public static long showsToday(Activity activity, String event){
        // The key is "polymer", then the date from java.sql.Date as yyyy-mm-dd with the dashes
        // removed (eight digits), then the event. Each day therefore starts a fresh count, and
        // keys from earlier days stay stored.
        String eventKey = "polymer" +
                (new Date(System.currentTimeMillis())).toString().replace(dash, empty) +
                event;
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        return prefs.getLong(eventKey, 0L);
    }
    /**
     * Same key scheme under "surya". The ad listeners bump these keys on clicks and, for Unity, on
     * completed or failed plays; the result is 0 when there were none today.
     */
    public static long clicksToday(Activity activity, String event){
        String eventKey = "surya" +
                (new Date(System.currentTimeMillis())).toString().replace(dash, empty) +
                event;
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        return prefs.getLong(eventKey, 0L);
    }
    /**
     * Adds one to a lifetime per-event call counter "sarat"+event on every call, even when it
     * returns false. It then allows the call only when the counter has passed startAfter, the
     * calls since then are a multiple of every, and the stored "cash"+event value is below
     * maxPerDay. Example: with startAfter 2 and every 3, calls 1 and 2 give false, call 3 gives
     * true, and calls 6 and 9 give true again. An every of 0 makes the modulo throw
     * ArithmeticException, and any null argument throws on unboxing.
     */
    public static Boolean frequencyAllows
            (Activity activity, String event,
             Long startAfter, Long every, Long maxPerDay){
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String countKey = "sarat" + event;
        Long count = prefs.getLong(countKey, 0L);
        count = (count + 1L);
        editor.putLong(countKey, count);
        editor.apply();
        // apply updates the in-memory values at once, so this read already sees the new count.
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        Long viewCount = prefs.getLong(("cash" + event), 0L);
        // Zero on the first call after startAfter, so that call is allowed, subject to the daily
        // cap.
        Long checkValue = (count - startAfter - 1L);
        if(count > startAfter && checkValue % every == 0L && viewCount < maxPerDay) return true;

        return false;
    }
    /**
     * Load-and-show path: AdMob and Unity show as soon as loading finishes, and the results are
     * kept in the *Alt fields, unityPlacementAlt and unityGameIdAlt. For Unity, code must be
     * "gameId#placementId"; any other count of parts only shows the "clifton" toast, and only when
     * the debug flag is set.
     */
    public static void loadAndShow
            (String code, final Activity activity,
             final Long waitMillis, final String event){
        // Fetched before the try so that the catch block can read the "fourteen" debug flag even
        // when the try fails early.
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        try{
            // Stored statically because the listeners fire later and read these fields at that
            // time.
            currentActivity = activity;
            appContext = activity;
            // The listeners read loadEvent when they fire, not when they are created, so a later
            // call with another event changes which event their counts go to.
            loadEvent = event;
            lastEvent = event;
            // isReady treats zero as "nothing requested yet".
            loadAttempts = loadAttempts + 1;
            if (adType.equals(admobKey)) {
                // A new object on every call; showAd and the null check below always use the
                // newest one.
                admobAdAlt = new InterstitialAd(activity);

                admobAdAlt.setAdUnitId(code);
                // Also assigned to the shared adRequest field, which preload reassigns in the same
                // way.
                adRequest = new AdRequest.Builder().build();
                admobAdAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Counts the show and either opens the wait screen or shows the ad at
                        // once; see showLoaded.
                        if(admobAdAlt != null){ showLoaded(currentActivity, waitMillis, event); }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors are always printed; the toast appears only when the "fourteen"
                        // flag is true.
                        System.out.println(errorCode + errorSuffix);
                        if(prefs.getBoolean("fourteen", false))
                            Toast.makeText(appContext, (errorCode + errorSuffix), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdOpened() { }
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String eventKey = "surya" + date.replace(dash, empty) + loadEvent;
                        Long countCompleted = prefs.getLong(eventKey, 0L);
                        editor.putLong(eventKey, (countCompleted + 1L));

                        String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                        Long eventCount = prefs.getLong(eventKeyShared, 0L);
                        editor.putLong(eventKeyShared, (eventCount + 1L));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() { }
                });
                // loadAd returns at once; the listener above drives everything that happens next.
                admobAdAlt.loadAd(adRequest);
            }
            else if (adType.equals(facebookKey)) {
                // The code argument is passed as the Facebook placement id.
                facebookAdAlt = new com.facebook.ads.InterstitialAd(activity, code);
                facebookAdAlt.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // do nothing
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // do nothing
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        System.out.println(error.getErrorMessage());
                        if(prefs.getBoolean("fourteen", false))
                            Toast.makeText(appContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Shows directly on load, bypassing showLoaded, so for Facebook this path
                    // neither bumps the show counter nor uses waitMillis.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Show the ad when it's done loading.
                        if(facebookAdAlt != null){ facebookAdAlt.show(); }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String eventKey = "surya" + date.replace(dash, empty) + loadEvent;
                        Long countCompleted = prefs.getLong(eventKey, 0L);
                        editor.putLong(eventKey, (countCompleted + 1L));

                        String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                        Long eventCount = prefs.getLong(eventKeyShared, 0L);
                        editor.putLong(eventKeyShared, (eventCount + 1L));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // do nothing
                    }
                });
                facebookAdAlt.loadAd();
            }

            else if (adType.equals(unityKey)) {
                // split drops trailing empty strings, so "id#" gives one part and is rejected,
                // "#p" gives two parts with an empty game id, and "a#b#c" gives three parts and is
                // rejected.
                String[] values = code.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                if(values.length == 2){
                    unityGameIdAlt = values[0];
                    unityPlacementAlt = values[1];

                    IUnityAdsListener listener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {

                            // Unity reports each placement that becomes ready; only the placement
                            // parsed here is shown. It is shown directly, so this path skips
                            // showLoaded, counts no show and ignores waitMillis.
                            if (placementId.equals(unityPlacementAlt)) {
                                UnityAds.show(currentActivity, unityPlacementAlt);
                            }
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            // COMPLETED and ERROR both add to the "surya" counts that clicksToday
                            // reads; SKIPPED adds nothing.
                            if (result == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = (new Date(System.currentTimeMillis())).toString();
                                String eventKey = "surya" + date.replace(dash, empty) + loadEvent;
                                Long countCompleted = prefs.getLong(eventKey, 0L);
                                editor.putLong(eventKey, (countCompleted + 1L));

                                String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                                Long eventCount = prefs.getLong(eventKeyShared, 0L);
                                editor.putLong(eventKeyShared, (eventCount + 1L));

                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                            }
                            else if (result == UnityAds.FinishState.SKIPPED) {
                                //do nothing
                            }
                            else if (result == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = (new Date(System.currentTimeMillis())).toString();
                                String eventKey = "surya" + date.replace(dash, empty) + loadEvent;
                                Long countCompleted = prefs.getLong(eventKey, 0L);
                                editor.putLong(eventKey, (countCompleted + 1L));

                                String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                                Long eventCount = prefs.getLong(eventKeyShared, 0L);
                                editor.putLong(eventKeyShared, (eventCount + 1L));

                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            System.out.println(message);
                            if(prefs.getBoolean("fourteen", false))
                                Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        }
                    };
                    // The last argument is Unity's test mode, which follows the "fourteen" debug
                    // flag.
                    UnityAds.initialize(currentActivity, unityGameIdAlt, listener, prefs.getBoolean("fourteen", false));
                    // Requests the placement; onUnityAdsReady above then shows it.
                    UnityAds.load(unityPlacementAlt);
                }
                else if(prefs.getBoolean("fourteen", false))
                    Toast.makeText(appContext, prefs.getString("clifton", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Any exception, including the null adType from a missing setNetwork call, ends here;
            // the toast appears only in debug mode.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Preload path: nothing is shown on load. Call isReady to check readiness and showPreloaded to
     * show. This path fills admobAd, facebookAd, unityGameId and unityPlacement, so it never
     * disturbs an ad loaded by loadAndShow.
     */
    public static void preload
            (String code, final Activity activity,
             final String event){
        // Fetched before the try so the catch block can read the debug flag.
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            appContext = activity;
            // Click counts from these listeners go to whatever preloadEvent holds when they fire,
            // so a later preload changes it.
            preloadEvent = event;
            lastEvent = event;
            // The counter rises before the network branch runs, so it is non-zero even when that
            // branch fails.
            loadAttempts = loadAttempts + 1;
            // Unlike loadAndShow, the "clifton" toast at the end of this chain fires for an unknown
            // network, not for a malformed Unity code; a bad Unity code does nothing here.
            if (adType.equals(admobKey)) {
                // Replaces any earlier preloaded AdMob ad; isReady and showAd work with this
                // object.
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(code);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // do nothing
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Logged under the "smiling" tag, whereas the loadAndShow listener prints
                        // to standard output.
                        Log.e("smiling", errorCode + errorSuffix);
                        if(prefs.getBoolean("fourteen", false))
                            Toast.makeText(appContext, (errorCode + errorSuffix), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdOpened() {
                        // do nothing
                    }
                    @Override
                    public void onAdLeftApplication() {
                        // Same two daily click counts as in loadAndShow, but filed under
                        // preloadEvent.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String eventKey = "surya" + date.replace(dash, empty) + preloadEvent;
                        Long countCompleted = prefs.getLong(eventKey, 0L);
                        editor.putLong(eventKey, (countCompleted + 1L));

                        String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                        Long eventCount = prefs.getLong(eventKeyShared, 0L);
                        editor.putLong(eventKeyShared, (eventCount + 1L));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {
                        // do nothing
                    }
                });
                admobAd.loadAd(adRequest);
            }
            else if (adType.equals(facebookKey)) {
                // Fills facebookAd, which isReady checks with isAdLoaded and showAd shows when
                // fromLoadCallback is false.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, code);
                facebookAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // do nothing
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // do nothing
                    }
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("smiling", error.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("fourteen", false))
                            Toast.makeText(appContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // do nothing
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String eventKey = "surya" + date.replace(dash, empty) + preloadEvent;
                        Long countCompleted = prefs.getLong(eventKey, 0L);
                        editor.putLong(eventKey, (countCompleted + 1L));

                        String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                        Long eventCount = prefs.getLong(eventKeyShared, 0L);
                        editor.putLong(eventKeyShared, (eventCount + 1L));

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // do nothing
                    }
                });
                facebookAd.loadAd();
            }
            else if(adType.equals(unityKey)) {
                // The same "gameId#placementId" format as loadAndShow.
                String[] values = code.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (values.length == 2) {
                    unityGameId = values[0];
                    unityPlacement = values[1];

                    // Ready callbacks do nothing here, so nothing shows until showPreloaded runs;
                    // only finished plays are counted.
                    IUnityAdsListener listener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                            // do nothing
                        }
                        @Override
                        public void onUnityAdsStart(String s) {
                            // do nothing
                        }
                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = (new Date(System.currentTimeMillis())).toString();
                                String eventKey = "surya" + date.replace(dash, empty) + preloadEvent;
                                Long countCompleted = prefs.getLong(eventKey, 0L);
                                editor.putLong(eventKey, (countCompleted + 1L));

                                String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                                Long eventCount = prefs.getLong(eventKeyShared, 0L);
                                editor.putLong(eventKeyShared, (eventCount + 1L));

                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.SKIPPED) {
                                //do nothing
                            }
                            else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = (new Date(System.currentTimeMillis())).toString();
                                String eventKey = "surya" + date.replace(dash, empty) + preloadEvent;
                                Long countCompleted = prefs.getLong(eventKey, 0L);
                                editor.putLong(eventKey, (countCompleted + 1L));

                                String eventKeyShared = "surya" + date.replace(dash, empty) + prefs.getString("compass", empty);
                                Long eventCount = prefs.getLong(eventKeyShared, 0L);
                                editor.putLong(eventKeyShared, (eventCount + 1L));

                                editor.apply();
                                prefs = currentActivity.getSharedPreferences("legends", Context.MODE_PRIVATE);
                            }
                        }
                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);
                            if(prefs.getBoolean("fourteen", false))
                                Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                        }
                    };
                    UnityAds.initialize(currentActivity, unityGameId, listener, prefs.getBoolean("fourteen", false));
                    UnityAds.load(unityPlacement);
                }
                // else do nothing
            }
            else if(prefs.getBoolean("fourteen", false))
                Toast.makeText(appContext, (appContext.getSharedPreferences("legends", Context.MODE_PRIVATE)).getString("clifton", empty), Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            // Both printed and logged, where loadAndShow only prints.
            System.out.println(e.getMessage());
            Log.e("smiling", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reports whether the preloaded ad, not the loadAndShow one, can be shown on this activity. It
     * returns false when no load call has run, when the activity's class differs from the one used
     * by the latest load call, or when the network says the ad is not loaded. Unknown networks and
     * exceptions also end in false.
     */
    public static boolean isReady(Activity activity){
        if (currentActivity == null) return false;
        if (activity == null) return false;
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        // Compares class names rather than instances, so a new instance of the same screen still
        // passes.
        if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;
        try{
            // Zero means neither preload nor loadAndShow has run since the process started.
            if(loadAttempts == 0) return false;
            else if(adType.equals(admobKey)){
                if(admobAd == null) return false;
                else return admobAd.isLoaded();
            }
            else if(adType.equals(facebookKey)){
                if(facebookAd == null) return false;
                else return facebookAd.isAdLoaded();
            }
            else if(adType.equals(unityKey)){
                // Checks the preload placement from preload, not the one from loadAndShow.
                return UnityAds.isReady(unityPlacement);
            }
            else if(prefs.getBoolean("fourteen", false))
                Toast.makeText(toastContext, (prefs.getString("clifton", empty)), Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            Log.e("smiling", (e.getMessage() + errorSuffix));
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }
    /**
     * Shows the ad preloaded by preload. It needs an earlier preload or loadAndShow call; otherwise
     * currentActivity is null and the exception is caught.
     */
    public static void showPreloaded(Activity activity, long waitMillis, String event){
        // Fetched before the try so the catch block can read the debug flag.
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        // Tells showAd to use the preloaded objects rather than the *Alt ones.
        fromLoadCallback = false;
        try {
            // Kept so that the wait screen is started from the activity that asks to show.
            hostActivity = activity;
            toastContext = activity.getApplicationContext();
            // A screen class other than the one used by the latest load call gets the "looksmart"
            // toast (debug only) and returns before anything is counted.
            if(!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if(prefs.getBoolean("fourteen", false))
                    Toast.makeText(toastContext, (prefs.getString("looksmart", empty)), Toast.LENGTH_LONG).show();
                return;
            }

            // The show is counted before the ad appears, so it is counted even if showAd later
            // finds no ad or the wait screen is left early.
            shownEvent = event;
            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String eventKey = "polymer" + date.replace(dash, empty) + event;
            Long count = prefs.getLong(eventKey, 0L);
            editor.putLong(eventKey, (count + 1L));

            // Also adds to today's total for the event name stored under "compass", as the click
            // listeners do.
            String eventKeyShared = "polymer" + date.replace(dash, empty) + prefs.getString("compass", empty);
            Long eventCount = prefs.getLong(eventKeyShared, 0L);
            editor.putLong(eventKeyShared, (eventCount + 1L));
            editor.apply();

            prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
            // A wait of 0 shows the ad at once. Any other value, even a negative one, opens
            // compassion, which starts no timer for values that are not positive, so it never
            // returns RESULT_OK by itself.
            if(waitMillis != 0L) {
                Intent intent = new Intent(toastContext, compassion.class);
                // compassion reads the wait under "secunia" and the text it displays under
                // "ordinance".
                intent.putExtra("secunia", waitMillis);
                intent.putExtra("ordinance", prefs.getString("ordinance", empty));
                // The host activity must pass its onActivityResult on to choosing.onActivityResult,
                // or the ad is never shown after the wait.
                hostActivity.startActivityForResult(intent, requestCode);
            }
            else{
                showAd();
            }
        }
        catch (Exception e) {
            Log.e("smiling", (e.getMessage() + errorSuffix));
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Called from the AdMob load callback in loadAndShow; it mirrors showPreloaded but starts the
     * wait screen from the activity that loaded the ad and has no class-name check.
     */
    public static void showLoaded
            (Activity activity, long waitMillis, String event){
        // Fetched before the try so the catch block can read the debug flag.
        prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
        // Makes showAd show the *Alt objects that loadAndShow loaded.
        fromLoadCallback = true;
        try {
            // Counts the show under "polymer" and the "compass" total exactly as showPreloaded
            // does, before any ad is shown.
            shownEvent = event;
            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String eventKey = "polymer" + date.replace(dash, empty) + event;
            Long count = prefs.getLong(eventKey, 0L);
            editor.putLong(eventKey, (count + 1L));

            String eventKeyShared = "polymer" + date.replace(dash, empty) + prefs.getString("compass", empty);
            Long eventCount = prefs.getLong(eventKeyShared, 0L);
            editor.putLong(eventKeyShared, (eventCount + 1L));
            editor.apply();

            prefs = activity.getSharedPreferences("legends", Context.MODE_PRIVATE);
            if(waitMillis != 0L) {
                // Copies "coarse" into "respective" before the wait screen opens. compassion
                // writes the same value again in onCreate, and showAd later overwrites it with
                // "miracles".
                String word = prefs.getString("coarse", empty);
                prefs.edit().putString("respective", word).apply();
                Intent intent = new Intent(appContext, compassion.class);
                intent.putExtra("secunia", waitMillis);
                intent.putExtra("ordinance", prefs.getString("ordinance", empty));
                // Started from the loading activity, so that activity's onActivityResult must be
                // the one forwarded to choosing.
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else{
                showAd();
            }
        }
        catch (Exception e) {
            // Errors here only toast in debug mode; nothing is printed or logged.
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * AdMob ads are only dereferenced. Facebook ads are destroyed but their fields stay set, so
     * the same objects are later destroyed again or still reached by showAd and isReady.
     */
    public static void release(Activity activity){
        try {
            // A null adType means setNetwork never ran; the load methods fail at their first
            // equals call before creating any ad, so there is nothing to release.
            if (adType != null) {
                if (adType.equals(admobKey)) {
                    // Dropping the references makes isReady return false and showAd do nothing for
                    // AdMob until the next load.
                    if (admobAd != null) admobAd = null;
                    if (admobAdAlt != null) admobAdAlt = null;
                }
                else if (adType.equals(facebookKey)) {
                    if (facebookAd != null) facebookAd.destroy();
                    if (facebookAdAlt != null) facebookAdAlt.destroy();
                }
                else if (adType.equals(unityKey)) {
                    // do nothing
                }
                else if (prefs.getBoolean("fourteen", false))
                    Toast.makeText(activity, (prefs.getString("clifton", empty)), Toast.LENGTH_LONG).show();

            }
        }
        catch (Exception e){
            // The catch toasts on the activity passed in, because this method sets no context
            // field.
            Log.e("smiling", e.getMessage());
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    // Shows the loaded ad once the wait screen returns with RESULT_OK
    static void  onActivityResult(int _requestCode, int resultCode, Intent data){
        // Other request codes are ignored, so the host may use its own codes as long as they
        // differ from the one read in init.
        if(_requestCode == requestCode) {
            // compassion returns RESULT_OK only when its timer finishes; leaving the screen
            // earlier gives the default RESULT_CANCELED, and the ad is skipped.
            if (resultCode == Activity.RESULT_OK)
                showAd();
        }
    }
    /**
     * Shows the ad set chosen by fromLoadCallback and writes the "miracles" text into "respective"
     * just before each show. A null AdMob or Facebook object means nothing is shown and nothing is
     * written. prefs is whatever the last public method assigned.
     */
    static void showAd(){
        try{
            String word = prefs.getString("miracles", empty);
            if(adType.equals(admobKey)){
                if(fromLoadCallback) {
                    if (admobAdAlt != null) {
                        prefs.edit().putString("respective", word).apply();
                        admobAdAlt.show();
                    }
                }
                else{
                    if (admobAd != null) {
                        prefs.edit().putString("respective", word).apply();
                        admobAd.show();
                    }
                }
            }
            else if(adType.equals(facebookKey)){
                if(fromLoadCallback) {
                    if (facebookAdAlt != null) {
                        prefs.edit().putString("respective", word).apply();
                        facebookAdAlt.show();
                    }
                }
                else{
                    if (facebookAd != null) {
                        prefs.edit().putString("respective", word).apply();
                        facebookAd.show();
                    }
                }
            }
            else if(adType.equals(unityKey)){
                // unityPlacementAlt holds the loadAndShow placement and unityPlacement the preload one.
                if(fromLoadCallback) {
                    prefs.edit().putString("respective", word).apply();
                    // Unity shows on currentActivity, the activity of the latest load call, not on
                    // the activity that asked to show.
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
                else{
                    prefs.edit().putString("respective", word).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                }
            }
            else if(prefs.getBoolean("fourteen", false))
                Toast.makeText(toastContext, (prefs.getString("clifton", empty)), Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            Log.e("smiling", e.getMessage());
            if(prefs.getBoolean("fourteen", false))
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
