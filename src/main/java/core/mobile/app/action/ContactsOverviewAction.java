package core.mobile.app.action;

import app.rest.tasks.ContactListTask;

/**
 * The contact lists of the session's object, for the contacts overview screen.
 */
public class ContactsOverviewAction extends ContactListTask {
}
