/*
 * Shows a dialog that lists the locally stored contacts not yet in one contact list, lets the user
 * tick several of them, and reports the ticked server ids through OnContactsAddedListener. The
 * target list id and the ids already present arrive as fragment arguments, which onCreate reads.
 * onCreateView queries the contacts, wraps each one as an unselected SelectableContact and binds
 * them all to the list view. A row tap flips that model's selected flag in place, and OK collects
 * every flagged model in adapter order before dismissing. The listener is set from outside and
 * cleared in onDetach, after which OK delivers nothing.
 */
package app.contacts.lists;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.db.Contact;
import app.db.ContactDao;

import androidx.fragment.app.DialogFragment;

import eu.quatelor.sas.installer.R;

import java.util.ArrayList;

public class AddPersonDialog extends DialogFragment {

    /**
     * Receives the target list id and the server ids of the chosen contacts; it is called only
     * when at least one contact is ticked.
     */
    public interface OnContactsAddedListener {
        public void onContactsAdded(int contactListId, String[] contactIds);
    }

    /**
     * Server ids already in the target list; null or empty means that no contact is excluded.
     */
    public String[] currentContactIds;
    /**
     * Kept as a field so the OK handler reads the selection from the same item objects that the
     * row taps toggled.
     */
    public ContactSelectAdapter adapter;
    public OnContactsAddedListener listener;
    public int contactListId;

    public void setListener(OnContactsAddedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, contactListId stays 0 and currentContactIds stays null, so every
        // stored contact is offered.
        if (getArguments() != null) {
            contactListId = getArguments().getInt("arg_contactlist_id");
            currentContactIds = getArguments().getStringArray("arg_current_ids");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        View v = inflater.inflate(R.layout.fragment_addperson_list, container,
                false);
        ListView listView = (ListView) v.findViewById(R.id.listView);

        ContactDao contactDao = new ContactDao(getContext());
        ArrayList<ContactSelectAdapter.SelectableContact> selectableContacts = new ArrayList<ContactSelectAdapter.SelectableContact>();

        Cursor contactCursor;

        // exclude the contacts that are already in the contact list
        if ((currentContactIds != null) && (currentContactIds.length != 0)) {
            // Builds one "?" placeholder per id plus a parallel argument array, so the ids are
            // bound as SQL arguments; three ids give the clause contact_server_id not in (?,?,?).
            StringBuilder ids = new StringBuilder();
            String[] idArgs = new String[currentContactIds.length];
            for (int i = 0; i < currentContactIds.length; i++) {
                ids.append("?");
                idArgs[i] = String.valueOf(currentContactIds[i]);

                // The comma is skipped after the last id, so the placeholder list has no trailing
                // separator.
                if (i < currentContactIds.length - 1) {
                    ids.append(",");
                }
            }

            String whereClause = String.format("%s not in (%s)", "contact_server_id", ids.toString());
            // Uses the DAO's own column set, so rows from this branch and from queryAll are read
            // the same way by fromCursor.
            contactCursor = contactDao.database.query("contact", contactDao.allColumns, whereClause, idArgs, null, null, null);
        } else {
            contactCursor = contactDao.queryAll();
        }

        // moveToFirst is false on an empty result, which leaves the dialog with an empty list.
        if (contactCursor.moveToFirst()) {
            do {
                Contact c = ContactDao.fromCursor(contactCursor);
                // Each name part is added only when it is non-empty; "Ann" with no last name gives
                // "Ann " with a trailing space, and a contact with neither part gives an empty
                // string.
                StringBuilder sb = new StringBuilder();

                String firstName = c.firstName;
                if (firstName != null && !firstName.isEmpty()) {
                    sb.append(firstName + " ");
                }

                String lastName = c.lastName;
                if (lastName != null && !lastName.isEmpty()) {
                    sb.append(c.lastName);
                }

                String name = sb.toString();

                ContactSelectAdapter.SelectableContact selectableContact = new ContactSelectAdapter.SelectableContact();
                // The server id, not a local row id, is what OK later reports to the listener.
                selectableContact.contactId = c.serverId;
                selectableContact.displayName = name;
                selectableContact.selected = false;

                selectableContacts.add(selectableContact);
            } while (contactCursor.moveToNext());
        }

        contactCursor.close();


        adapter = new ContactSelectAdapter(getContext(), selectableContacts);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactSelectAdapter.SelectableContact selectableContact
                        = adapter.getItem(position);

                if (selectableContact == null) {
                    return;
                }

                // Toggles the model flag and redraws; the row's check box is not clickable, so
                // this handler is where the selection changes.
                selectableContact.selected = !selectableContact.selected;
                adapter.notifyDataSetChanged();
            }
        });

        ((Button)v.findViewById(R.id.buttonOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> contactIds = new ArrayList<String>();

                // Walks every adapter position, not only the visible rows, so ticked rows scrolled
                // off screen are still collected, in list order.
                for (int i = 0; i < adapter.getCount(); i++) {
                    ContactSelectAdapter.SelectableContact c = adapter.getItem(i);

                    if ((c != null) && c.selected) {
                        contactIds.add(c.contactId);
                    }
                }

                // Nothing is reported when no contact is ticked or no listener is set, but the
                // dialog is dismissed in either case.
                if ((AddPersonDialog.this.listener != null) && (contactIds.size() > 0)) {
                    String[] contactsId = new String[contactIds.size()];
                    contactIds.toArray(contactsId);
                    AddPersonDialog.this.listener.onContactsAdded(AddPersonDialog.this.contactListId, contactsId);
                }

                AddPersonDialog.this.dismiss();
            }
        });

        ((Button)v.findViewById(R.id.buttonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPersonDialog.this.dismiss();
            }
        });

        String title = getResources().getText(R.string.button_title_add_contact_to_list).toString();
        getDialog().setTitle(title);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
