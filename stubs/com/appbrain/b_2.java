// Stand-in for the AppBrain SDK (see README): an ad option.
package com.appbrain;

public enum b_2 { j }
