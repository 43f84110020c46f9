/*
 * Adapts a list of ContactMember into rows showing a display name and a phone number. Inflated
 * rows are reused through a ContactViewHolder stored as each row's tag. getCount and getView both
 * read the list kept in contacts, and a null list gives zero rows.
 */
package solriro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.Phone;
import eu.quatelor.sas.installer.R;

import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactMember> {
    public LayoutInflater inflater;
    public List<ContactMember> contacts;

    public ContactListAdapter(Context context, List<ContactMember> services) {
        super(context, 0, services);
        inflater = LayoutInflater.from(context);
        this.contacts = services;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if(convertView == null) {
            holder = new ContactViewHolder(inflater.inflate(R.layout.call_contact_item,
                    parent, false));
        } else {
            // A recycled view always carries its holder, because the ContactViewHolder constructor
            // sets itself as the view's tag.
            holder = (ContactViewHolder)convertView.getTag();
        }
        ContactMember item = contacts.get(position);
        String firstName = null;
        String nameStr = "";
        if(item.getFirstName() != null && item.getFirstName().length() > 0) {
            firstName = item.getFirstName();
        }
        if(item.getLastName() != null) {
            if(item.getMiddleName() != null && item.getMiddleName().length() > 0) {
                // The middle name is used only when a last name exists.
                nameStr = nameStr.concat(item.getMiddleName()) + " ";
            }
            nameStr = nameStr.concat(item.getLastName());
        }
        // First "Ann", middle "van", last "Berg" gives "Ann van Berg"; with no last name it gives
        // "Ann " with a trailing space.
        nameStr = firstName != null? firstName + " " + nameStr: nameStr;
        holder.nameText.setText(nameStr);
        // Only the first phone is shown. An empty dial string shows the unknown-number text, and
        // no phones gives empty text, which also clears a value left in a recycled row.
        if(item.getPhones() != null && item.getPhones().size() > 0) {
            Phone phone = item.getPhones().get(0);
            if(phone.getDial() != null && phone.getDial().length() > 0) {
                holder.phoneText.setText(phone.getDial());
            } else {
                holder.phoneText.setText(R.string.label_assistance_phonenumber_unknown);
            }
        } else {
            holder.phoneText.setText("");
        }
        return holder.rootView;
    }

    public static class ContactViewHolder {
        public View rootView;
        public final TextView nameText;
        public final TextView phoneText;

        public ContactViewHolder(View rootView) {
            this.rootView = rootView;
            this.nameText = (TextView)this.rootView.findViewById(R.id.name_text);
            this.phoneText = (TextView)this.rootView.findViewById(R.id.phone_text);
            this.rootView.setTag(this);
        }
    }
}
