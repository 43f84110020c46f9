/*
 * Binds user actions to list rows. Each row shows the action's name on a button, and the first
 * action of each type also gets a header describing that type. A button click reads the row
 * position from the button's tag and looks the action up in the owning MonitorFragment's list. It
 * then either sends the action at once or, when the action has times, opens a dialog built around
 * an ActionTimeDialog state so the user can pick a time and confirm. The actions list is shared
 * with the ArrayAdapter base and is read directly by getCount and getView.
 */
package app.valviro.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.util.UserActionManager;

import eu.dorrivik.service2.model.UserActionTimeVO;
import eu.dorrivik.service2.model.UserActionVO;
import eu.quatelor.sas.installer.R;

import java.util.List;

public class UserActionAdapter
	extends ArrayAdapter<UserActionVO>
{
	/**
	 * Caches a row's child views and stores itself as the root's tag, so a recycled row is rebound
	 * without repeated findViewById calls.
	 */
	public static class ViewHolder
	{
		public View root;

		public View headerContainer;

		public TextView titleView;
		public TextView bodyView;

		public Button actionButton;

		public ViewHolder(View root)
		{
			this.root = root;

			this.headerContainer = root.findViewById(R.id.header_container);

			this.titleView = root.findViewById(R.id.header_title);
			this.bodyView = root.findViewById(R.id.header_body);

			this.actionButton = root.findViewById(R.id.actionButton);

			root.setTag(this);
		}
	}

	public interface ActionClickListener
	{
	}

	public LayoutInflater inflater;

	public ActionClickListener listener;

	public List<UserActionVO> actions;

	public UserActionAdapter(Context context, List<UserActionVO> actions)
	{
		// The resource id 0 is never used to inflate, because getView inflates useraction_list_row
		// itself.
		super(context, 0, actions);

		this.inflater = LayoutInflater.from(context);

		this.actions = actions;
	}

	@Override
	public int getCount()
	{
		return actions != null ? actions.size() : 0;
	}

	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The tag is the Integer position set in getView for this button.
			int position = (int)v.getTag();

			if(listener != null)
			{
				// The listener must be a MonitorFragment.UserActionHandler or this cast throws.
				// The position indexes the fragment's list, so it must share this adapter's order.
				MonitorFragment fragment = ((MonitorFragment.UserActionHandler)listener).fragment;

				// Skips the click when the fragment's list is shorter than this adapter's.
				if(position < fragment.actions.size())
				{
					UserActionVO action = fragment.actions.get(position);

					// Actions without times skip the dialog and are sent immediately with a null
					// time.
					if(action.getTimes() != null)
					{
						// Let the user pick a time before running the action
						ActionTimeDialog timeDialog = new ActionTimeDialog(fragment.getActivity(), action);
						// ActionButtonListener casts this listener to ActionConfirmListener, so it
						// must be one.
						timeDialog.listener = new ActionConfirmListener(fragment);

						View dialogView = timeDialog.activity.getLayoutInflater().inflate(R.layout.dialog_useraction_timer, null);
						ContextThemeWrapper wrapper = new ContextThemeWrapper(timeDialog.activity, R.style.CustomAlertDialog);
						AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
						builder.setView(dialogView);
						AlertDialog dialog = builder.create();

						timeDialog.timeList = (ListView)dialogView.findViewById(R.id.time_list);
						TextView titleText = (TextView)dialogView.findViewById(R.id.title_text);
						Button actionButton = (Button)dialogView.findViewById(R.id.actionButton);

						actionButton.setText(timeDialog.action.getDisplayName());
						actionButton.setOnClickListener(new ActionButtonListener(timeDialog, dialog));

						ArrayAdapter<UserActionTimeVO> timeAdapter = new ArrayAdapter<>(timeDialog.activity, R.layout.spinner_multiline_item,
						                                                                timeDialog.action.getTimes());
						timeDialog.timeList.setAdapter(timeAdapter);
						// Row taps update timeDialog.selectedTime, which the action button then
						// sends.
						timeDialog.timeList.setOnItemClickListener(new TimeItemClickListener(timeDialog));

						dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.show();

						timeDialog.timeList.setSelection(1);
					}
					else
						MonitorFragment.sendAction(fragment, action, null);
				}
			}
		}
	};

	@Override
	public View getView(int position, View convertedView, ViewGroup parentView)
	{
		ViewHolder holder;

		if(convertedView == null)
			holder = new ViewHolder(inflater.inflate(R.layout.useraction_list_row, parentView, false));
		else
			holder = (ViewHolder)convertedView.getTag();

		UserActionVO action = actions.get(position);

		holder.actionButton.setText(action.getDisplayName());

		// Rebinding the tag on every call keeps a recycled button pointing at its current
		// position.
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(clickListener);

		UserActionManager manager = UserActionManager.getInstance();

		boolean foundActions = false;
		UserActionManager.ActionType type = manager.typeOf(action);

		// The header is only shown above the first action of each type
		for(int i = 0; i < actions.size(); i++)
		{
			UserActionVO currentAction = actions.get(i);

			if(manager.typeOf(currentAction) != type)
				continue;

			// Example: for [Monitoring A, Monitoring B, CallRequest C], row B finds A first among
			// the Monitoring actions; the ids differ, so B gets no header. Row C is the first
			// CallRequest, so it gets one. Ids are compared ignoring case.
			foundActions = action.getId().equalsIgnoreCase(currentAction.getId());
			break;
		}

		// Visibility is set on every path because a recycled row keeps the header state of the
		// position it last showed.
		if(foundActions)
		{
			holder.headerContainer.setVisibility(View.VISIBLE);

			UserActionManager.ActionType actionType = UserActionManager.getInstance().typeOf(action);

			if(actionType == UserActionManager.ActionType.Monitoring)
			{
				holder.titleView.setText(R.string.monitor_title_lone_worker);
				holder.bodyView.setText(R.string.monitor_body_lone_worker);
			}
			else if(actionType == UserActionManager.ActionType.CallRequest)
			{
				holder.titleView.setText(R.string.monitor_title_call_request);
				holder.bodyView.setText(R.string.monitor_body_call_request);
			}
			else
			{
				// Types other than Monitoring and CallRequest clear the texts and hide the header
				// even when they are first of their type.
				holder.titleView.setText("");
				holder.bodyView.setText("");

				holder.headerContainer.setVisibility(View.GONE);
			}
		}
		else
			holder.headerContainer.setVisibility(View.GONE);

		return holder.root;
	}
}
