// Stand-in for the Google Mobile Ads SDK, which no registry serves.
package com.google.android.gms.ads.rewarded;

/** The reward that a rewarded ad gives once it has been watched. */
public interface RewardItem {
}
