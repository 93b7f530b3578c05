/*
 * Two-page pager built through PagesAdapter. Page 0 is ScoreFragment and page 1 is
 * ScoreOutFragment.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.support.v4.app.FragmentManager;

import bathe.administrator.example.com.yuebei.Fragment.ScoreFragment;
import bathe.administrator.example.com.yuebei.Fragment.ScoreOutFragment;

public class ScoreAdapter extends PagesAdapter {
    public ScoreAdapter(FragmentManager fm) {
        super(fm, new ScoreFragment(), new ScoreOutFragment());
    }
}
