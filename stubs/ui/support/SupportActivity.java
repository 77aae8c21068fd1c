// Stand-in for the Fragmentation library's SupportActivity (not served): an AppCompatActivity that
// adds fragments tagged with their class name and finds them by class.
package ui.support;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;


public class SupportActivity extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> cls) {
        return (T) getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    public void addFragment(int containerId, Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(containerId, fragment, fragment.getClass().getName()).commit();
        } catch (IllegalStateException e) {
            Fragmentation config = Fragmentation.instance;
            if (config == null || config.debug || config.handler == null) {
                throw e;
            }
            config.handler.onException(e);
        }
    }
}
