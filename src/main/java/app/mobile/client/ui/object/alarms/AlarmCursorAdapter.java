/*
 * Binds rows from an alarm-object cursor to the alarmobject_row_alarm layout. Name, reference,
 * transmitters and address are shown according to the app settings, and the parts that match the
 * current filter text are bolded. A group header appears only on a row whose group_id differs from
 * the previous row's. The cursor must therefore be ordered by group for each group to get a single
 * header.
 */
package app.mobile.client.ui.object.alarms;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import app.db.AlarmDatabase;
import app.db.AlarmObjectRow;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.Locale;

public class AlarmCursorAdapter extends CursorAdapter{
	public LayoutInflater inflater;
	public String filterText;
	/**
	 * Prepended to each reference. Filled from R.string.cl in the constructor.
	 */
	public String referencePrefix = "";
    public String transmittersLabel = "";
	/**
	 * The constructor sets this to empty, so group references are shown without a prefix.
	 */
	public String groupPrefix = "";
	public boolean showImages;
	
	public AlarmCursorAdapter(Context context, Cursor c, boolean showImages) {
		// Registers a content observer on the cursor, so changes to its data reach
		// onContentChanged.
		super( context, c, FLAG_REGISTER_CONTENT_OBSERVER);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		XmobileApplication.appSettings.showPrefixes();
		Resources resources = context.getResources();
		referencePrefix = resources.getString(R.string.cl);
        transmittersLabel  = resources.getString(R.string.transmitters);
		groupPrefix = "";
		this.showImages = showImages;
	}
	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.alarmobject_row_alarm, parent, false);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Reads the row at the cursor's current position. groupId is kept for comparison with the
		// previous row further down.
		AlarmObjectRow item = AlarmDatabase.readRow(cursor);
		int groupId = item.group.id;

		TextView nameView = (TextView) view.findViewById(R.id.name);
		String name = item.object.name;
		String reference = item.object.reference;

		XmobileApplication.appSettings.showNames();
		XmobileApplication.appSettings.showPrefixes();
		name = String.format("%s", name);
		// The SPANNABLE buffer type is required because highlightMatches casts the view's text to
		// Spannable to add bold spans.
		nameView.setText(name, BufferType.SPANNABLE);
		highlightMatches(nameView, name);

		XmobileApplication.appSettings.showPrefixes();
		// The text is referencePrefix followed directly by the reference, with no separator.
		String ref = String.format("%s%s", referencePrefix, reference);
		TextView refView = (TextView) view.findViewById(R.id.reference);		
		refView.setText(ref, BufferType.SPANNABLE);		
		highlightMatches(refView, ref);

		refView.setVisibility(XmobileApplication.appSettings.showReferences() ? View.VISIBLE : View.GONE);

		String prom = item.object.transmitters;
		TextView proms = (TextView) view.findViewById(R.id.proms);
		XmobileApplication.appSettings.showPrefixes();
		prom = String.format("%s: %s", this.transmittersLabel, prom);
		proms.setText(prom, BufferType.SPANNABLE);
		highlightMatches(proms, prom);
		proms.setVisibility(XmobileApplication.appSettings.showTransmitters() ? View.VISIBLE : View.GONE);
		
		String address = item.object.address;
		TextView tv = (TextView) view.findViewById(R.id.address);
		// The address row appears only when the setting allows it and the address is non-null and
		// non-empty.
		if (XmobileApplication.appSettings.showAddresses() && address != null && !address.isEmpty()){
			tv.setText(address,  BufferType.SPANNABLE);
			tv.setVisibility(View.VISIBLE);
			highlightMatches(tv, address);
		}else{
			tv.setVisibility(View.GONE);
		}
		
		TextView groupHeader = (TextView) view.findViewById(R.id.group_header);
		String groupName = item.group.name;

		if(groupName == null){
			groupHeader.setVisibility(View.GONE);
		}else{
			groupHeader.setVisibility(View.VISIBLE);
			if(XmobileApplication.appSettings.showGroupReferences()){
				// With group references enabled, the header reads groupPrefix, then the group
				// reference, a space and the group name.
				groupName = String.format("%s%s %s", groupPrefix, item.group.reference, groupName);
			}
			groupHeader.setText(groupName);
		}
		
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setVisibility(showImages && item.object.imageCount > 0 && XmobileApplication.appSettings.showImages()
				? View.VISIBLE : View.GONE);
		
		// the group header is shown only on the first row of each group
		if(cursor.moveToPrevious()){
			if(groupId == cursor.getInt(cursor.getColumnIndex("group_id"))){
				groupHeader.setVisibility(View.GONE);
			}
			
			cursor.moveToNext();
		}		
	}
	
	/**
	 * Bolds every non-overlapping occurrence of each space-separated filter token. Empty tokens
	 * from repeated spaces are skipped. Only the text is lowercased, so only a lowercase token can
	 * match. Example: with filter "ab" and text "Abxab", matches at 0 and 3 bold ranges 0–2 and
	 * 3–5, and the search resumes after each match.
	 */
	public final void highlightMatches(TextView view, String text){
		if(text == null)
			return;
		
		if(filterText != null && filterText.length() > 0){
			String[] tokens = filterText.split(" ");
			for(String token : tokens){
				if(token.isEmpty())
					continue;
				int fromIndex = 0;
				int index = 0;
				while(index != -1){
					index = text.toLowerCase(Locale.getDefault()).indexOf(token, fromIndex);
					if( index != -1){
						fromIndex = index + token.length();
						((Spannable) view.getText()).setSpan(
								new StyleSpan(Typeface.BOLD),
								index,
								fromIndex,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}		
	}
	
}
