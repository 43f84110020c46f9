/*
 * Lists contacts where an entry with a null id becomes a header row and any other entry becomes a
 * contact row. A contact row has a full name, a background set by selection and four channel icons
 * tinted by whether email, push, SMS and voice are enabled. Each contact's index at construction
 * is kept in a map and returned as its item id, and hasStableIds reports true. getView inflates a
 * new view on every call and ignores convertView, so header and contact layouts are never mixed.
 */
package app.contacts.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import eu.dorrivik.service2.model.ContactListContact;
import eu.quatelor.sas.installer.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for ListView
 */
public class ContactListAdapter extends ArrayAdapter<ContactListContact> {

    //Inflater for grid rows
    public LayoutInflater inflater;

    //Item positions used as stable ids
    public HashMap<ContactListContact, Integer>
            positions = new HashMap<ContactListContact, Integer>();

    /**
     * If two contacts are equal by equals and hashCode, the later index overwrites the earlier
     * one. Both then get the same id, and the map holds fewer entries than the list.
     */
    public ContactListAdapter(
            Context context, int resource,
            List<ContactListContact> objects, final LayoutInflater inflater) {
        super(context, resource, objects);
        this.inflater = inflater;

        //Set positions
        for (int i = 0; i < objects.size(); ++i) {
            positions.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        // if data pass the limit or negative, return -1 to tell it's invalid.
        if (position < 0 || position >= positions.size()) {
            // Positions outside the map's size return -1 to mark an invalid id.
            return -1L;
        }
        ContactListContact item = getItem(position);
        // Returns the index recorded at construction, not the current position, which keeps the id
        // tied to the contact.
        return positions.get(item);
    }


    /**
     * Create views for gridView
     *
     * @param position    index number to return
     * @param convertView view to fill with data
     * @param parent      parent view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListContact contact = getItem(position);

        View gridView;
        // A null id marks a header row, which gets the header layout and no further binding.
        if (contact.getId() == null) {
            gridView = inflater.inflate(R.layout.contact_list_header_xhome, parent, false);
        } else {
            gridView = inflater.inflate(R.layout.contact_list_item_xhome, parent, false);
        }

        // Every row, headers included, carries its contact as the tag so click handling can read
        // it back.
        gridView.setTag(contact);

        if (contact.getId() != null) {
            // Joins the parts present and trims. First "A" and last "B" give "A B". With only a
            // last name, " B" is trimmed to "B", and with neither the name is empty.
            String name = "";
            if (contact.getFirstName() != null && contact.getFirstName().length() > 0) {
                name = contact.getFirstName();
            }
            if (contact.getLastName() != null && contact.getLastName().length() > 0) {
                name = name + " " + contact.getLastName();
            }

            name = name.trim();

            // Selected contacts get the lighter gray. Both values are opaque ARGB colors.
            if (contact.isSelected()) {
                gridView.setBackgroundColor(0xFFEAEAEA);
            } else {
                gridView.setBackgroundColor(0xFFCACACA);
            }

            TextView textView = (TextView) gridView.findViewById(R.id.contacts_grid_text);
            textView.setText(name);

            // Each channel icon keeps the same drawable whether on or off. Only the MULTIPLY tint
            // changes, using the theme color when enabled and medium gray otherwise.
            ImageView point = (ImageView) gridView.findViewById(R.id.contacts_grid_icon_email);
            if (contact.isEmail()) {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.primaryThemeColor), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_email_unsel);
            } else {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.mediumGray), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_email_unsel);
            }


            point = (ImageView) gridView.findViewById(R.id.contacts_grid_icon_push);
            if (contact.isPush()) {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.primaryThemeColor), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_push_unsel);
            } else {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.mediumGray), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_push_unsel);
            }


            point = (ImageView) gridView.findViewById(R.id.contacts_grid_icon_sms);
            if (contact.isSms()) {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.primaryThemeColor), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_sms_unsel);
            } else {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.mediumGray), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_sms_unsel);
            }

            point = (ImageView) gridView.findViewById(R.id.contacts_grid_icon_call);
            if (contact.isVoice()) {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.primaryThemeColor), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_call_unsel);
            } else {
                point.setColorFilter(ContextCompat.getColor(getContext(), R.color.mediumGray), PorterDuff.Mode.MULTIPLY);
                point.setImageResource(R.drawable.icon_call_unsel);
            }
        }

        return gridView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
