// Stand-in for the Unity Ads SDK (not the real library): with a game id, a placement that is not
// empty is ready as soon as it is loaded; show() plays it to the end once, and a placement that is
// not ready finishes with ERROR. The listener given last to initialize hears every event.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static String gameId = "";

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        if (gameId.isEmpty()) listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
    }

    public static void load(String placementId) {
        if (gameId.isEmpty() || placementId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game or placement id");
            return;
        }
        ready.add(placementId);
        listener.onUnityAdsReady(placementId);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
