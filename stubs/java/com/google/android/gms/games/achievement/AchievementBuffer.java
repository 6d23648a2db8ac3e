// Stand-in for Play Games' achievement buffer: the loaded achievements in order.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public Achievement get(int position) {
        return achievements.get(position);
    }

    /** The achievements are plain objects here: there is no native data to free. */
    public void release() {
    }
}
