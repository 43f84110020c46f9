/*
 * Renders log lines as rows with a time, the log text, an optional source, a more-details marker
 * and a day header. Timestamps are read as seconds and multiplied by 1000 to get milliseconds. A
 * row shows a header only when it is the first row or when its formatted day differs from the
 * previous row's. The list must therefore already be in display order for headers to group
 * correctly. Rows are reused without a holder, so every view is looked up and every visibility is
 * set again on each bind.
 */
package app.log;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogAdapter extends ArrayAdapter<LogLine> {
    public final List<LogLine> logLines;
    public final Activity context;
    /**
     * Both formats use the device's default locale. The day format drives both the header text and
     * the same-day comparison.
     */
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;

    public LogAdapter(Activity c, List<LogLine> lns) {
        super(c, R.layout.logline_date_row, lns);
        this.context = c;
        this.logLines = lns;
        this.dateFormat = new SimpleDateFormat("EE dd MMM yyyy", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context
                .getLayoutInflater();
        View rowView = view;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.logline_date_row, parent, false);
        }

        LogLine logLine = this.logLines.get(position);

        // getTimeStamp is treated as seconds; for example, a stamp of 60 becomes 60000 ms, one
        // minute after the epoch.
        Date date = new Date(logLine.getTimeStamp() * 1000);
        TextView txtDate = (TextView) rowView.findViewById(R.id.logTime);
        txtDate.setText(timeFormat.format(date));

        TextView txtType = (TextView) rowView.findViewById(R.id.logText);
        txtType.setText(logLine.getLogText());

        TextView txtDesc = (TextView) rowView.findViewById(R.id.logDesc);
        // logDesc may be absent from the layout. When it is present, its visibility is reset on
        // every bind because rows are recycled.
        if(txtDesc != null) {
            String desc = logLine.getSource();
            if (desc != null) {
                txtDesc.setText(desc);
                txtDesc.setVisibility(View.VISIBLE);
            } else {
                txtDesc.setVisibility(View.GONE);
            }
        }

        // True when the line has no details, either null or an empty collection; the more marker
        // is then hidden.
        boolean details = logLine.getDetails() == null || logLine.getDetails().size() == 0;
        View imageMore = rowView.findViewById(R.id.imageMore);
        imageMore.setVisibility(details ? View.GONE : View.VISIBLE);

        // The date header is shown only when the day differs from the previous row
        TextView txtDate3 = (TextView) rowView.findViewById(R.id.logDate);
        // Hidden first so that a recycled row which showed a header does not keep it.
        txtDate3.setVisibility(View.GONE);
        String currDate = dateFormat.format(date);
        LogLine prev = null;
        // Example: a row stamped late on Monday followed by one early on Tuesday formats to
        // different days, so the Tuesday row gets a header. Two rows on the same day show the
        // header only on the first.
        if(position > 0 && logLines.size() > position - 1) {
            prev = logLines.get(position - 1);
        }
        if(prev != null) {
            Date date2 = new Date(prev.getTimeStamp()*1000);
            String prevDate = dateFormat.format(date2);
            if(!currDate.equals(prevDate)) {
                txtDate3.setText(currDate);
                txtDate3.setVisibility(View.VISIBLE);
            }
        }
        else {
            // The first row has no predecessor and always shows its day.
            txtDate3.setText(currDate);
            txtDate3.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
