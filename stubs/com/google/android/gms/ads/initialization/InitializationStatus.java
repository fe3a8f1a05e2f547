// Stand-in for Google Mobile Ads (initialization status handed to the listener; the app reads
// nothing from it).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
