// Stand-in for Google Mobile Ads (AdView): an empty FrameLayout that keeps its unit id, size and
// last request and loads nothing from the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Only stores the request, whereas the real SDK fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void pause() {
    }

    public void resume() {
    }
}
