// Stand-in for Google Play services' connection result: the reason a connection failed.
package com.google.android.gms.common;

public class ConnectionResult {
}
