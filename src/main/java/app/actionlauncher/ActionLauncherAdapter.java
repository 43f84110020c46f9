/*
 * Binds ActionItem objects to inflated rows that show a title and a gray-tinted icon. Recycled
 * rows are reused through a holder object stored in each row's tag. The holder's constructor puts
 * itself on the view, which is what lets getView recover it from convertView later.
 */
package app.actionlauncher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import eu.quatelor.sas.installer.R;

import java.util.ArrayList;
import java.util.List;

public class ActionLauncherAdapter extends ArrayAdapter<ActionItem> {

    public LayoutInflater inflater;
    /**
     * Kept apart from the superclass's storage; getCount and getView read this field, so it must
     * be the same list that the click listener indexes.
     */
    public List<ActionItem> items = null;

    public ActionLauncherAdapter(Context context, ArrayList<ActionItem> actionItems) {
        super(context, 0, actionItems);
        inflater = LayoutInflater.from(context);
        this.items = actionItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn.
        return (this.items != null)? this.items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.action_launcher_row, parent, false);
            holder = new ActionRowHolder(convertView);
        } else {
            // A recycled row carries the holder that ActionRowHolder's constructor stored in its
            // tag.
            holder = (ActionRowHolder) convertView.getTag();
        }

        ActionItem item = items.get(position);
        holder.titleView.setText(item.title);
        try {
            // Any failure while loading or tinting, such as an invalid iconRes, is swallowed. A
            // recycled row then keeps whatever image it showed before.
            Drawable wrappedDrawable = DrawableCompat.wrap(getContext().getResources().getDrawable(item.iconRes));
            wrappedDrawable.setTint(getContext().getResources().getColor(R.color.mediumGray));
            holder.iconView.setImageDrawable(wrappedDrawable);
        } catch (Exception ex) {
        }

        return holder.rootView;
    }

    /**
     * Caches the two child view lookups, so rebinding a recycled row needs no findViewById calls.
     */
    public static class ActionRowHolder {
        public View rootView;
        public TextView titleView;
        public ImageView iconView;

        public ActionRowHolder(View viewParam) {
            titleView = (TextView) viewParam.findViewById(R.id.action_title);
            iconView = (ImageView) viewParam.findViewById(R.id.action_image);
            rootView = viewParam;
            rootView.setTag(this);
        }
    }
}
