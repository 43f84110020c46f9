/*
 * Shows one contact's first and last name, channel flags (email, push, SMS, voice), email address
 * and phone numbers for editing, and writes accepted changes back into that same contact object.
 * The caller has to call setContact and setTargetFragment with a fragment implementing
 * ContactEditListener before showing the dialog, because onCreateView reads the contact and
 * onClick casts the target fragment. onCreateView fills the fields from the contact. The save
 * button runs onClick, which compares each field through isDifferent, updates only the changed
 * values, reports whether anything changed and dismisses the dialog.
 */
package app.contacts.xhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import eu.dorrivik.service2.model.ContactListContact;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class ContactEditDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * The contact edited in place; onCreateView dereferences it without a null check, so
	 * setContact must run before the view is created.
	 */
	public ContactListContact contact;

	
	public TextView firstNameView;
	public TextView lastNameView;
	public CheckBox emailCheckBox;
	public TextView emailAddressView;
	public CheckBox pushCheckBox;
	public CheckBox smsCheckBox;
	public TextView smsNumberView;
	public CheckBox voiceCheckBox;
	public TextView voiceNumberView;
	
	
	public Button saveButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	       
    	if( getArguments() != null) {
    	       
	    	getArguments().getInt("arg_width");
			getArguments().getInt("arg_height");
			        	
    	}
    }
	
	/**
	 * applies the edited values to the contact and calls the callback (ContactEditListener)
	 */
	@Override
	public void onClick(View v) {
		// Set as soon as any field differs from the contact; the target fragment receives this
		// flag and skips its refresh when it stays false.
		boolean dirty = false;


		// isDifferent treats a null or literal "null" name as empty, so an untouched empty field
		// over a null name does not count as a change.
		if (isDifferent(contact.getFirstName(),firstNameView.getText())) {
			contact.setFirstName(firstNameView.getText().toString());
			dirty = true;
		}
	
		if (isDifferent(contact.getLastName(),lastNameView.getText())) {
			contact.setLastName(lastNameView.getText().toString());
			dirty = true;
		}

		boolean emailCb = contact.isEmail();

		if ( emailCheckBox.isChecked() != emailCb ) {
			contact.setEmail(emailCheckBox.isChecked());
			dirty=true;
		}
		boolean pushCb = contact.isPush();
		
		if ( pushCheckBox.isChecked() != pushCb ) {
			contact.setPush(pushCheckBox.isChecked());
			dirty=true;
		}

		boolean smsCb = contact.isSms();

		if ( smsCheckBox.isChecked() != smsCb ) {
			contact.setSms(smsCheckBox.isChecked());
			dirty=true;
		}
		boolean voiceCb = contact.isVoice();
		if ( voiceCheckBox.isChecked() != voiceCb ) {
			contact.setVoice(voiceCheckBox.isChecked());
			dirty=true;
		}

		if (isDifferent(contact.getEmailAddress(),emailAddressView.getText())) {
			contact.setEmailAddress(emailAddressView.getText().toString());
			dirty=true;
		}

		// A changed SMS number is written only when the app settings allow phone editing;
		// otherwise the typed text is dropped and this field does not set dirty.
		if (isDifferent(contact.getPhoneSmsNumber(),smsNumberView.getText())
				&& XmobileApplication.appSettings.isPhoneEditAllowed()) {
			contact.setPhoneSmsNumber(smsNumberView.getText().toString());
			dirty=true;
		}

		if (isDifferent(contact.getPhoneVoiceNumber(),voiceNumberView.getText())
				&& XmobileApplication.appSettings.isPhoneEditAllowed()) {
			contact.setPhoneVoiceNumber(voiceNumberView.getText().toString());
			dirty=true;
		}

		((ContactEditListener)getTargetFragment()).onContactEdited(contact,dirty);
		// Dismissal follows the callback, so the listener sees the contact already updated while
		// the dialog is still attached.
		dismiss();
	
	}
	@Override
	public void onResume() {
	    // Every time onResume runs, the window stretches to full width and wraps its content in height.
	    super.onResume();
	    
	    // getDialog() is available here because onResume runs after the dialog has been created
	    // for showing.
	    WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
	    params.width = WindowManager.LayoutParams.MATCH_PARENT;
	    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    this.getDialog().getWindow().setAttributes(params);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	   
	   View v = inflater.inflate(R.layout.fragment_xhome_contact_dialog, container);

	   firstNameView = (TextView) v.findViewById(R.id.txtFirstName);
	   lastNameView = (TextView) v.findViewById(R.id.txtLastName);
	   emailCheckBox = (CheckBox) v.findViewById(R.id.chkEmail);
	   emailAddressView = (TextView) v.findViewById(R.id.txtEmail);
	   pushCheckBox = (CheckBox) v.findViewById(R.id.chkPush);
	   smsCheckBox = (CheckBox) v.findViewById(R.id.chkSms);
	   smsNumberView = (TextView) v.findViewById(R.id.txtSms);
	   voiceCheckBox = (CheckBox) v.findViewById(R.id.chkCall);
	   voiceNumberView = (TextView) v.findViewById(R.id.txtCall);
	   saveButton = (Button) v.findViewById(R.id.button1);	
	   
	   // The save button is the only trigger for onClick, so closing the dialog any other way
	   // leaves the contact unchanged and sends no callback.
	   saveButton.setOnClickListener(this);
	   	
	   // fill fields with values from the contact
	   ContactListContact contact = this.contact;

	   // The title joins the first and last name with a space, and trim drops the leading space
	   // when only a last name exists, for example "" and "Berg" give " Berg" and then "Berg".
	   String title = "";
	   if (contact.getFirstName() != null && contact.getFirstName().length() > 0) {
		   title += contact.getFirstName();
	   }		    
	   if (contact.getLastName() != null && contact.getLastName().length() > 0) {
		   title += " " + contact.getLastName();
	   }
	   title = title.trim();
	   
	   getDialog().setTitle(title);
	   
	   // Fields whose value is null or the literal "null" keep the layout's default text, which
	   // matches isDifferent treating both as empty.
	   if (contact.getFirstName() != null && !contact.getFirstName().equals("null")) {
		   firstNameView.setText(contact.getFirstName());
	   }
	   if (contact.getLastName() != null && !contact.getLastName().equals("null")) {
		   lastNameView.setText(contact.getLastName());
	   }
	   emailCheckBox.setChecked(contact.isEmail());

	   if (contact.getEmailAddress() != null && !contact.getEmailAddress().equals("null")) {
		   emailAddressView.setText(contact.getEmailAddress());
	   }
	   pushCheckBox.setChecked(contact.isPush());
	   smsCheckBox.setChecked(contact.isSms());
	   if (contact.getPhoneSmsNumber() != null && !contact.getPhoneSmsNumber().equals("null")) {
		   smsNumberView.setText(contact.getPhoneSmsNumber());
	   }
	   voiceCheckBox.setChecked(contact.isVoice());
	   if (contact.getPhoneVoiceNumber() != null && !contact.getPhoneVoiceNumber().equals("null")) {
		   voiceNumberView.setText(contact.getPhoneVoiceNumber());
	   }
	   
	 
		
	   return v;
   }

 
    public void setContact(ContactListContact contact) {
    	this.contact = contact;
    }
	
	/**
	 * Normalises a null or "null" value to "" and compares it exactly with the field text, with no
	 * trimming: "null" against "" gives false, while "Ann" against "Ann " gives true.
	 */
	public final boolean isDifferent(String value,CharSequence value2) {
		if (value == null || "null".equals(value)) {
			value = "";
		}		
		String chars = value2.toString();
		if (chars == null) {
			chars = "";
		}		
		return ! chars.equals(value);
	}
	


}
