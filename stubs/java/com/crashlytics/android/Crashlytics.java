// Stand-in for the Crashlytics kit of Fabric (not served by any registry here; a crash reporting
// service): a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
