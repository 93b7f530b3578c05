package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bathe.administrator.example.com.yuebei.Fragment.WFH;
import bathe.administrator.example.com.yuebei.Fragment.WFO;
import bathe.administrator.example.com.yuebei.Fragment.WFT;

public class WFAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 3;
    WFO wfo = null;
    WFT wft = null;
    WFH wfh = null;
    public WFAdapter(FragmentManager fm) {
        super(fm);
        wfo = new WFO();
        wft = new WFT();
        wfh = new WFH();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = wfo;
                break;
            case 1:
                fragment = wft;
                break;
            case 2:
                fragment = wfh;
                break;
            default:
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
