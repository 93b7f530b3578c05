package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bathe.administrator.example.com.yuebei.Fragment.SaveFragment;
import bathe.administrator.example.com.yuebei.Fragment.OutFragment;

public class SVAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    SaveFragment saveFragment = null;
    OutFragment outFragment = null;
    public SVAdapter(FragmentManager fm) {
        super(fm);
        saveFragment = new SaveFragment();
        outFragment = new OutFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = saveFragment;
                break;
            case 1:
                fragment = outFragment;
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
