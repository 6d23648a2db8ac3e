// Stand-in for Play Games' real-time room: its id and participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * getStatus gives ROOM_STATUS_ACTIVE for every room here, whereas Play Games reports the room's
 * actual state.
 */
public class Room {
    public static final int ROOM_STATUS_ACTIVE = 3;

    private final String roomId;
    private final ArrayList<Participant> participants;

    public Room(String roomId, ArrayList<Participant> participants) {
        this.roomId = roomId;
        this.participants = participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : participants) {
            if (p.getPlayerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }

    public int getStatus() {
        return ROOM_STATUS_ACTIVE;
    }
}
