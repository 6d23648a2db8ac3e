// Stand-in for Play Games' saved games API over the in-memory service behind GoogleApiClient:
// saved games are kept by name; open hands out a copy to edit, commitAndClose stores it with the
// time of the commit, and resolving a conflict commits the chosen copy. A copy put in the client's
// conflicts puts the next open of that name in conflict with it.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.IOException;

/**
 * Unlike Play Games, this stub keeps saved games in the client's memory, ignores the metadata
 * change on commit and the conflict id on resolve, and reports a conflict only when the client's
 * conflicts hold a copy for the opened name.
 */
public class Snapshots {
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        Snapshot stored = client.snapshots.get(name);
        if (stored == null) {
            return new PendingResult<>(createIfNotFound
                    ? new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, new Snapshot(name, new byte[0], 0), null, null)
                    : new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null));
        }
        Snapshot other = client.conflicts.remove(name);
        if (other != null) {
            return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, copy(stored), copy(other), name));
        }
        return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, copy(stored), null, null));
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
                                                              SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        client.snapshots.put(name, new Snapshot(name, read(snapshot), System.currentTimeMillis()));
        return new PendingResult<>(new CommitSnapshotResult());
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        // Storing the chosen copy and reopening normally gives STATUS_OK here, because the earlier
        // open already removed that name's conflict.
        commitAndClose(client, snapshot, new SnapshotMetadataChange.Builder().build());
        return open(client, snapshot.getMetadata().getUniqueName(), false);
    }

    private static Snapshot copy(Snapshot snapshot) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        return new Snapshot(metadata.getUniqueName(), read(snapshot), metadata.getLastModifiedTimestamp());
    }

    private static byte[] read(Snapshot snapshot) {
        try {
            return snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class OpenSnapshotResult extends Result {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        public OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            super(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }

    public static class CommitSnapshotResult extends Result {
        CommitSnapshotResult() {
            super(GamesStatusCodes.STATUS_OK);
        }
    }
}
