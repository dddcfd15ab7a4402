// Stand-in for the Google consent SDK (see README): the consent statuses.
package com.google.ads.consent;

public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
