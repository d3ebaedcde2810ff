// Stand-in for the SDK's reward item.
package com.google.android.gms.ads.p;

public class b_2 {
}
