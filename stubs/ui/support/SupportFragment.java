// Stand-in for the Fragmentation library's SupportFragment (not served): an androidx Fragment that
// keeps its host activity in supportActivity.
package ui.support;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
    public SupportActivity supportActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        supportActivity = (SupportActivity) context;
    }
}
