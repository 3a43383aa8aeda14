// Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsNativeAd (not served): one self-rendered ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    String getAppIconUrl();
    String getAppName();
    String getAdDescription();
    String getProductName();
    String getActionDescription();
    int getInteractionType();
    int getMaterialType();
    String getAdSourceLogoUrl(int darkOrLight);

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    AdInteractionListener listener);
    void setDownloadListener(KsAppDownloadListener listener);

    interface InteractionType {
        int UNKNOWN = 0;
        int DOWNLOAD = 1;
        int H5 = 2;
    }

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        default void onDownloadTipsDialogShow() {
        }
        default void onDownloadTipsDialogDismiss() {
        }
    }
}
