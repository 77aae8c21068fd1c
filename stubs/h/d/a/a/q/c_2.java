// Stand-in for the streaming-extractor library (knows no service): the localization (b = the device default).
package h.d.a.a.q;

import java.util.Locale;

public class c_2 {
    public static final c_2 b = new c_2(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());

    public final String languageCode;
    public final String countryCode;

    public c_2(String languageCode, String countryCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }
}
