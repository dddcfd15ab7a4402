// Stand-in for the Unity Ads SDK (see README): settings handed to the SDK, which this stand-in
// does not use.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
