/*
 * Adapts a list of ObjectSupportedService into grid items, each a button labelled with the
 * upper-cased service name. Rows are reused through a SupportedServiceViewHolder stored as the
 * row's tag, and getCount treats a null list as empty. Each button's tag holds its Integer
 * position in services.
 */
package solriro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import eu.dorrivik.service2.model.ObjectSupportedService;
import eu.quatelor.sas.installer.R;

import java.util.List;

public class SupportedServiceAdapter extends ArrayAdapter<ObjectSupportedService> {
    public LayoutInflater inflater;
    public List<ObjectSupportedService> services;

    public SupportedServiceAdapter(Context context, List<ObjectSupportedService> services) {
        super(context, 0, services);
        inflater = LayoutInflater.from(context);
        this.services = services;
    }

    @Override
    public int getCount() {
        return services != null ? services.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupportedServiceViewHolder holder;
        if(convertView == null) {
            holder = new SupportedServiceViewHolder(inflater.inflate(R.layout.supported_service_grid_item, parent, false));
        } else {
            // A recycled view carries its holder because the holder constructor sets itself as the
            // tag.
            holder = (SupportedServiceViewHolder)convertView.getTag();
        }

        ObjectSupportedService entry = services.get(position);
        // toUpperCase() without a Locale follows the device's default locale.
        holder.button.setText(entry.getServiceName().toUpperCase());
        // The position is set on every bind, so a recycled button always carries its current
        // position rather than an earlier one.
        holder.button.setTag(position);
        return holder.rowView;
    }

    public static class SupportedServiceViewHolder {
        public View rowView;
        public final Button button;

        public SupportedServiceViewHolder(View rowView) {
            this.rowView = rowView;
            this.button = (Button)this.rowView.findViewById(R.id.button_assistance);
            this.rowView.setTag(this);
        }
    }
}
