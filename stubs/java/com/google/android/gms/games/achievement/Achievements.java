// Stand-in for Play Games' achievements API over the in-memory service behind GoogleApiClient:
// unlocking records the achievement (3003 when it was unlocked already), loading lists them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class Achievements {
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public void unlock(GoogleApiClient client, String id) {
        unlockImmediate(client, id);
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        Integer before = client.achievements.put(id, Achievement.STATE_UNLOCKED);
        boolean already = before != null && before == Achievement.STATE_UNLOCKED;
        return new PendingResult<>(new UpdateAchievementResult(
                already ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED : GamesStatusCodes.STATUS_OK));
    }

    /**
     * forceReload is ignored and the in-memory map is always read, whereas in Play Games true
     * clears locally cached data and fetches the latest from the server.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Achievement> loaded = new ArrayList<>();
        for (int state : client.achievements.values()) {
            loaded.add(new Achievement(state));
        }
        return new PendingResult<>(new LoadAchievementsResult(new AchievementBuffer(loaded)));
    }

    public static class UpdateAchievementResult extends Result {
        UpdateAchievementResult(int statusCode) {
            super(statusCode);
        }
    }

    public static class LoadAchievementsResult extends Result {
        private final AchievementBuffer achievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            super(GamesStatusCodes.STATUS_OK);
            this.achievements = achievements;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }
    }
}
