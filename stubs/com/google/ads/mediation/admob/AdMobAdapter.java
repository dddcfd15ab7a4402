// Stand-in for the AdMob mediation adapter (see README): the class that network extras are given for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
