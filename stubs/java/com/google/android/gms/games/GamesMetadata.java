// Stand-in for Play Games' metadata API: the current game, whose achievements are those that the
// in-memory service holds.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class GamesMetadata {
    public Game getCurrentGame(GoogleApiClient client) {
        return new Game(client.achievements.size());
    }
}
