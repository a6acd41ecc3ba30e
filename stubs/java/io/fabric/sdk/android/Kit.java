// Stand-in for Fabric's Kit (Fabric is not served by any registry here; an analytics service): the
// parent type of the kits given to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
