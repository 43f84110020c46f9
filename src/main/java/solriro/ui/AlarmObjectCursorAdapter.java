/*
 * Binds rows from an alarm-object cursor into list rows. Each row shows a name, a prefixed
 * reference and labelled transmitter text, set as spannable text so that words from filterText
 * found in them can be made bold. The address, group header and icon are shown or hidden according
 * to XmobileApplication.appSettings. A group header stays visible only when the previous cursor
 * row has a different group_id, so rows sorted by group get one header per group. The prefix and
 * label strings are read from resources once in the constructor, while filterText is read anew on
 * every bind.
 */
package solriro.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.AlarmDatabase;
import app.db.AlarmObjectRow;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.Locale;

public class AlarmObjectCursorAdapter extends CursorAdapter {
    public LayoutInflater inflater;
    public String filterText;

    public boolean showIcon;
    public String referencePrefix = "";
    public String transmitterLabel = "";
    public String groupPrefix = "";

    public AlarmObjectCursorAdapter(Context context, Cursor cursor, boolean showIcon) {
        // 0x02 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the adapter observes the cursor
        // and onContentChanged runs when its content changes.
        super(context, cursor, 0x02);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        XmobileApplication.appSettings.showPrefixes();
        this.referencePrefix = context.getResources().getString(R.string.cl);
        this.transmitterLabel = context.getResources().getString(R.string.transmitters);
        // groupPrefix stays empty, so a group header with references turned on starts directly
        // with the group reference.
        this.groupPrefix = "";

        this.showIcon = showIcon;
    }

    // bolden matches
    public final void highlightMatches(TextView text, String value) {
        if (value == null) {
            return;
        }
        // highlight matches
        if (filterText != null && filterText.length() > 0) {
            // Splitting on single spaces turns double spaces into empty words, which are skipped
            // below; an empty word would match at the same index forever, because endPos would
            // equal index.
            String[] filterWords = filterText.split(" ");
            for (String filterWord : filterWords) {
                if (filterWord.length() == 0) {
                    continue;
                }
                int index = 0;
                do {
                    // Only the value is lowercased, so a filter word matches only if its letters
                    // are already lower case: "ab" is found in "xAB" at index 1, but "AB" is not.
                    index = value.toLowerCase(Locale.getDefault()).indexOf(filterWord, index);
                    if (index != -1) {
                        int endPos = index + filterWord.length();
                        // make bold
                        Spannable spannable = (Spannable) text.getText();
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), index, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // continue searching after this match
                        index = endPos;
                    }
                } while (index != -1);
            }
        }
    }

    // When binding a view, update the cursor so it points to the correct row.  The View argument
    // points to a View that was constructed by calling newView(Context, Cursor, ViewGroup), so
    // update the view to reflect the contents of the Cursor.
    @Override
    public void bindView(View view, Context context, Cursor cur) {
        // update View contents
        AlarmObjectRow objectRow = AlarmDatabase.readRow(cur);

        TextView nameText = (TextView) view.findViewById(R.id.name);
        String name = objectRow.object.name;
        // The SPANNABLE buffer is required by the cast in highlightMatches.
        nameText.setText(name, TextView.BufferType.SPANNABLE);
        highlightMatches(nameText, name);

        TextView refText = (TextView) view.findViewById(R.id.reference);
        String reference = objectRow.object.reference;
        XmobileApplication.appSettings.showPrefixes();
        // For prefix "X" and reference "123" this gives "X123", and a null reference gives
        // "Xnull"; highlighting runs on the prefixed text, so letters of the prefix can be bolded
        // too.
        reference = String.format("%s%s", referencePrefix, reference);

        refText.setText(reference, TextView.BufferType.SPANNABLE);
        highlightMatches(refText, reference);

        if (XmobileApplication.appSettings.showReferences()) {
            refText.setVisibility(View.VISIBLE);
        } else {
            refText.setVisibility(View.GONE);
        }

        String proms = objectRow.object.transmitters;
        TextView promText = (TextView) view.findViewById(R.id.proms);
        XmobileApplication.appSettings.showPrefixes();
        // A space separates the label from the transmitter text, for example "label T1".
        proms = String.format("%s %s", transmitterLabel, proms);
        promText.setText(proms, TextView.BufferType.SPANNABLE);
        highlightMatches(promText, proms);
        // proms visible?
        promText.setVisibility(XmobileApplication.appSettings.showTransmitters() ? View.VISIBLE : View.GONE);

        String address = objectRow.object.address;
        TextView addrText = (TextView) view.findViewById(R.id.address);
        // The address is hidden when the setting is off or the address is null or empty, and it
        // never gets highlighting.
        if (!XmobileApplication.appSettings.showAddresses() || address == null || address.isEmpty()) {
            addrText.setVisibility(View.GONE);
        } else {
            addrText.setText(address, TextView.BufferType.SPANNABLE);
            addrText.setVisibility(View.VISIBLE);
        }

        TextView groupHeader = (TextView) view.findViewById(R.id.group_header);
        String headerText = objectRow.group.name;
        if (headerText == null) {
            groupHeader.setVisibility(View.GONE);
        } else {
            groupHeader.setVisibility(View.VISIBLE);
            if (XmobileApplication.appSettings.showGroupReferences()) {
                // Becomes groupPrefix, the group reference, a space, then the group name.
                headerText = String.format("%s%s %s", groupPrefix, objectRow.group.reference, headerText);
            }
            groupHeader.setText(headerText);
        }

        // With showIcon every row qualifies for the icon; otherwise only rows with alarmCount
        // above zero do, and showImages must also be on.
        boolean hasIcon = showIcon ? true : objectRow.object.alarmCount > 0;
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setVisibility(hasIcon && XmobileApplication.appSettings.showImages() ? View.VISIBLE : View.GONE);

        // set groupHeader visible only for first record with group
        int currentGroupId = objectRow.group.id;

        // The cursor is already positioned on this row, so it steps back one row to read the
        // previous group_id and then returns with moveToNext. On the first row moveToPrevious
        // fails, the cursor does not move, and the header stays visible. objectRow is read before
        // this step, so the row's own values are unaffected.
        if (cur.moveToPrevious()) {
            if (currentGroupId == cur.getInt(cur.getColumnIndex("group_id"))) {
                groupHeader.setVisibility(View.GONE);
            }
            cur.moveToNext();
        }
    }

    // Inflate a new view and return it, so the layout manager can add the row to the screen.
    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        // The row is not attached to parent here; bindView fills it afterwards.
        View view = inflater.inflate(R.layout.alarmobject_row_alarm, parent, false);
        return view;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }
}
