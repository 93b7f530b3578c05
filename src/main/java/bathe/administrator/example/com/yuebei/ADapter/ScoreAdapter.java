package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bathe.administrator.example.com.yuebei.Fragment.ScoreFragment;
import bathe.administrator.example.com.yuebei.Fragment.ScoreOutFragment;

public class ScoreAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    ScoreFragment scoreFragment = null;
    ScoreOutFragment scoreOutFragment = null;
    public ScoreAdapter(FragmentManager fm) {
        super(fm);
        scoreFragment = new ScoreFragment();
        scoreOutFragment = new ScoreOutFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = scoreFragment;
                break;
            case 1:
                fragment = scoreOutFragment;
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
