/*
 * Renders test zones as rows marked done or to do, depending on whether the zone has an event, and
 * shows a section header above the first row of each kind. getCount reads the zones list directly
 * and treats null as empty. getView reuses convertView and works out the header again for every
 * position.
 */
package app.alarm.objecttest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dorrivik.service2.model.TestZone;
import eu.quatelor.sas.installer.R;

import java.util.List;

public class TestZoneAdapter extends ArrayAdapter<TestZone> {

    public LayoutInflater inflater;
    public List<TestZone> zones;
    /**
     * Defaults that the constructor always replaces; its arguments become the done and to-do
     * header texts.
     */
    public String doneText = "Gedaan";
    public String todoText = "Te doen";

    public TestZoneAdapter(Context ctx, List<TestZone> zones, String doneText, String todoText) {
        super(ctx, 0, zones);
        this.inflater = LayoutInflater.from(ctx);
        this.zones = zones;
        this.doneText = doneText;
        this.todoText = todoText;
    }

    @Override
    public int getCount() {
        return zones != null ? zones.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView statusView;
        TextView zoneNameView;
        TextView labelView;

        // Rows are recycled, so header visibility and event text are set on every branch, clearing
        // values left over from an earlier position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.testzone_row, null);
        }

        statusView = (TextView) convertView.findViewById(R.id.statusView);
        zoneNameView = (TextView) convertView.findViewById(R.id.zoneName);
        TestZone z = zones.get(position);

        LinearLayout status_header = (LinearLayout) convertView.findViewById(R.id.statusHeaderView);

        zoneNameView.setText(z.getName());
        // A zone counts as done when it has an event.
        if (z.getEvent() != null) {
            statusView.setText(R.string.alarm_looptest_done);

            // The header is shown above the first zone that has an event
            boolean last = false;
            // Finds the first zone with an event. Since this zone has one, position <= i holds
            // only when it is that zone. Example: events at positions 2 and 3 put the done header
            // on row 2 only.
            for (int i = 0, count = getCount(); i < count; i++) {
                TestZone tz = zones.get(i);
                if (tz.getEvent() != null) {
                    if (position <= i) {
                        last = true;
                    } else {
                        last = false;
                    }
                    break;
                }
            }

            if (last) {
                status_header.setVisibility(View.VISIBLE);
                TextView statusCounterView = (TextView) convertView.findViewById(R.id.statusCounter);
                statusCounterView.setText(doneText);
            } else {
                status_header.setVisibility(View.GONE);
            }

            labelView = (TextView) convertView.findViewById(R.id.zoneEvent);
            labelView.setText(z.getEvent());
        } else {
            statusView.setText(R.string.alarm_looptest_todo);
            labelView = (TextView) convertView.findViewById(R.id.zoneEvent);
            labelView.setText("");

            // The to-do header goes only on row 0, and only when that zone has no event; when
            // to-do zones come before done ones, this gives one header per section.
            boolean first = zones.size() > 0 && zones.get(0).getEvent() == null && position == 0;

            if (first) {
                status_header.setVisibility(View.VISIBLE);
                TextView statusCounterView = (TextView) convertView.findViewById(R.id.statusCounter);
                statusCounterView.setText(todoText);
            } else {
                status_header.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
