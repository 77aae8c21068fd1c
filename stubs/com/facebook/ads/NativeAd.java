// Stand-in for Facebook Audience Network's NativeAd, used only as a type: no ad exists.
package com.facebook.ads;

public class NativeAd {
}
