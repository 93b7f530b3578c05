package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A pager over fixed pages, made once, in the order given (the order of the host's buttons).
 */
public class PagesAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public PagesAdapter(FragmentManager fm, Fragment... pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
