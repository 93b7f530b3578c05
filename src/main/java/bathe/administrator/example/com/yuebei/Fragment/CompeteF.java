/*
 * Shows four tabbed child fragments in a ViewPager linked to a PagerSlidingTabStrips. Selecting a
 * tab writes a status code into the shared application object. MyAdapter creates each child
 * fragment on first request and keeps it in a field of this fragment for later requests.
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

public class CompeteF extends Fragment {
    PagerSlidingTabStrips tabs;
    ViewPager pager;
    /**
     * The titles also fix the page count, through getCount.
     */
    String[] titles = {"全部", "待付款", "待参与","退款"};

    MyApplication myApplication;
    AtAllF1 atAllF;
    ATToPay1 atToPay;
    TOJOinF1 tojOinF;
    TOBack1 toBack;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.competef, null, false);
        initview(view);
        return view;
    }

    public void  initview(View view){
        myApplication = (MyApplication) getActivity().getApplication();
        pager = (ViewPager) view.findViewById(R.id.cpager);
        tabs = (PagerSlidingTabStrips) view.findViewById(R.id.ctabs);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps tab positions to status codes: 0→0, 1→1, 2→99, 3→2. Any other position
                // leaves the stored value unchanged.
                if (position == 0 ){
                    myApplication.setSta(0);
                }else if (position ==1){
                    myApplication.setSta(1);

                }else if(position==2){
                    myApplication.setSta(99);
                }else if(position==3){
                    myApplication.setSta(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pages are returned from the outer fragment's fields, so repeated getItem calls for a
     * position give the same instance.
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
            // Stays null for any position outside 0–3. getCount keeps requests within 0–3 while
            // titles has four entries.
            Fragment fragment = null;
            switch (position){
                case 0:
                    // Created only on the first request for this position, then reused.
                    if (atAllF == null){
                        atAllF = new AtAllF1();
                    }
                    fragment = atAllF;
                    break;
                case 1:
                    if (atToPay == null){
                        atToPay = new ATToPay1();
                    }
                    fragment = atToPay;
                    break;
                case 2:
                    if (tojOinF == null){
                        tojOinF = new TOJOinF1();
                    }
                    fragment = tojOinF;
                    break;
                case 3:
                    if (toBack == null){
                        toBack = new TOBack1();
                    }
                    fragment = toBack;
                    break;
            }
            return fragment;
        }
    }
}
