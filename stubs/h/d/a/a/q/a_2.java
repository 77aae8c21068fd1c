// Stand-in for the streaming-extractor library (knows no service): the content country (b = the device default).
package h.d.a.a.q;

import java.util.Locale;

public class a_2 {
    public static final a_2 b = new a_2(Locale.getDefault().getCountry());

    public final String countryCode;

    public a_2(String countryCode) {
        this.countryCode = countryCode;
    }
}
