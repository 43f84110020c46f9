package app.db;

/**
 * A row of the contact table; serverId is the contact's id on the server.
 */
public class Contact {
    public long id;
    public String serverId;
    public String firstName;
    public String lastName;

    /**
     * First and last name with a space between, leaving out an empty part.
     */
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        if (firstName != null && !firstName.isEmpty()) {
            sb.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(lastName);
        }
        return sb.toString();
    }

    public String getName() {
        return getDisplayName();
    }
}
