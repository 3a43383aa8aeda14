// Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsDrawAd (not served): a full-screen feed (draw) ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {
    View getDrawView(Context context);
    int getInteractionType();
}
