/*
 * Shows each contact row of the cursor as a person_row layout holding the contact's full name,
 * read through ContactDao.fromCursor.
 */
package app.contacts.lists;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import app.db.Contact;
import app.db.ContactDao;

import eu.quatelor.sas.installer.R;

public class PersonCursorAdapter extends CursorAdapter
{
    private LayoutInflater inflater;

    public PersonCursorAdapter(Context context, Cursor c)
    {
        super(context, c, 0);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Contact person = ContactDao.fromCursor(cursor);

        TextView nameView = (TextView) view.findViewById(R.id.personName);
        // Joins the first name plus a space with the last name, skipping null or empty parts. A
        // first name alone keeps its trailing space, and no names give empty text.
        String name = "";
        if (person.firstName != null && !person.firstName.isEmpty()) {
            name += person.firstName + " ";
        }
        if (person.lastName != null && !person.lastName.isEmpty()) {
            name += person.lastName;
        }
        nameView.setText(name);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows are inflated unattached; bindView fills them.
        return inflater.inflate(R.layout.person_row, parent, false);
    }
}
