package app.contacts.xhome;

import eu.dorrivik.service2.model.ContactListContact;

/**
 * Implemented by the host of ContactEditDialog and called once per save click.
 */
@SuppressWarnings("UnusedParameters")
public interface ContactEditListener {

	// dirty indicates whether the contact was modified
	void onContactEdited(ContactListContact contact,boolean dirty);
}
