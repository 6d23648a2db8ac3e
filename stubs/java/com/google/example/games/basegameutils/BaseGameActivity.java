// Stand-in for the Play Games sample's base activity: it holds the GoogleApiClient of the
// in-memory game service. Nobody is signed in at start; a sign-in that the player asks for
// connects and calls onSignInSucceeded, signing out disconnects and calls onSignOutSucceeded.
package com.google.example.games.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity {
    protected int mRequestedClients;
    private GoogleApiClient mApiClient;

    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiClient = new GoogleApiClient();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public boolean isSignedIn() {
        return mApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        mApiClient.connect();
        onSignInSucceeded();
    }

    public void signOut() {
        mApiClient.disconnect();
        onSignOutSucceeded();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public void onSignOutSucceeded() {
    }
}
