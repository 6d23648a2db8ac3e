// Stand-in for Play Games' real-time multiplayer API over the in-memory service behind
// GoogleApiClient. A created room holds this player and one opponent who has joined (the invitee,
// or an auto-matched player); joining takes the inviter of an invitation the service holds. The
// listeners hear, in order: created or joined, connected to the room, room connected; a room left
// on being created or joined hears no more. Sent messages are recorded in the client.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Unlike Play Games, which connects rooms through its servers and reports each peer event as it
 * happens, this stub builds a two-player room at once and ignores minParticipantsToStart when
 * making the waiting-room intent.
 */
public class RealTimeMultiplayer {
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM").putExtra("room", room.getRoomId());
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
    }

    public void create(GoogleApiClient client, RoomConfig config) {
        Participant opponent = config.invitees.isEmpty()
                ? new Participant("p_auto", "player_auto", "Auto-matched player", Participant.STATUS_JOINED)
                : new Participant("p_" + config.invitees.get(0), config.invitees.get(0), config.invitees.get(0), Participant.STATUS_JOINED);
        open(client, config, opponent, true);
    }

    public void join(GoogleApiClient client, final RoomConfig config) {
        Invitation invitation = client.invitations.remove(config.invitationId);
        if (invitation == null) {
            GoogleApiClient.deliver(new Runnable() {
                public void run() {
                    config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_INTERNAL_ERROR, null);
                }
            });
            return;
        }
        open(client, config, invitation.getInviter(), false);
    }

    private void open(final GoogleApiClient client, final RoomConfig config, Participant opponent, final boolean created) {
        ArrayList<Participant> participants = new ArrayList<>();
        participants.add(new Participant("p_me", client.playerId, "Me", Participant.STATUS_JOINED));
        participants.add(opponent);
        final Room room = new Room("room_" + (++client.rooms), participants);
        GoogleApiClient.deliver(new Runnable() {
            public void run() {
                if (created) {
                    config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
                } else {
                    config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
                }
                if (client.leftRooms.contains(room.getRoomId())) {
                    return;
                }
                if (config.roomStatusUpdateListener != null) {
                    config.roomStatusUpdateListener.onConnectedToRoom(room);
                }
                config.roomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
            }
        });
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        client.leftRooms.add(roomId);
        GoogleApiClient.deliver(new Runnable() {
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    /**
     * The roomId is ignored here, and the callback fires before returning, with a token equal to
     * the count of recorded messages; Play Games reports delivery later.
     */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
                                   String roomId, String recipientParticipantId) {
        client.sentMessages.add(messageData.clone());
        if (callback != null) {
            callback.onRealTimeMessageSent(GamesStatusCodes.STATUS_OK, client.sentMessages.size(), recipientParticipantId);
        }
        return client.sentMessages.size();
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
