/*
 * Two-page pager built through PagesAdapter. Page 0 is SignF and page 1 is FreeF.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.FragmentManager;

import bathe.administrator.example.com.yuebei.Fragment.SignF;
import bathe.administrator.example.com.yuebei.Fragment.FreeF;

public class CCAdapter extends PagesAdapter {
    public CCAdapter(FragmentManager fm) {
        super(fm, new SignF(), new FreeF());
    }
}
