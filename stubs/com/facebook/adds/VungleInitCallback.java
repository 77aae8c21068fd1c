// Stand-in for the app's Vungle init callback: ignores every result.
package com.facebook.adds;

import com.vungle.warren.InitCallback;

public class VungleInitCallback implements InitCallback {
}
