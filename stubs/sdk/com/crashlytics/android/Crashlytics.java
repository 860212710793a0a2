/* Stand-in for Crashlytics 2.x: a kit that Fabric.with is handed and that reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
