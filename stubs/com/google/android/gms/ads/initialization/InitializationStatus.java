// Stand-in for the Google Mobile Ads SDK (see README): the state after initialization.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
