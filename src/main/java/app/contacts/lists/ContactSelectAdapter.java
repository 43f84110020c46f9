/*
 * Adapts a list of SelectableContact models into rows that show a name and a check box mirroring
 * each model's selected flag. Rows are recycled through convertView, so every call resets the
 * text, check state and tag from the model at that position.
 */
package app.contacts.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import eu.quatelor.sas.installer.R;

import java.util.List;

public class ContactSelectAdapter extends ArrayAdapter<ContactSelectAdapter.SelectableContact> {
    public LayoutInflater inflater;
    /**
     * The same list is handed to ArrayAdapter, so getItem and items.get return the same objects.
     */
    public List<SelectableContact> items;

    /**
     * Mutable row model; its owner changes selected in place and reads it back by position.
     */
    public static class SelectableContact {
        public String contactId;
        public String displayName;
        public boolean selected;
    }

    public ContactSelectAdapter(Context context, List<SelectableContact> items) {
        super(context, 0, items);
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableContact contact = items.get(position);

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.add_person_row, null);
        }

        // Not clickable, which leaves selection to the list's item click handling.
        CheckBox checkBox = ((CheckBox)convertView.findViewById(R.id.personName));
        checkBox.setClickable(false);

        TextView textView = (TextView)convertView.findViewById(R.id.personNameTextView);
        textView.setText(contact.displayName);
        checkBox.setChecked(contact.selected);
        checkBox.setTag(contact);

        return convertView;
    }
}
