package app.db;

/**
 * A row of the contactlist_contact table: one contact (by server id) in one contact list, with its
 * place in the list and its flags. added/changed/updated/deleted mark edits not yet sent.
 */
public class ContactListContact2 {
    public long id;
    public int contactListId;
    public String contactId;
    public int sort;
    public boolean push;
    public boolean sms;
    public boolean email;
    public boolean voice;
    public boolean selected;
    public int waitUntilNextContact;
    public String phoneVoiceId;
    public String phoneVoiceNumber;
    public String phoneSmsId;
    public String phoneSmsNumber;
    public String emailAddressId;
    public String emailAddress;
    public boolean editable = true;
    public boolean added;
    public boolean changed;
    public boolean updated;
    public boolean deleted;

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
