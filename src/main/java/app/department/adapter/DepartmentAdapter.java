/*
 * RecyclerView adapter for the department picker, where each row shows a department name and the
 * row at selectedPosition shows a check mark. A tap in DepartmentViewHolder moves the check mark.
 * When a selection listener is set, the tap also stores the chosen department's id, marks it
 * selected on the DepartmentSelectorActivity, opens LoginActivity and closes the selector. The
 * holder reaches the adapter through the DepartmentClickHandler that onCreateViewHolder gives each
 * holder, and it expects the listener to be a DepartmentListener.
 */
package app.department.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.localization.ProviderInfo;
import app.util.DepartmentStore;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.general.departments.DepartmentSelectorActivity;
import eu.quatelor.x_mobileapp.ui.general.departments.DepartmentSelectorActivity.DepartmentListener;

import java.util.List;

/**
 * Adapter for managing the list of departments to choose from.
 */
public class DepartmentAdapter extends RecyclerView.Adapter {
    /**
     * Receiver of the department chosen in the list.
     */
    public interface DepartmentSelectionListener {
    }

    /**
     * Items representing an individual department.
     */
    public static class DepartmentViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public final TextView departmentName;
        public final ImageView checkedImage;
        public DepartmentItemClickHandler clickListener;

        /**
         * Click handling callback type for a department item.
         */
        public interface DepartmentItemClickHandler {
        }

        public DepartmentViewHolder(
                final View itemView,
                final DepartmentItemClickHandler listener) {

            super(itemView);
            clickListener = listener;

            // Both views come from list_item_endpoint, the layout that onCreateViewHolder
            // inflates.
            departmentName = itemView.findViewById(R.id.department_name);
            checkedImage = itemView.findViewById(R.id.checked_imageview);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            final int position = getAdapterPosition();
            // The cast holds because onCreateViewHolder always passes a DepartmentClickHandler; a
            // holder built with any other handler type would throw ClassCastException here.
            final DepartmentAdapter adapter = ((DepartmentClickHandler) clickListener).adapter;

            // Move the check mark from the previous selection to the clicked item.
            final int previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            // onBindViewHolder derives visibility from selectedPosition, so rebinding the old row
            // hides its check mark and rebinding the new row shows it. Tapping the row that is
            // already checked rebinds it twice, and it stays checked.
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(adapter.selectedPosition);

            if (DepartmentAdapter.getListener(adapter) != null) {
                final DepartmentSelectionListener selectionListener = DepartmentAdapter.getListener(adapter);
                final ProviderInfo department = adapter.departments.get(position);
                // Only a DepartmentListener works here, because its activity field is needed for
                // storing the choice and navigating.
                final DepartmentListener departmentListener = (DepartmentListener) selectionListener;
                final DepartmentSelectorActivity activity = departmentListener.activity;

                DepartmentStore.saveDepartment(activity, department.id);
                DepartmentSelectorActivity.setSelectedDepartment(activity, department);

                // finish() closes the selector after LoginActivity starts, so going back from the
                // login screen does not return to this list.
                final Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Index of the checked row. As an int field it starts at 0, so the first department shows the
     * check mark before any tap.
     */
    public int selectedPosition;
    public DepartmentSelectionListener listener;
    public List<ProviderInfo> departments;

    public DepartmentAdapter(final List<ProviderInfo> departments) {
        this.departments = departments;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of failing.
        if (departments != null) {
            return departments.size();
        }
        return 0;
    }

    public static DepartmentSelectionListener getListener(
            final DepartmentAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View endpointView = inflater.inflate(
                R.layout.list_item_endpoint,
                parent,
                false);

        return new DepartmentViewHolder(
                endpointView,
                new DepartmentClickHandler(this));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;

        final ProviderInfo department = departments.get(position);

        viewHolder.departmentName.setText(department.name);

        final boolean isSelected = (selectedPosition == position);
        viewHolder.checkedImage.setVisibility((isSelected) ? View.VISIBLE : View.GONE);
    }
}
