// Stand-in for Play Games' leaderboards API over the in-memory service behind GoogleApiClient:
// each leaderboard keeps this player's best score.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Leaderboards {
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = client.scores.get(leaderboardId);
        if (best == null || score > best) {
            client.scores.put(leaderboardId, score);
        }
    }
}
