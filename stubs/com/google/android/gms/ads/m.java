// Stand-in for the Google Mobile Ads SDK (see README): a banner's load error.
package com.google.android.gms.ads;

public class m {
}
