package app.db;

/**
 * A row of the contactlist table.
 */
public class ContactList {
    public int id;
    public String serverId;
    public String name;
}
