package com.evvolia.swipebrick2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.snapshot.Snapshot;
import com.pelronex.bricksbrakerquest.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Joined participant used as the inviter; the game hears its display name "Host" once an
     * invitation from it is accepted.
     */
    private static final Participant HOST = new Participant("p_host", "host", "Host", Participant.STATUS_JOINED);

    private static ShadowActivity.IntentForResult shown(swipebrickking act, String action, int requestCode) {
        // Takes the next activity started for a result, checks its action and request code, and
        // returns it so the caller can feed a result back.
        ShadowActivity.IntentForResult shown = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(action, shown.intent.getAction());
        assertEquals(requestCode, shown.requestCode);
        return shown;
    }

    /** Invites "friend" through the select-opponents screen. */
    private static void inviteFriend(swipebrickking act) {
        Game.post(swipebrickking.MSG_INVITEFRIEND_VIEW, 0, 0);
        Intent select = shown(act, "com.google.android.gms.games.SELECT_OPPONENTS", swipebrickking.RC_SELECT_PLAYERS).intent;
        shadowOf(act).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList("friend"))));
        Game.idle();
    }

    private static byte[] message(int... bytes) {
        // More than three values get the INTMESSAGE_LEN buffer, fewer get MESSAGE_LEN, and unused
        // bytes stay zero. For example, message(67, 0, 0, 0, 3, 0, 0, 0, 4) has nine values, so it
        // uses the long length.
        byte[] message = new byte[bytes.length > 3 ? swipebrickking.INTMESSAGE_LEN : swipebrickking.MESSAGE_LEN];
        for (int i = 0; i < bytes.length; i++) {
            message[i] = (byte) bytes[i];
        }
        return message;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static File file(String text) throws Exception {
        File file = File.createTempFile("save", ".dat");
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void signInOutAndSignInBeforeAMessageThatNeedsIt() {
        swipebrickking act = Game.signedIn();
        // Kind 112 reports sign-in state: 1 after login and 0 after logout.
        assertTrue(Game.told().contains("doneGooPlayMessage 112 1"));
        // The screen registers itself as the client's invitation listener.
        assertSame(act, act.getApiClient().invitationListener);
        Game.post(swipebrickking.MSG_ACHIEVEMENTS_RECODE, 0, 0);
        Game.post(swipebrickking.MSG_GOOLOGOUT, 0, 0);
        assertTrue(Game.told().contains("doneGooPlayMessage 112 0"));
        assertFalse(act.isSignedIn());
        // Asking for achievements while signed out signs in again before the achievements screen
        // opens.
        Game.post(swipebrickking.MSG_ACHIEVEMENTS_VIEW, 0, 0);
        assertTrue(act.isSignedIn());
        assertTrue(Game.told().contains("doneAchievementList 0"));
        shown(act, "com.google.android.gms.games.VIEW_ACHIEVEMENTS", swipebrickking.RE_ACHIEVEMENTS);
    }

    @Test
    public void leaderboardsShowAndTakeTheScoreOfEachBoard() {
        swipebrickking act = Game.signedIn();
        Game.post(swipebrickking.MSG_LEADERBOARD_VIEW, 0, 0);
        shown(act, "com.google.android.gms.games.VIEW_LEADERBOARDS", swipebrickking.RE_LEADERBOARD);
        // Codes 73, 74 and 75 each carry a score in arg1; here 100, 101 and 102 land on the three
        // boards in that order.
        int[] messages = {73, 74, 75};
        int[] boards = {R.string.leaderboard_starclear_ranking, R.string.leaderboard_9classic_ranking, R.string.leaderboard_multiplayer_ranking};
        for (int i = 0; i < messages.length; i++) {
            Game.post(messages[i], 100 + i, 0);
            assertEquals(100L + i, (long) act.getApiClient().scores.get(act.getString(boards[i])));
        }
    }

    @Test
    public void achievementsUnlockByIndexAndTheGameHearsOfARepeatedUnlock() {
        swipebrickking act = Game.signedIn();
        int[] ids = {R.string.achievement_10_stars, R.string.achievement_100_stars, R.string.achievement_500_stars,
                R.string.achievement_1000_stars, R.string.achievement_1500_stars};
        for (int i = 0; i < ids.length; i++) {
            // arg1 is an index into the five star achievements, 0 through 4.
            Game.post(swipebrickking.MSG_ACHIEVEMENTS_RECODE, i, 0);
            assertEquals(Achievement.STATE_UNLOCKED, (int) act.getApiClient().achievements.get(act.getString(ids[i])));
        }
        // The first unlock of id 7 tells the game nothing. The same call again tells
        // "doneGooPlayMessage 120 7", so only a repeated unlock reaches the game.
        act.sendAchievement(7, "first_win");
        Game.idle();
        assertFalse(Game.told().contains("doneGooPlayMessage 120 7"));
        act.sendAchievement(7, "first_win");
        Game.idle();
        assertTrue(Game.told().contains("doneGooPlayMessage 120 7"));
    }

    @Test
    public void quickMatchWaitsForTheOpponentAndTheWaitingRoomTellsTheGame() {
        swipebrickking act = Game.signedIn();
        Game.post(swipebrickking.MSG_MULTIGAME, 0, 0);
        // Quick match names the opponent "Auto-matched player" before the waiting room opens.
        assertTrue(Game.told().contains("doneGooPlayEnemyName Auto-matched player"));
        Intent waiting = shown(act, "com.google.android.gms.games.SHOW_WAITING_ROOM", swipebrickking.RC_WAITING_ROOM).intent;
        shadowOf(act).receiveResult(waiting, Activity.RESULT_OK, null);
        assertTrue(Game.told(swipebrickking.J_WAIT));
        // Reusing the same waiting-room intent: OK tells J_WAIT, and cancel tells J_ERROR and
        // clears the room id.
        shadowOf(act).receiveResult(waiting, Activity.RESULT_CANCELED, null);
        assertTrue(Game.told(swipebrickking.J_ERROR));
        assertNull(act.mRoomId);
    }

    @Test
    public void failedRoomsAndDisconnectsTellTheGame() {
        swipebrickking act = Game.signedIn();
        // An invitation id the client doesn't know makes the accept fail with J_ERROR.
        act.mIncomingInvitationId = "unknown";
        Game.post(swipebrickking.MSG_ACCEPT_INVITE, 0, 0);
        assertTrue(Game.told(swipebrickking.J_ERROR));
        // The log is cleared so that the next J_ERROR check can only match the failed room
        // connection.
        ShadowLog.reset();
        act.onRoomConnected(GamesStatusCodes.STATUS_INTERNAL_ERROR, new Room("r", new ArrayList<Participant>()));
        assertTrue(Game.told(swipebrickking.J_ERROR));
        // A disconnect, even with a null room, tells the game J_GAME_ENEMYEXIT.
        act.onDisconnectedFromRoom(null);
        assertTrue(Game.told(swipebrickking.J_GAME_ENEMYEXIT));
    }

    @Test
    public void inviteAndInboxScreensOpenARoomWithTheChosenPlayer() {
        swipebrickking act = Game.signedIn();
        inviteFriend(act);
        assertTrue(Game.told().contains("doneGooPlayEnemyName friend"));
        shown(act, "com.google.android.gms.games.SHOW_WAITING_ROOM", swipebrickking.RC_WAITING_ROOM);
        Invitation invitation = new Invitation("inv1", HOST);
        act.getApiClient().receiveInvitation(invitation);
        Game.post(swipebrickking.MSG_INVITATION_VIEW, 0, 0);
        Intent inbox = shown(act, "com.google.android.gms.games.SHOW_INVITATIONS", swipebrickking.RC_INVITATION_INBOX).intent;
        // Returning the invitation from the inbox accepts it, and the game hears the inviter's
        // name.
        shadowOf(act).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        Game.idle();
        assertTrue(Game.told().contains("doneGooPlayEnemyName Host"));
    }

    @Test
    public void receivedInvitationIsAcceptedLeftRemovedAndDisconnected() {
        swipebrickking act = Game.signedIn();
        GoogleApiClient service = act.getApiClient();
        // A received invitation tells J_INVITE. Accepting it joins "room_1", and leaving the
        // waiting room clears both the room id and the participants.
        service.receiveInvitation(new Invitation("inv2", HOST));
        assertTrue(Game.told(swipebrickking.J_INVITE));
        Game.post(swipebrickking.MSG_ACCEPT_INVITE, 0, 0);
        assertTrue(Game.told().contains("doneGooPlayEnemyName Host"));
        assertEquals("room_1", act.mRoomId);
        Game.post(swipebrickking.MSG_EXITWATINGROOM, 0, 0);
        assertNull(act.mRoomId);
        assertNull(act.mParticipants);
        // Removing the invitation tells J_DISCONNECT, and a later MSG_DISCONNECT tells J_ERROR.
        service.invitationListener.onInvitationRemoved("inv2");
        assertTrue(Game.told(swipebrickking.J_DISCONNECT));
        Game.post(swipebrickking.MSG_DISCONNECT, 0, 0);
        assertTrue(Game.told(swipebrickking.J_ERROR));
    }

    @Test
    public void matchMessagesReachTheOpponentAndTheGame() {
        swipebrickking act = Game.signedIn();
        // Multigame comes first, so a room exists when the match messages are sent.
        Game.post(swipebrickking.MSG_MULTIGAME, 0, 0);
        Game.post(swipebrickking.MSG_NATION, 0, 0);
        // arg1 3 and arg2 4 are each sent as four big-endian bytes after the kind byte: 0,0,0,3
        // and 0,0,0,4.
        Game.post(swipebrickking.MSG_WINLOSECOUNT, 3, 4);
        Game.post(swipebrickking.MSG_SELECTMAP, 5, 0);
        // 258 is 0x0102, so it goes out as 0,0,1,2.
        Game.post(swipebrickking.MSG_GAME_BREAKBALLCOUNT, 258, 0);
        // Each pair is a posted code and the kind byte of the message it sends; for example, 24
        // sends 69.
        int[][] plain = {{24, 69}, {26, 71}, {27, 72}, {28, 73}, {31, 74}};
        for (int[] pair : plain) {
            Game.post(pair[0], 0, 0);
        }
        assertArrayEquals(new byte[][]{message(66, 'u', 's'), message(67, 0, 0, 0, 3, 0, 0, 0, 4),
                message(68, 0, 0, 0, 5), message(70, 0, 0, 1, 2), message(69), message(71), message(72), message(73), message(74)},
                act.getApiClient().sentMessages.toArray(new byte[0][]));
        // Even though every message above was sent, mRoomId is null after the batch.
        assertNull(act.mRoomId);

        // A received int message reaches the game as doneIntMessage with its kind and both decoded
        // ints.
        act.onRealTimeMessageReceived(new RealTimeMessage(message(67, 0, 0, 0, 3, 0, 0, 0, 4)));
        assertTrue(Game.told().contains("doneIntMessage 67 3 4 0"));
        act.onRealTimeMessageReceived(new RealTimeMessage(message(66, 'k', 'r')));
        assertTrue(Game.told().contains("doneGooPlayEnemyNation kr"));
        // Each pair is a received one-byte kind and the kind told to the game; for example, 69 is
        // told as 101.
        int[][] events = {{69, 101}, {73, 105}, {71, 103}, {72, 104}, {74, 106}};
        for (int[] pair : events) {
            act.onRealTimeMessageReceived(new RealTimeMessage(message(pair[0])));
            assertTrue(Game.told(pair[1]));
        }
    }

    @Test
    public void intMessagesAreBigEndianAndAnUnknownNationIsSentAsZz() {
        // IntToBytes puts the high byte first, and ByteToInt reverses it, including for negative
        // values.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, swipebrickking.IntToBytes(0x01020304));
        assertEquals(-123456789, swipebrickking.ByteToInt(swipebrickking.IntToBytes(-123456789)));
        // An empty network country is replaced by "zz", both in what the game is told and in the
        // nation message sent to the opponent.
        swipebrickking act = Game.start("").get();
        assertTrue(Game.told().contains("doneGooPlayNation zz"));
        Game.post(swipebrickking.MSG_GOOLOGIN, 0, 0);
        Game.post(swipebrickking.MSG_MULTIGAME, 0, 0);
        Game.post(swipebrickking.MSG_NATION, 0, 0);
        assertArrayEquals(message(66, 'z', 'z'), act.getApiClient().sentMessages.get(0));
    }

    @Test
    public void cloudSaveStoresTheFileAndLoadWritesALongerCloudCopyBack() throws Exception {
        swipebrickking act = Game.signedIn();
        GoogleApiClient service = act.getApiClient();
        // Saving uploads the file's text as the snapshot for the slot name at the same index.
        act.mStrSaveGamePath[0] = file("stage=3").getPath();
        act.mStrSaveGameIndex[0] = "slot0";
        Game.post(swipebrickking.MSG_SAVEDGAME_SAVE, 0, 0);
        Game.await(() -> service.snapshots.containsKey("slot0"));
        assertEquals("stage=3", new String(service.snapshots.get("slot0").getSnapshotContents().readFully()));

        File local = file("stage=9");
        // The cloud copy has 17 characters and the local one 7. The longer cloud copy overwrites
        // the local file, and the game is told J_SAVEDGAME_RELOAD.
        service.snapshots.put("slot1", new Snapshot("slot1", "stage=12;stars=40".getBytes(), 1));
        act.mStrSaveGamePath[1] = local.getPath();
        act.mStrSaveGameIndex[1] = "slot1";
        Game.post(swipebrickking.MSG_SAVEDGAME_LOAD, 1, 0);
        Game.await(() -> Game.told(swipebrickking.J_SAVEDGAME_RELOAD));
        assertEquals("stage=12;stars=40", read(local));
    }

    @Test
    public void loadKeepsALongerLocalFileAndReplacesAShorterOne() throws Exception {
        swipebrickking act = Game.signedIn();
        // Load compares lengths: a 6-byte local "abcdef" is kept over the 3-byte cloud "abc" and
        // "length long" is logged, while a 2-byte local "ab" is replaced by "abc".
        act.getApiClient().snapshots.put("slot", new Snapshot("slot", "abc".getBytes(), 1));
        act.mStrSaveGameIndex[0] = "slot";
        File longer = file("abcdef");
        act.mStrSaveGamePath[0] = longer.getPath();
        Game.post(swipebrickking.MSG_SAVEDGAME_LOAD, 0, 0);
        Game.await(() -> ShadowLog.getLogsForTag("msg").stream().anyMatch(l -> l.msg.contains("length long")));
        assertEquals("abcdef", read(longer));
        File shorter = file("ab");
        act.mStrSaveGamePath[0] = shorter.getPath();
        Game.post(swipebrickking.MSG_SAVEDGAME_LOAD, 0, 0);
        Game.await(() -> Game.told(swipebrickking.J_SAVEDGAME_RELOAD));
        assertEquals("abc", read(shorter));
    }

    @Test
    public void aConflictKeepsTheNewerCopyOnLoadAndTheSaveStillLands() throws Exception {
        swipebrickking act = Game.signedIn();
        GoogleApiClient service = act.getApiClient();
        Snapshot older = new Snapshot("slot", "old".getBytes(), 100);
        Snapshot newer = new Snapshot("slot", "new".getBytes(), 200);
        act.mStrSaveGameIndex[0] = "slot";
        // Both orders of copy and conflict are tried. Each time the copy with modification time
        // 200, "new", ends up in the local file and the conflict is cleared.
        for (Snapshot[] pair : new Snapshot[][]{{older, newer}, {newer, older}}) {
            File local = file("a");
            act.mStrSaveGamePath[0] = local.getPath();
            service.snapshots.put("slot", pair[0]);
            service.conflicts.put("slot", pair[1]);
            Game.post(swipebrickking.MSG_SAVEDGAME_LOAD, 0, 0);
            Game.await(() -> service.conflicts.isEmpty() && local.length() == 3);
            assertEquals("new", read(local));
        }
        act.mStrSaveGamePath[0] = file("a").getPath();
        // A pending conflict does not stop a save; the stored snapshot ends up holding the local
        // "a".
        service.conflicts.put("slot", older);
        Game.post(swipebrickking.MSG_SAVEDGAME_SAVE, 0, 0);
        Game.await(() -> ShadowLog.getLogsForTag("msg").stream().anyMatch(l -> l.msg.contains("Save OK")));
        assertEquals("a", new String(service.snapshots.get("slot").getSnapshotContents().readFully()));
    }

    @Test
    public void aWaitCancelledBeforeTheRoomIsMadeLeavesItAndAnInviteAfterItStillWaits() {
        swipebrickking act = Game.signedIn();
        // The message is sent without idling, so the exit is queued behind it and runs after the
        // quick match has created "room_1". The room is then left.
        swipebrickking.mAct.mHandler.sendEmptyMessage(swipebrickking.MSG_MULTIGAME);
        Game.post(swipebrickking.MSG_EXITWATINGROOM, 0, 0);
        assertTrue(act.getApiClient().leftRooms.contains("room_1"));
        assertNull(act.mRoomId);
        inviteFriend(act);
        shown(act, "com.google.android.gms.games.SHOW_WAITING_ROOM", swipebrickking.RC_WAITING_ROOM);
        // A fresh invitation still reaches the waiting room and gets the next room id.
        assertEquals("room_2", act.mRoomId);
    }
}
