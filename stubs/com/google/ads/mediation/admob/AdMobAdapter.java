// Stand-in for Google Mobile Ads (AdMobAdapter): only its class is named, as the key of the
// network extras bundle in AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
