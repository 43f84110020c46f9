/*
 * Handles a click on a phone row by reading the ContactPhone from the row's tag and passing it to
 * the detail fragment's dialer; a row without a tag does nothing.
 */
package app.contacts.lists;

import android.view.View;

import eu.dorrivik.service2.model.ContactPhone;

public class ContactPhoneClickListener implements View.OnClickListener{

	
	public final ContactDetailFragment detail;
	
	public ContactPhoneClickListener(ContactDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		
		ContactPhone phone = (ContactPhone)v.getTag();
		if(phone != null){
			ContactDetailFragment.dialPhone(detail, phone);
		}
		
	}

}
