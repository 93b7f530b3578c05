/*
 * Four-page pager with A_hd, B_qs, C_jlb and D_qc in that order. Page index 0 to 3 picks them
 * respectively.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.FragmentManager;

import bathe.administrator.example.com.yuebei.Fragment.A_hd;
import bathe.administrator.example.com.yuebei.Fragment.B_qs;
import bathe.administrator.example.com.yuebei.Fragment.C_jlb;
import bathe.administrator.example.com.yuebei.Fragment.D_qc;

public class Gz_Adapter extends PagesAdapter {
    public Gz_Adapter(FragmentManager fm) {
        super(fm, new A_hd(), new B_qs(), new C_jlb(), new D_qc());
    }
}
