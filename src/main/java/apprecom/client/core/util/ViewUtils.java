package apprecom.client.core.util;

import com.apprecommend.R;

import java.util.Random;

public class ViewUtils {
    /** Icons of the promotion badge and menu item. */
    public static final int[] ICONS = {R.drawable.q4, R.drawable.g6, R.drawable.gh, R.drawable.qa};
    public static final Random random = new Random();
}
