/*
 * Fills the rows of a log list. Each LogLine becomes a row showing its time, text and optional
 * source, an optional more-info image, an optional table of details, and a day header. getView can
 * be handed a recycled row, so it sets every visible part again on each call. Each detail row is
 * built from one of two layouts, depending on whether the detail carries text.
 */
package app.ui.log;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import eu.dorrivik.service2.model.LogDetail;
import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogLineAdapter extends ArrayAdapter<LogLine> 
{
	public final Activity activity;
	public final List<LogLine> lines;
	/**
	 * Both formats use the default locale and are built once in the constructor. The formatted day
	 * string is also compared between neighbouring rows to decide whether a header is shown.
	 */
	public SimpleDateFormat dateFormat;
	public SimpleDateFormat timeFormat;
	public boolean showDetails = false;
	public boolean showMoreImage = false;
	
	
	
	public LogLineAdapter(Activity activity, List<LogLine> lines, boolean showDetails, boolean showMoreImage)
	{
		super(activity, R.layout.logline_date_row, lines);
		
		this.activity = activity;
		this.lines = lines;
		this.showDetails = showDetails;
		this.showMoreImage = showMoreImage;
		
		dateFormat = new SimpleDateFormat("EE dd MMM yyyy", Locale.getDefault());
		timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	}
	 
	
	
	
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
	 
		if (view == null) {
			view = inflater.inflate(R.layout.logline_date_row, parent, false);
		}
		
		
		LogLine line = lines.get(position);
		
		// The timestamp is taken as seconds and turned into milliseconds. The 1000L makes the
		// product a long, so 1700000000 becomes 1700000000000 ms.
		Date timeStamp = new Date(line.getTimeStamp() * 1000L);
		
		TextView txtTime = (TextView) view.findViewById(R.id.logTime);
		txtTime.setText(timeFormat.format(timeStamp));
		
		TextView txtTxt = (TextView) view.findViewById(R.id.logText);
		txtTxt.setText(line.getLogText());
		
		TextView txtDesc = (TextView) view.findViewById(R.id.logDesc);
		// The row layout may lack a description view, hence the null check. With no source the
		// view is hidden, so a recycled row does not keep the previous entry's text.
		if (txtDesc != null) {
			String source = line.getSource();
			if (source != null) {
				txtDesc.setText(source);
				txtDesc.setVisibility(View.VISIBLE);
			} else {
				txtDesc.setVisibility(View.GONE);
			}
		}
		
		
		View imageMoreInfo = view.findViewById(R.id.imageMore);
		if (this.showMoreImage)
			imageMoreInfo.setVisibility(View.VISIBLE);
		else
			imageMoreInfo.setVisibility(View.GONE);
		
		
		TableLayout detailList = (TableLayout) view.findViewById(R.id.detailList);
		// The detail table is filled only when details are enabled and the list is non-empty; in
		// every other case it is hidden.
		if (line.getDetails() != null && line.getDetails().size() > 0 && showDetails)
		{
			detailList.setVisibility(View.VISIBLE);
		
			List<LogDetail> details = line.getDetails();
			detailList.setStretchAllColumns(true);
			// A recycled row still holds the detail rows of its previous entry, so they are
			// removed before new ones are added.
			detailList.removeAllViews();
			
			
			if (details != null && details.size() != 0) 
			{	
				LayoutInflater inflater0 = activity.getLayoutInflater();
				ViewGroup separatorRow = null;
				
				// 100dp in px
				int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
				
				
				for (int i = 0; i < details.size(); i++)
				{
					LogDetail detail = details.get(i);
 
					// A detail with null text is shown as a label with old and new values, for
					// example label "Mode", old "A", new "B". Any other detail is shown as label
					// and text.
					boolean isOldValueDetail = (detail.getText() == null);
					
					int layoutResId = isOldValueDetail ? R.layout.logdetailoldnew_row : R.layout.logdetail_row;
					
					separatorRow = (ViewGroup)inflater0.inflate(layoutResId, null, false);
					
					if (isOldValueDetail)
					{
						if (detail.getLabel() != null)
							((TextView)separatorRow.findViewById(R.id.logLabel)).setText(detail.getLabel());
						
						
						boolean areOldNewPresent = (detail.getOldValue() != null && detail.getOldValue().length() > 0);
						
						if ( areOldNewPresent)
							((TextView)separatorRow.findViewById(R.id.logOld)).setText(detail.getOldValue());
						else {
							((TextView)separatorRow.findViewById(R.id.labelLogOld)).setVisibility(View.GONE);
							((TextView)separatorRow.findViewById(R.id.logOld)).setVisibility(View.GONE);
						}
							
						
						// If only the new value is present, its "new" caption is hidden too, so
						// the value appears alone. If neither value is present, both caption and
						// value pairs disappear.
						if ( detail.getNewValue() != null && detail.getNewValue().length() > 0 ) {
							
							if (! areOldNewPresent ) {
								
								((TextView)separatorRow.findViewById(R.id.labelLogNew)).setVisibility(View.GONE);
							}
							
							((TextView)separatorRow.findViewById(R.id.logNew)).setText(detail.getNewValue());
							
						} else {
							((TextView)separatorRow.findViewById(R.id.labelLogNew)).setVisibility(View.GONE);
							((TextView)separatorRow.findViewById(R.id.logNew)).setVisibility(View.GONE);
						}
						
							
					} else { // detail.getText() is not null
						
						TextView txtDetailLabel = ((TextView)separatorRow.findViewById(R.id.logLabel));
						
						if (detail.getLabel() != null) {
							// The label becomes, for example, "Zone: " at a fixed 100dp width, so
							// the detail texts line up. A null label is collapsed to zero width
							// instead.
							txtDetailLabel.setText(String.format("%s%s", detail.getLabel(), ":" + " "));
							txtDetailLabel.getLayoutParams().width = widthInPixels;
							txtDetailLabel.setLayoutParams(txtDetailLabel.getLayoutParams());
						} else {
							txtDetailLabel.getLayoutParams().width= 0;
							txtDetailLabel.setLayoutParams(txtDetailLabel.getLayoutParams());
						}
						
						
						TextView txtDetailText = ((TextView)separatorRow.findViewById(R.id.logText));
						
						if (detail.getText() != null)
							txtDetailText.setText(detail.getText().trim());
						
					}
					
					
					detailList.addView(separatorRow);
				}				
			}
		} else {
			detailList.setVisibility(View.GONE);
		}
		
		
		TextView txtDate = (TextView) view.findViewById(R.id.logDate);
		String dateStr = dateFormat.format(timeStamp);
		// The header starts hidden and is shown only for the first row, or when this row's
		// formatted day differs from the previous row's. For example, entries at 23:50 and at
		// 00:10 the next day give different strings, so the second row gets a header.
		txtDate.setVisibility(View.GONE);
		
		LogLine prevDateLine = (position > 0 && lines.size() > position - 1) ? lines.get(position-1) : null;
		
		if (prevDateLine != null) {
			Date prevDateLineTimestamp = new Date(prevDateLine.getTimeStamp() * 1000L);
			
			if (! dateStr.equals(dateFormat.format(prevDateLineTimestamp))) {
				txtDate.setText(dateStr);
				txtDate.setVisibility(View.VISIBLE);
			}
		} else {
			txtDate.setText(dateStr);
			txtDate.setVisibility(View.VISIBLE);
		}
		
	 
		return view;
	}
	

}
