package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bathe.administrator.example.com.yuebei.Fragment.SignF;
import bathe.administrator.example.com.yuebei.Fragment.FreeF;

public class CCAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    SignF signF = null;
    FreeF freeF = null;
    public CCAdapter(FragmentManager fm) {
        super(fm);
        signF = new SignF();
        freeF = new FreeF();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = signF;
                break;
            case 1:
                fragment = freeF;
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
