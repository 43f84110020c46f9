package core.mobile.app.action;

import app.rest.tasks.ContactListTask;

/**
 * The contact lists of the session's object, for the object's contacts screen.
 */
public class ContactsAction extends ContactListTask {
}
