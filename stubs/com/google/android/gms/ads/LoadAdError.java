// Stand-in for the Google Mobile Ads SDK (see README): an ad's load error.
package com.google.android.gms.ads;

public class LoadAdError {
}
