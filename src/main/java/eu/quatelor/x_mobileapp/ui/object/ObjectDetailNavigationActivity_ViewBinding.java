/*
 * Binds the navigation activity's view pager and tab layout from an inflated view hierarchy and
 * clears them again. The constructor needs the layout already inflated under source, and unbind
 * nulls target to mark the binding as done.
 */
package eu.quatelor.x_mobileapp.ui.object;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import eu.quatelor.sas.installer.R;

public class ObjectDetailNavigationActivity_ViewBinding implements Unbinder {
    private ObjectDetailNavigationActivity target;

    public ObjectDetailNavigationActivity_ViewBinding(ObjectDetailNavigationActivity target, View source) {
        this.target = target;
        // The description string names the field in the exception thrown when the view is missing
        // or is not of the requested type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager2.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    /**
     * Clears the bound fields; a second call throws.
     */
    @Override
    public void unbind() {
        ObjectDetailNavigationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
