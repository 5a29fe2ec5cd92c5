// Stand-in for Google Play Games (not served): leaderboards, kept in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    /** The latest score sent to each leaderboard. */
    public final Map<String, Long> scores = new HashMap<>();

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // Overwrites with the latest score even when it is worse, where the real service keeps the
        // player's best.
        scores.put(leaderboardId, score);
    }
}
