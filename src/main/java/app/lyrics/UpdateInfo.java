/*
 * Plain data holder for update details: an UpdateBean plus title, content, url and version
 * strings. Its toString adds nothing to Object's.
 */
package app.lyrics;

import com.mopub.common.UpdateBean;

public class UpdateInfo {
    public UpdateBean update;
    public String title;
    public String content;
    public String url;
    public String version;
    @Override
    public String toString() {
        return super.toString();
    }
}
