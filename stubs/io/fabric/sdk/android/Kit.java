/*
 * Stand-in for Fabric's Kit: the crash-reporting service is not rebuilt.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
