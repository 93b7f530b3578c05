package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bathe.administrator.example.com.yuebei.Fragment.ACRF;
import bathe.administrator.example.com.yuebei.Fragment.COMRF;

public class SvpAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    ACRF acrF = null;
    COMRF comrF = null;
    public SvpAdapter(FragmentManager fm) {
        super(fm);
        acrF = new ACRF();
        comrF = new COMRF();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = acrF;
                break;
            case 1:
                fragment = comrF;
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
