package app.util;

/**
 * Plain holder for search criteria and paging state.
 */
public class SearchFilter {

    public String keyword;

    public String label;

    public boolean hasPhone;

    public boolean hasEmail;

    public String code;

    public String category;

    public String sortKey;

    public int pageIndex;

    public int pageSize;

    public boolean enabled;

    public boolean isUrgent;

    public boolean isFavorite;

    public boolean isActive;

    public boolean expanded;

    public boolean visible;


    /**
     * Empty filter: strings null, flags false, page index and size zero.
     */
    public SearchFilter() {

    }

    // label and enabled are not copied
    public SearchFilter(SearchFilter copy) {
        // Field-by-field copy; strings are shared with the source, booleans and ints are
        // duplicated.
        keyword = copy.keyword;
        category = copy.category;
        hasPhone = copy.hasPhone;
        hasEmail = copy.hasEmail;
        isFavorite = copy.isFavorite;
        isActive = copy.isActive;
        sortKey = copy.sortKey;
        isUrgent = copy.isUrgent;
        code = copy.code;
        pageSize = copy.pageSize;
        pageIndex = copy.pageIndex;
        expanded = copy.expanded;
        visible = copy.visible;
    }
}
