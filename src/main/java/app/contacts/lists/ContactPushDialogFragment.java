/*
 * Dialog that edits a single push flag for one contact in one list. newInstance packs the list id,
 * contact id, title and current flag into the arguments, and onCreate unpacks them into fields.
 * onCreateDialog then uses the title, and onCreateView shows the flag in a checkbox. Pressing OK
 * reports to the listener only when the checkbox differs from the starting value, and then closes
 * the dialog.
 */
package app.contacts.lists;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import eu.quatelor.sas.installer.R;

public class ContactPushDialogFragment extends androidx.fragment.app.DialogFragment {

	private static final String ARG_LIST_ID = "arg_list_id";
	private static final String ARG_CONTACT_ID = "arg_contact_id";
	private static final String ARG_TITLE = "arg_title";
	private static final String ARG_PUSH = "arg_push";
	public String title;
	public boolean pushEnabled;
	public CheckBox pushCheckBox;
	public String contactId;

	/**
	 * Kept only as a field and not in the arguments, so a recreated dialog has no listener until
	 * setListener is called again, and OK then skips the callback.
	 */
	public OnPushChangedListener listener;
	public int listId;
	public interface OnPushChangedListener{
		public void onPushChanged(int list, String contactId, boolean flag);
	}


	public void setListener(OnPushChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// title was already read from the arguments, because the fragment's onCreate runs before
		// onCreateDialog.
		dialog.setTitle(title);
		return dialog;
	}

	public static ContactPushDialogFragment newInstance(int listId, String contactId, String title, boolean push) {
		ContactPushDialogFragment f = new ContactPushDialogFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_LIST_ID, listId);
		args.putString(ARG_CONTACT_ID, contactId);
		args.putString(ARG_TITLE, title);
		args.putBoolean(ARG_PUSH, push);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		if(getArguments()!=null){
			listId = getArguments().getInt(ARG_LIST_ID);
			contactId = getArguments().getString(ARG_CONTACT_ID);
			title = getArguments().getString(ARG_TITLE);
			pushEnabled = getArguments().getBoolean(ARG_PUSH);
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_contact_list_contact_dialog, container, false);

		pushCheckBox = (CheckBox)view.findViewById(R.id.chkPush);
		pushCheckBox.setChecked(pushEnabled);

		Button ok = (Button)view.findViewById(R.id.buttonOk);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				

				// An unchanged checkbox sends no callback; pushEnabled is updated first, so the
				// listener receives the new value.
				if(pushCheckBox.isChecked()!=pushEnabled){
					pushEnabled = pushCheckBox.isChecked();
					if(listener != null){
						listener.onPushChanged(listId, contactId, pushEnabled);
					}

				}
				
				
				dismiss();
			}
		});

		return view;
	}
	
	
}
