// Stand-in for the extractor/download library's one-time set-up: it keeps the application context.
package c.k.a;

import android.content.Context;

public class p {
    public static Context context;

    public static void a(Context c) {
        context = c;
    }
}
