/*
 * Plain holder for one contact_phones row; every field is public and only category also has a
 * setter.
 */
package app.db;

/**
 * A row of the contact_phones table.
 */
public class ContactPhone2 {
    public String type;
    public String label;
    public String number;
    public String category;
    public String description;
    public int position;

    public void setCategory(String category) {
        this.category = category;
    }
}
