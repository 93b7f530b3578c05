/*
 * Hosts a four-tab ViewPager whose pages are AtAllF, ATToPay, TOJOinF and TOBack, with a
 * PagerSlidingTabStrips strip for the tabs. initview opens the tab index returned by getXz and
 * keeps the application's activity id in step with the selected tab, mapping positions 0, 1, 2 and
 * 3 to ids 0, 1, 99 and 2. MyAdapter supplies the titles and creates each tab fragment once,
 * keeping it in this fragment's fields.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.PagerSlidingTabStrips;

public class ActivityF extends Fragment {
    MyApplication myApplication;
    PagerSlidingTabStrips tabs;
    ViewPager pager;
    ATToPay atToPay;
    TOBack toBack;
    AtAllF atAllF;
    TOJOinF tojOinF;
    /**
     * Its length sets the number of tabs, and its order must match the cases in getItem and the
     * position-to-id mapping.
     */
    String[] titles = new String[]{"全部", "待付款", "待参与", "退款"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.actif, null, false);
        initview(view);
        return view;
    }

    public void initview(View view) {
        myApplication = (MyApplication) getActivity().getApplication();
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrips) view.findViewById(R.id.tabs);

        // getChildFragmentManager keeps the tab fragments nested in this fragment's own manager.
        pager.setAdapter(new ActivityF.MyAdapter(getChildFragmentManager(), titles));
        tabs.setViewPager(pager);
        // Called after setViewPager so the strip shows the start tab, and getXz must return 0 to
        // 3. It runs before the listener is attached, so the start tab's activity id (the status
        // a list reloads with after a delete) is set here, by the same mapping as the listener.
        pager.setCurrentItem(myApplication.getXz());
        myApplication.setActivityId(new int[]{0, 1, 99, 2}[myApplication.getXz()]);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same mapping as the lookup array used at start-up, where position 2 maps to 99
                // rather than 2. Any change must be made in both places.
                if (position == 0) {
                    myApplication.setActivityId(0);
                } else if (position == 1) {
                    myApplication.setActivityId(1);
                } else if (position == 2) {
                    myApplication.setActivityId(99);
                } else if (position == 3) {
                    myApplication.setActivityId(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A non-static inner class, so getItem can store the fragments it creates in ActivityF's
     * fields.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        String[] _titles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is the length of titles, 4, so the pager only asks for positions 0 to 3,
            // and a case below handles each of them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Each fragment is created on its first request and reused afterwards;
                    // FragmentPagerAdapter calls getItem only when its manager holds no fragment
                    // for that position.
                    if (atAllF == null) {
                        atAllF = new AtAllF();
                    }
                    fragment = atAllF;
                    break;
                case 1:
                    if (atToPay == null) {
                        atToPay = new ATToPay();
                    }
                    fragment = atToPay;
                    break;
                case 2:
                    if (tojOinF == null) {
                        tojOinF = new TOJOinF();
                    }
                    fragment = tojOinF;
                    break;
                case 3:
                    if (toBack == null) {
                        toBack = new TOBack();
                    }
                    fragment = toBack;
                    break;
                default:
            }
            return fragment;
        }
    }
}
