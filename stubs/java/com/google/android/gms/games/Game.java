// Stand-in for Play Games' game metadata: how many achievements the game has.
package com.google.android.gms.games;

public class Game {
    private final int achievementTotalCount;

    public Game(int achievementTotalCount) {
        this.achievementTotalCount = achievementTotalCount;
    }

    public int getAchievementTotalCount() {
        return achievementTotalCount;
    }
}
