// Stand-in for the SDK's reward item.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
