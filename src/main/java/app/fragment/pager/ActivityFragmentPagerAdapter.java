/*
 * ViewPager2 adapter whose pages are a fixed, prebuilt array of fragments, managed by the host
 * activity's fragment manager and lifecycle; a null array shows no pages.
 */
package app.fragment.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.fragment.app.FragmentActivity;

public class ActivityFragmentPagerAdapter extends FragmentStateAdapter {

    public Fragment[] fragments;

    public ActivityFragmentPagerAdapter(FragmentActivity activity, Fragment[] fragments) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        if (fragments!=null) {
            return fragments.length;
        } else {
            return 0;
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the preset instance rather than creating a new one.
        return fragments[position];
    }

}
