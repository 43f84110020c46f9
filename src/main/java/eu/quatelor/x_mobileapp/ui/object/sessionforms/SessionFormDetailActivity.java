/*
 * Shows one session log line passed in as the activity model: its date, text and source, followed
 * by a table with one row per detail. SessionFormActivity opens it only for lines that have
 * details. setupViews returns before inflating anything when no model is set; otherwise it checks
 * the session and titles the screen with the current object reference from PushStorage. A detail
 * with text gets a label and text row, and a detail with null text gets an old/new row.
 */
package eu.quatelor.x_mobileapp.ui.object.sessionforms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.model.LogDetail;
import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SessionFormDetailActivity extends BaseActivity {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		app.track();

		if (model == null)
			return;

		LogLine logLine = (LogLine) model;

		XmobileApplication.appSettings.ensureSession();

		inflateLayoutWithTitle(R.layout.activity_svforms_detail, getResources().getString(R.string.cl) + PushStorage.details.details.getReference()); //$NON-NLS-1$

		// convert the timestamp from seconds to millis
		SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMM yyyy HH:mm", Locale.getDefault());
		// Seconds are multiplied in long to get milliseconds, for example 90 becomes 90000 ms.
		final String formattedDate1 = sdf.format(new Date(logLine.getTimeStamp() * 1000L));

		TextView tView = (TextView) findViewById(R.id.logDate);
		if (tView != null)
			tView.setText(formattedDate1);

		// Only the date view is null-checked; the text, description and table views must exist in
		// this layout.
		TextView tText = (TextView) findViewById(R.id.logText);
		tText.setText(logLine.getLogText());

		TextView tDesc = (TextView) findViewById(R.id.logDesc);
		String logDesc = logLine.getSource();
		if (logDesc != null) {
			tDesc.setText(logDesc);
		}

		final List<LogDetail> logList = logLine.getDetails();

		final TableLayout tl = (TableLayout) findViewById(R.id.detailList);
		// All columns are stretched so that each row spans the full table width.
		tl.setStretchAllColumns(true);

		if (logList != null && logList.size() != 0) {

			for (int i = 0; i < logList.size(); i++) {
				LogDetail currentDetail = logList.get(i);

				// determine if the current detail needs to be represented by the old/new detail variant or simple text
				// dependent on the content.
				boolean isOldNew = currentDetail.getText() == null;

				// get the layout dependent on how the next view is to be represented
				int layoutId = isOldNew ? R.layout.logdetailoldnew_row : R.layout.logdetail_row;

				// inflate a new row
				ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(layoutId, null, false);

				// set text
				if (isOldNew) {

					if (currentDetail.getLabel() != null) {
						((TextView) vg.findViewById(R.id.logLabel)).setText(currentDetail.getLabel());
					}

					// Null and empty old values are handled alike: both hide the old label and
					// value.
					boolean hasOld = false;
					if (currentDetail.getOldValue() != null && currentDetail.getOldValue().length() > 0)
						hasOld = true;

					if (hasOld) {
						((TextView) vg.findViewById(R.id.logOld)).setText(currentDetail.getOldValue());
					} else {
						((TextView) vg.findViewById(R.id.labelLogOld)).setVisibility(View.GONE);
						((TextView) vg.findViewById(R.id.logOld)).setVisibility(View.GONE);
					}

					if (currentDetail.getNewValue() != null && currentDetail.getNewValue().length() > 0) {
						// Example: old null with new "on" hides both labels and leaves the label
						// and "on"; old "off" with new "on" shows both labelled values.
						if (!hasOld)
							((TextView) vg.findViewById(R.id.labelLogNew)).setVisibility(View.GONE);
						((TextView) vg.findViewById(R.id.logNew)).setText(currentDetail.getNewValue());
					} else {
						((TextView) vg.findViewById(R.id.labelLogNew)).setVisibility(View.GONE);
						((TextView) vg.findViewById(R.id.logNew)).setVisibility(View.GONE);
					}
				} else {
					// show text, no old/new
					TextView textViewLabel = ((TextView) vg.findViewById(R.id.logLabel));
					if (currentDetail.getLabel() != null) {
						// A label such as "Mode" is shown as "Mode:"; a null label keeps the row
						// layout's own text.
						textViewLabel.setText(String.format("%s%s", currentDetail.getLabel(), ":")); //$NON-NLS-1$
					}

					TextView textView = (TextView) vg.findViewById(R.id.logText);
					if (currentDetail.getText() != null) {
						// Leading and trailing whitespace is trimmed before display.
						textView.setText(currentDetail.getText().trim());
					}
				}

				// Rows follow the order of the details list; with no details the table stays
				// empty.
				tl.addView(vg);
			}
		}
	}

}
