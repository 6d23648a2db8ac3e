// Stand-in for Play Games' saved game: its name, contents and metadata.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;

    public Snapshot(String uniqueName, byte[] data, long lastModifiedTimestamp) {
        contents = new SnapshotContents(data);
        metadata = new SnapshotMetadata(uniqueName, lastModifiedTimestamp);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
