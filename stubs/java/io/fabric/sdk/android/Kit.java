// Stand-in for the Fabric SDK's kit type: what Fabric.with registers.
package io.fabric.sdk.android;

public abstract class Kit {
}
