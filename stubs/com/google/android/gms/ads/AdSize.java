// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the two sizes the screens ask for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * These sizes carry no width or height, unlike the SDK's.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize BANNER = new AdSize();
}
