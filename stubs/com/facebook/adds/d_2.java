// Stand-in for the app's Vungle init callback: ignores every result.
package com.facebook.adds;

import com.vungle.warren.InitCallback;

public class d_2 implements InitCallback {
}
