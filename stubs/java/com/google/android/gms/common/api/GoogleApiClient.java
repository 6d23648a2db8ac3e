// Stand-in for Google Play services' API client and, behind it, an in-memory Play Games service:
// what this player has unlocked, scored, saved and sent, and the invitations that reached them.
// Nothing leaves the process. Callbacks come back on the main looper, as the real client's do.
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    public final String playerId = "player_me";
    public final Map<String, Integer> achievements = new LinkedHashMap<>();
    public final Map<String, Long> scores = new HashMap<>();
    public final Map<String, Snapshot> snapshots = new HashMap<>();
    /** Copies of saved games committed elsewhere: the next open of that name is in conflict with it. */
    public final Map<String, Snapshot> conflicts = new HashMap<>();
    public final Map<String, Invitation> invitations = new HashMap<>();
    public final List<byte[]> sentMessages = new ArrayList<>();
    public OnInvitationReceivedListener invitationListener;
    public int rooms;
    public final Set<String> leftRooms = new HashSet<>();
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Another player invites this one: the service keeps the invitation and tells the listener. */
    public void receiveInvitation(Invitation invitation) {
        invitations.put(invitation.getInvitationId(), invitation);
        if (invitationListener != null) {
            invitationListener.onInvitationReceived(invitation);
        }
    }

    public static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
