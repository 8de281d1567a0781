// Stand-in for Google Mobile Ads' native ad (not served); no ad ever fills, so none exists.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
