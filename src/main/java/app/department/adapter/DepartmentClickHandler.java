/*
 * Holds the owning DepartmentAdapter, which DepartmentViewHolder.onClick reaches by casting its
 * handler to this type.
 */
package app.department.adapter;

public class DepartmentClickHandler
    implements DepartmentAdapter.DepartmentViewHolder.DepartmentItemClickHandler {

    public final DepartmentAdapter adapter;

    public DepartmentClickHandler(final DepartmentAdapter adapter) {
        this.adapter = adapter;
    }
}
