/*
 * Two-page pager built through PagesAdapter. Page 0 is SaveFragment and page 1 is OutFragment.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.FragmentManager;

import bathe.administrator.example.com.yuebei.Fragment.SaveFragment;
import bathe.administrator.example.com.yuebei.Fragment.OutFragment;

public class SVAdapter extends PagesAdapter {
    public SVAdapter(FragmentManager fm) {
        super(fm, new SaveFragment(), new OutFragment());
    }
}
