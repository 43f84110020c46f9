/*
 * Shows one contact in tabs: a details page and, unless settings or installer mode hide it, an
 * absences page. The contact and its holiday result come from saved state or intent extras and are
 * handed to the fragments as arguments. The edit menu item follows the selected tab and the user's
 * rights. createNextTask routes finished REST tasks, deciding whether to refresh the contact list,
 * hand the task to the absences fragment, show a toast or close the screen.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.apprest.result.HolidayResult;
import app.session.PushStorage;
import app.rest.tasks.ContactDetailTask;
import app.rest.tasks.ContactListTask;
import app.rest.tasks.ContactMemberTask;
import app.rest.tasks.ContactRemoveTask;
import app.rest.tasks.ContactSearchTask;
import app.rest.tasks.HolidayTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;
import app.contacts.lists.ContactDetailFragment;
import app.welreto.ui.AbsentSchedulesFragment;
import app.util.ContactRepository;
import app.util.UserRole;

import androidx.core.view.MenuCompat;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.ContactMember;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class ContactListDetailContainerActivity extends BaseActivity implements TaskFactory, ResultListener {
    public HolidayResult model;
    public ContactMember contactMember;
    public ViewPager viewPager;
    public DetailPagerAdapter pagerAdapter;
    /**
     * Set when the options menu is created, so it may still be null when the page listener first
     * runs.
     */
    public MenuItem editMenuItem;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Saved state that holds the contact is read first, and the intent extras otherwise. Both
        // contactMember and model may stay null.
        if (savedInstanceState != null && savedInstanceState.containsKey("contactMember")) {
            this.contactMember = (ContactMember) savedInstanceState.getParcelable("contactMember");
            this.model = (HolidayResult) savedInstanceState.getParcelable("model");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extra = intent.getExtras();
                if (extra != null) {
                    this.contactMember = (ContactMember) extra.getParcelable("contactMember");
                    this.model = (HolidayResult) extra.getParcelable("model");
                }
            }
        }
        // For example, first "A" and last "B" give "A B", a null first name with last "B" gives
        // "B", and a null last name gives "". Trim applies only when both parts are present.
        String name = "";
        if (this.contactMember != null) {
            if (this.contactMember.getFirstName() == null || this.contactMember.getLastName() == null) {
                name = this.contactMember.getLastName() != null ? this.contactMember.getLastName() : "";
            } else {
                name = (this.contactMember.getFirstName() + " " + this.contactMember.getLastName()).trim();
            }
        }
        inflateLayoutWithTitle(R.layout.activity_contactlist_detail_container, name);
        this.pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager) findViewById(R.id.container);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The listener is added before the tabs are bound, so tab changes update the edit item
        // from the start.
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(this.viewPager);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // On any page but the details page, the edit item is hidden. On page 0 the rights are
            // refreshed first, and then the item follows isContactListEditable.
            if (i != 0) {
                if (ContactListDetailContainerActivity.this.editMenuItem != null) {
                    ContactListDetailContainerActivity.this.editMenuItem.setVisible(false);
                }
            } else {
                XmobileApplication.appSettings.refreshRights();
                if (PushStorage.details.isContactListEditable()) {
                    if (ContactListDetailContainerActivity.this.editMenuItem != null) {
                        ContactListDetailContainerActivity.this.editMenuItem.setVisible(true);
                    }
                    return;
                }
                if (ContactListDetailContainerActivity.this.editMenuItem != null) {
                    ContactListDetailContainerActivity.this.editMenuItem.setVisible(false);
                }
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public RestTask createNextTask(RestTask s) {
        // Only a DELETE member action continues with a list refresh; other member actions end the
        // chain. The absences tab's tasks and ContactRemoveTask keep the screen open, and any other response
        // closes it.
        if (s instanceof ContactMemberTask) {
            // The toast is shown only on the contact-search path; the plain list refresh gets
            // none.
            if (((ContactMemberTask) s).getRequest().getAction() == Contants.ACTION_SHORT.DELETE) {
                if (XmobileApplication.appSettings.usesContactSearch()) {
                    Toast.makeText(this, getResources().getText(R.string.alert_message_contact_revoke_success).toString(), Toast.LENGTH_LONG).show();
                    return new ContactSearchTask();
                }
                return new ContactListTask();
            }
            return null;
        } else if (s instanceof HolidayTask || s instanceof ContactDetailTask) {
            // The absences tab chains its own follow-up: after a save its list is fetched again.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AbsentSchedulesFragment) {
                    return ((AbsentSchedulesFragment) fragment).createNextTask(s);
                }
            }
            return null;
        } else {
            if (s instanceof ContactRemoveTask) {
                Toast.makeText(this, getResources().getText(R.string.alert_message_contact_revoke_invite_success).toString(), Toast.LENGTH_LONG).show();
                return null;
            }
            finish();
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shouldSkipOptionsMenu()) {
            return false;
        }
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.menu_contact_edit, menu);
        MenuItem editItem = menu.findItem(R.id.itemEditContact);
        this.editMenuItem = editItem;
        if (editItem != null) {
            if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.isContactEditEnabled()) {
                editItem.setVisible(true);
            } else {
                editItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items return false without calling the superclass. The edit item does nothing
        // unless both the list-editable right and the edit setting allow it, the same two checks
        // that decide its visibility.
        if (item.getItemId() != R.id.itemEditContact || !PushStorage.details.isContactListEditable() || !XmobileApplication.appSettings.isContactEditEnabled()) {
            return false;
        }
        Intent intent = new Intent(this, EditContactActivity.class);
        // The contact is looked up again in the repository by id, so the edit screen gets the
        // stored copy. If it is not found, the item is still treated as handled but nothing opens.
        ContactMember contactMember = this.contactMember != null ? ContactRepository.findContact(this.contactMember.getId()) : null;
        if (contactMember == null) {
            return true;
        }
        intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID", contactMember.getId());
        intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.PARAM_CONTACT_MEMBER", contactMember);
        startActivity(intent);
        return true;
    }

    @Override
    public void onTaskResult(RestTask task) {
    }

    public class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            HolidayResult model = ContactListDetailContainerActivity.this.model;
            ContactMember contactMember = ContactListDetailContainerActivity.this.contactMember;
            Fragment contactDetailFragment;
            Bundle args;
            switch (i) {
                case 0:
                    contactDetailFragment = new ContactDetailFragment();
                    args = new Bundle();
                    args.putParcelable("ContactMember", contactMember);
                    contactDetailFragment.setArguments(args);
                    return contactDetailFragment;
                default:
                    contactDetailFragment = new AbsentSchedulesFragment();
                    args = new Bundle();
                    args.putParcelable("GetObjectContactHolidayInfosResult", model);
                    args.putParcelable("ContactMember", contactMember);
                    contactDetailFragment.setArguments(args);
                    return contactDetailFragment;
            }
        }

        @Override
        public int getCount() {
            // With the absence tab hidden, or in installer mode, only the details page exists and
            // no absences fragment is created.
            if (XmobileApplication.appSettings.hidesAbsenceTab() || XmobileApplication.appSettings.getAppMode() == UserRole.INSTALLER) {
                return 1;
            }
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return ContactListDetailContainerActivity.this.getResources().getString(R.string.button_title_details);
                case 1:
                    return ContactListDetailContainerActivity.this.getResources().getString(R.string.button_title_absent);
                default:
                    return null;
            }
        }
    }
}
