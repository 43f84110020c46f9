/*
 * Lists every stored contact through PersonCursorAdapter and reports a tapped row as a Contact to
 * the listener the parent pager sets. The ContactDao is opened lazily by onCreateView or
 * reloadPersons, kept open across reloads and closed in onDestroy. Each reload queries all
 * contacts again and swaps the new cursor into the adapter.
 */
package app.contacts.lists;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.session.PushStorage;

import app.db.Contact;
import app.db.ContactDao;

import eu.quatelor.sas.installer.R;

public class PersonListFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private PersonCursorAdapter     adapter;
    private AbsListView             listView;

    /**
     * Opened once by whichever of onCreateView or reloadPersons runs first; closed only in
     * onDestroy.
     */
    private ContactDao personDatabase;

    private OnPersonSelectedListener listener;

    public PersonListFragment()
    {
    }

    /**
     * Stores the current editable and holiday flags from PushStorage as arguments at creation
     * time.
     */
    public static PersonListFragment newInstance()
    {
        PersonListFragment fragment = new PersonListFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_can_edit", PushStorage.details.isContactListEditable());
        args.putBoolean("arg_can_edit_absent", PushStorage.details.isHolidayEnabled());
        fragment.setArguments(args);
        return fragment;
    }

    /* === PUBLIC METHODS === */
    public void reloadPersons()
    {
        if (personDatabase == null)
        {
            personDatabase = new ContactDao(getContext());
            personDatabase.open();
        }

        if (adapter == null)
        {
            adapter = new PersonCursorAdapter(getContext(), personDatabase.queryAll());
        }
        else
        {
            Cursor cursor = personDatabase.queryAll();
            adapter.changeCursor(cursor);
        }

        listView.setAdapter(adapter);
    }

    public void setListener(OnPersonSelectedListener listener)
    {
        this.listener = listener;
    }


    /* === LIFECYCLE === */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDestroy()
    {
        // Swapping in null closes the last cursor before the DAO itself is closed.
        adapter.changeCursor(null);
        personDatabase.close();
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // The parent sets the listener again through setListener when it hands out this page.
        listener = null;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (listener != null) {
            Cursor cursor = adapter.getCursor();
            // Clicks are ignored while the adapter has no cursor or a closed one, as after onDestroy
            // swaps in null.
            if (cursor != null && false == cursor.isClosed()) {
                // getItem returns the adapter's cursor moved to that position, which
                // ContactDao.fromCursor then reads.
                adapter.getCursor().moveToPosition(position);
                Cursor person = (Cursor)adapter.getItem(position);

                if (person != null)
                {
                    Contact personObject = ContactDao.fromCursor(person);

                    listener.onPersonSelected(personObject);
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Queries again on every resume, so the list reflects rows changed while the page was not
        // shown.
        reloadPersons();
    }

    /* === UI SETTINGS === */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_personlist_list, container, false);

        // Setup listview
        listView = (AbsListView) v.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        // Setup database and adapter
        if (personDatabase == null)
        {
            personDatabase = new ContactDao(getContext());
            personDatabase.open();
        }

        if (adapter == null)
        {
            adapter = new PersonCursorAdapter(getContext(), personDatabase.queryAll());
        }
        else
        {
            Cursor cursor = personDatabase.queryAll();
            adapter.changeCursor(cursor);
        }

        listView.setAdapter(adapter);

        return v;
    }

    /* ===========================================================
	 * Person selection CALLBACK
	 * ===========================================================
	 */
    public interface OnPersonSelectedListener
    {
        void onPersonSelected(Contact person);
    }
}
