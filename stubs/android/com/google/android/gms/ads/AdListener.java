// Stand-in for Google Mobile Ads (not served): the listener's callbacks, under the names the app
// calls them; as no ad ever loads, none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
