/*
 * Shows one log line passed in as the activity model: its date, text and source, then a table with
 * one row per attached detail. setupViews returns before inflating any layout when no model is
 * set. Otherwise it checks the session, titles the screen with the label string plus the current
 * object reference from PushStorage, and fills the views of that layout. Each detail gets one of
 * two row layouts: a plain text row when the detail has text, or an old/new row when its text is
 * null.
 */
package eu.quatelor.x_mobileapp.ui.object.log;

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

public class AlarmObjectLogDetailActivity extends BaseActivity {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		app.track();

		if (model == null)
			return;

		LogLine logLine = (LogLine) model;

		XmobileApplication.appSettings.ensureSession();

		inflateLayoutWithTitle(R.layout.alarmobjectlogdetail, getResources().getString(R.string.cl) + PushStorage.details.details.getReference()); //$NON-NLS-1$

		// convert the timestamp from seconds to millis
		SimpleDateFormat sdf = new SimpleDateFormat("EE dd MMM yyyy HH:mm", Locale.getDefault());
		// The stored timestamp is in seconds, so 60 becomes 60000 ms; the 1000L makes the
		// multiplication happen in long and keeps large second counts from overflowing int.
		final String formattedDate1 = sdf.format(new Date(logLine.getTimeStamp() * 1000L));

		TextView tView = (TextView) findViewById(R.id.logDate);
		if (tView != null)
			tView.setText(formattedDate1);

		TextView tText = (TextView) findViewById(R.id.logText);
		// Unlike the date view, the text and description views are not null-checked, so the layout
		// must contain them.
		tText.setText(logLine.getLogText());

		TextView tDesc = (TextView) findViewById(R.id.logDesc);
		String logDesc = logLine.getSource();
		if (logDesc != null) {
			tDesc.setText(logDesc);
		}

		final List<LogDetail> logList = logLine.getDetails();

		final TableLayout tl = (TableLayout) findViewById(R.id.detailList);
		// Every column is stretched so that each added row fills the table width.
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

					// An old value counts only when it is non-null and non-empty, so an empty
					// string hides the old label and value exactly like null does.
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
						// Example: old "" and new "5" hides the old pair and also the new label,
						// so the row shows only the label and "5"; old "3" with new "5" keeps both
						// labels.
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
						// A label "Zone" is shown as "Zone:"; a null label leaves whatever text
						// the row layout provides.
						textViewLabel.setText(String.format("%s%s", currentDetail.getLabel(), ":")); //$NON-NLS-1$
					}

					TextView textView = (TextView) vg.findViewById(R.id.logText);
					if (currentDetail.getText() != null) {
						// The text is trimmed before display; this branch only runs for non-null
						// text, so the check always passes here.
						textView.setText(currentDetail.getText().trim());
					}
				}

				// Rows are appended in list order; a null or empty details list leaves the table
				// with no rows.
				tl.addView(vg);
			}
		}
	}

}
