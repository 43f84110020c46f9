package app.util;

/**
 * One row of a contact-list screen: a list header, a selection title or a contact.
 */
public class SearchFilter {

    public String listName;

    public String voiceNumber;

    public boolean email;

    public boolean push;

    public String contactId;

    public String displayName;

    public String headerTitle;

    public int contactIndex;

    public int listIndex;

    public boolean selected;

    public boolean isSelectionTitle;

    public boolean sms;

    public boolean voice;

    public boolean isFirst;

    public boolean isLast;


    /**
     * Empty row: strings null, flags false, list and contact index zero.
     */
    public SearchFilter() {

    }

    // voiceNumber and selected are not copied
    public SearchFilter(SearchFilter copy) {
        // Field-by-field copy; strings are shared with the source, booleans and ints are
        // duplicated.
        listName = copy.listName;
        displayName = copy.displayName;
        email = copy.email;
        push = copy.push;
        sms = copy.sms;
        voice = copy.voice;
        headerTitle = copy.headerTitle;
        isSelectionTitle = copy.isSelectionTitle;
        contactId = copy.contactId;
        listIndex = copy.listIndex;
        contactIndex = copy.contactIndex;
        isFirst = copy.isFirst;
        isLast = copy.isLast;
    }
}
