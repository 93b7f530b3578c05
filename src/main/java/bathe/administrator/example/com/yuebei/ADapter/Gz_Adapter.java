package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import bathe.administrator.example.com.yuebei.Fragment.A_hd;
import bathe.administrator.example.com.yuebei.Fragment.B_qs;
import bathe.administrator.example.com.yuebei.Fragment.C_jlb;
import bathe.administrator.example.com.yuebei.Fragment.D_qc;

public class Gz_Adapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 4;
    A_hd a_hd = null;
    B_qs b_qs = null;
    C_jlb c_jlb = null;
    D_qc d_qc = null;
    public Gz_Adapter(FragmentManager fm) {
        super(fm);
        a_hd = new A_hd();
        b_qs = new B_qs();
        c_jlb = new C_jlb();
        d_qc = new D_qc();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = a_hd;
                break;
            case 1:
                fragment = b_qs;
                break;
            case 2:
                fragment = c_jlb;
                break;
            case 3:
                fragment = d_qc;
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
