/*
 * Tab label strategy for the ValviRo pager. Each tab gets its text from the type of the host's
 * fragment at that position, either the monitor title or the emergency title. Tabs for other
 * fragment types, or all tabs when the host has no fragment array, get no text, and the position
 * must be within the array.
 */
package app.valviro.fragment;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import eu.quatelor.sas.installer.R;

public class ValviRoTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy
{
    public final ValviRoFragment host;

    public ValviRoTabConfigurator(final ValviRoFragment host)
    {
        this.host = host;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position)
    {
        if (host.fragments != null)
        {
            final Fragment fragment = host.fragments[position];

            if (fragment instanceof MonitorFragment)
            {
                tab.setText(R.string.function_valviro);
            }
            else if (fragment instanceof EmergencyFragment)
            {
                tab.setText(R.string.title_activity_emergency);
            }
        }
    }
}
