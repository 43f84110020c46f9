/*
 * ViewPager2 adapter that serves a prebuilt fragment array as pages nested in a host fragment,
 * using that fragment's child fragment manager and lifecycle. A null array means zero pages, and
 * createFragment hands back the preset instances.
 */
package app.fragment.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentChildPagerAdapter extends FragmentStateAdapter {

    public Fragment[] fragments;

    public FragmentChildPagerAdapter(Fragment fragment, Fragment[] fragments) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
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
        return fragments[position];
    }

}
