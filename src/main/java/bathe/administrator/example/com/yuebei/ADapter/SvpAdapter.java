/*
 * Two-page pager built through PagesAdapter. Page 0 is ACRF and page 1 is COMRF.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.FragmentManager;

import bathe.administrator.example.com.yuebei.Fragment.ACRF;
import bathe.administrator.example.com.yuebei.Fragment.COMRF;

public class SvpAdapter extends PagesAdapter {
    public SvpAdapter(FragmentManager fm) {
        super(fm, new ACRF(), new COMRF());
    }
}
