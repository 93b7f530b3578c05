/*
 * Entry screen for the first-run guide. If the private preference file already holds
 * isFirstIn=false, it goes straight to the main activity. Otherwise it inflates the guide layout
 * and pages through fragments supplied by a WFAdapter bound to the support FragmentManager. The
 * view and adapter fields are only set on the first-run path, so onDestroy clears them whether or
 * not they were ever assigned.
 */
package bathe.administrator.example.com.yuebei.Welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import bathe.administrator.example.com.yuebei.ADapter.WFAdapter;
import bathe.administrator.example.com.yuebei.MainActivity;
import bathe.administrator.example.com.yuebei.R;

public class Guides extends AppCompatActivity {

    ViewPager wvp;
    WFAdapter wfAdapter;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WFH stores isFirstIn=false once the guide has been gone through: later starts skip it.
        if (!getSharedPreferences("first_pref", MODE_PRIVATE).getBoolean("isFirstIn", true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Without this return the guide layout would still be inflated and the adapter built
            // for an activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_guide);
        wvp= (ViewPager) findViewById(R.id.wvp);
        fm=getSupportFragmentManager();
        wfAdapter=new WFAdapter(fm);
        wvp.setAdapter(wfAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references held by this activity so the pager, adapter and fragment manager
        // are not kept alive through these fields after destruction.
        wvp=null;
        wfAdapter=null;
        fm=null;
        System.gc();
    }
}
