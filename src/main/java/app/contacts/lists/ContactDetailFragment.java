/*
 * Shows one contact member's details and lets the user invite, re-invite or revoke them. The
 * contact comes from the fragment arguments, and onResume may replace it with the copy in
 * ContactRepository before updateView fills the name, phone rows and invite controls. Button
 * clicks open confirmation dialogs that queue remove or delete tasks on requestManager, which
 * exists only between onResume and onPause. Each phone row carries its phone as the view tag, so
 * ContactPhoneClickListener can pass it through dialPhone to startDialer, which opens the dialer
 * only when dialing is allowed. The static invoke methods and dialPhone forward to the instance
 * methods.
 */
package app.contacts.lists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.rest.tasks.ContactMemberTask;
import app.rest.tasks.ContactRemoveTask;
import app.rest.tasks.ServiceCallHandler;
import app.session.PushStorage;
import app.util.ContactRepository;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactPhone;
import eu.dorrivik.service2.model.Phone;
import eu.dorrivik.service2.request.SetObjectContactMemberRequest;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity;

import java.util.List;

public class ContactDetailFragment extends Fragment {


	public LinearLayout phoneLayout;
	public LinearLayout inviteNavLayout;
	public TextView nameView;
	public TextView emailView;
	public Button inviteButton;
	public Button revokeInviteButton;
	public Button revokeMemberButton;
	/**
	 * updateView, inviteMember, deleteMember and the revoke dialog read this without null checks,
	 * so it must be set before the view is built or a button is used.
	 */
	public ContactMember contact;

	/**
	 * The revoke-invite and delete paths call execute on this directly, so they rely on the
	 * fragment being resumed.
	 */
	public ServiceCallHandler requestManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		// contact comes only from the arguments here. onResume may swap it for the repository copy.
		Bundle args = getArguments();
		if(args!=null){
			contact = args.getParcelable("ContactMember");
		}

		XmobileApplication.appSettings.isTitleVisible();
		
		String title = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();
		
		View view = inflater.inflate(R.layout.fragment_contactlist_contact_detail, container, false);

		nameView = (TextView)view.findViewById(R.id.contactName);

		phoneLayout = (LinearLayout)view.findViewById(R.id.phoneLinearLayout); 

		inviteNavLayout = (LinearLayout)view.findViewById(R.id.invite_navigation);
		
		emailView = (TextView)view.findViewById(R.id.contactEmail);

		inviteButton = (Button)view.findViewById(R.id.inviteMember);
		XmobileApplication.appSettings.isInviteEnabled();
		// Invite and revoke-member visibility is set only here, so both buttons stay hidden;
		// updateView changes only the invite label and the revoke-invite visibility.
		inviteButton.setVisibility(View.GONE);
		inviteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				inviteMember();
			}
		});

		revokeInviteButton = (Button)view.findViewById(R.id.revokeInvite);

		revokeInviteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmRevokeInvite();
			}
		});
		XmobileApplication.appSettings.isInviteEnabled();
		revokeInviteButton.setVisibility(View.GONE);

		revokeMemberButton = (Button)view.findViewById(R.id.revokeMember);

		revokeMemberButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmRevokeMember();
			}
		});		
		XmobileApplication.appSettings.isInviteEnabled();
		revokeMemberButton.setVisibility(View.GONE);

		// Fills the views from the argument copy; onResume calls updateView again after it may
		// have swapped in the repository copy.
		updateView();


		return view;
	}

	public final void confirmRevokeInvite(){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage(getResources().getText(R.string.alert_message_revoke_contact_invite).toString());

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int id){				
				ContactRemoveTask getAcceptedAlarmObjects = new ContactRemoveTask(contact.getId());
				requestManager.execute(getAcceptedAlarmObjects, true);

				// Local state is cleared as soon as the request is queued, without waiting for its
				// result, so the label returns to invite and the revoke button hides at once.
				contact.setInvitationState(null);
				updateView();
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){

			// Cancel adds nothing to the dialog's own dismissal.
			public void onClick(DialogInterface dialog, int id){	

			}

		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public final void confirmRevokeMember(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage(getResources().getText(R.string.alert_message_revoke_contact).toString());

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int id){				

				// Unlike revoking an invite, this leaves contact and the view unchanged; only the
				// request is sent.
				deleteMember();
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int id){	

			}

		});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Builds a DELETE request for a person-type contact, scoped to the selected object's reference
	 * and the session's auth type and ref. requestManager is created in onResume and set to null in onPause.
	 */
	public final void deleteMember(){

		SetObjectContactMemberRequest memberRequest = new SetObjectContactMemberRequest();
		memberRequest.setType(Contants.CONTACT_TYPE.PERSON);

		memberRequest.setAction(eu.dorrivik.service2.Contants.ACTION_SHORT.DELETE);

		memberRequest.setId(contact.getId());

		memberRequest.setAuthType(PushStorage.details.authType);
		memberRequest.setReference(PushStorage.details.details.getReference());

		memberRequest.setAuthRef(PushStorage.details.authRef);

		ContactMemberTask task = new ContactMemberTask(memberRequest);
		requestManager.execute(task, true);

	}

	public final void updateView(){
		String name = null;

		// Both parts are joined with a space; otherwise only the last name is used, so a contact
		// with first name "Ann" and no last name gets a null name.
		if(contact.getFirstName() != null && contact.getLastName() != null){
			name = contact.getFirstName() + " " + contact.getLastName();
		}else{
			name = contact.getLastName();
		}

		nameView.setText(name);

		// Rows are rebuilt only when phones may be shown and the contact has at least one.
		// removeAllViews drops the rows from an earlier call, because onResume runs this again.
		if(XmobileApplication.appSettings.isPhoneVisible() && contact.getPhones() != null && contact.getPhones().size() > 0){
			phoneLayout.setVisibility(View.VISIBLE);

			phoneLayout.removeAllViews();
			if(XmobileApplication.appSettings.isPhoneVisible()){
				List phones = contact.getPhones();
				int size = phones.size();
				for(int i=0; i<size; i++){
					if(i>0){
						XmobileApplication.appSettings.isMultiplePhonesEnabled();
					}

					Phone phone;
					if(i<phones.size()){
						// Each entry is cast to ContactPhone; the row's tag holds it so
						// ContactPhoneClickListener can read it back on a click.
						phone = (ContactPhone)phones.get(i);
					}else{
						phone = new ContactPhone();
						phones.add(phone);
					}

					View row = getLayoutInflater().inflate(R.layout.contact_phone_row, null);
					row.setTag(phone);
					phoneLayout.addView(row);

					TextView phoneView = (TextView)row.findViewById(R.id.phoneTextView);
					if(phone.getDial() != null){
						phoneView.setText(phone.getDial());
						// Only rows that have a dial string get a listener, so a row without a
						// number cannot start the dialer.
						row.setOnClickListener(new ContactPhoneClickListener(this));
					}

					// only the first row shows the description title
					TextView descriptionView = (TextView)row.findViewById(R.id.descriptionTitle);
					if(i>0){
						descriptionView.setVisibility(View.GONE);
					}
				}
			}
		}else{
			phoneLayout.setVisibility(View.GONE);
		}

		XmobileApplication.appSettings.isInviteEnabled();
		inviteNavLayout.setVisibility(View.GONE);

		XmobileApplication.appSettings.isEmailVisible();
		emailView.setVisibility(View.GONE);


		// A state of "pending" in any letter case shows the re-invite label and the revoke-invite
		// button; any other state, including null, shows the invite label and hides that button.
		if(contact.getInvitationState() != null && contact.getInvitationState().equalsIgnoreCase("pending")){
			String labelString =  getResources().getText(R.string.button_title_reinvite).toString();
			String allCapsLabelString = labelString.toUpperCase();

			inviteButton.setText( allCapsLabelString );
			revokeInviteButton.setVisibility(View.VISIBLE);
		}else{
			String labelString =  getResources().getText(R.string.button_title_invite).toString();
			String allCapsLabelString = labelString.toUpperCase();

			inviteButton.setText( allCapsLabelString );
			revokeInviteButton.setVisibility(View.GONE);
		}
	}


	@Override
	public void onPause() {
		super.onPause();


		if (requestManager != null) {
			// Detaching and dropping the handler lets onResume build a new one for the activity
			// that is current at that time.
			requestManager.detach();
			requestManager = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(contact!=null){
			// The repository copy is looked up by id and replaces the argument copy; if the id is
			// not found, the argument copy stays.
			ContactMember contactFromRepo = ContactRepository.findContact(contact.getId());
			if(contactFromRepo !=null){
				contact = contactFromRepo;
			}
			updateView();
		}

		// Created only when absent, because onPause detaches it and sets it to null.
		if(requestManager == null){
			requestManager = new ServiceCallHandler(getActivity());
		}
	}

	
	public final void inviteMember(){
		Intent details = new Intent(getActivity(), ContactInviteActivity.class);

		String contactName = null;

		// Unlike updateView, a missing last name gives an empty string instead of null, and a
		// first name alone is dropped, so first "Ann" with no last name sends "".
		if(contact.getFirstName() != null && contact.getLastName() != null){
			contactName = String.format("%s %s",  contact.getFirstName(), contact.getLastName());
		}else if(contact.getLastName() != null){
			contactName = contact.getLastName();
		}else{
			contactName="";
		}

		details.putExtra("eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity.PARAM_CONTACT_ID", contact.getId());
		details.putExtra("eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity.PARAM_TO_NAME", contactName);

		startActivity(details);
	}

	public final void startDialer(ContactPhone phone){

		// Both the session flag and the app setting must allow dialing; if either one does not,
		// the method returns without any message.
		if(PushStorage.details.dialingDisabled){
			return;
		}

		if(!XmobileApplication.appSettings.isDialingEnabled()){
			return;
		}		
		
		if(phone.getDial() != null){
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intent  = new Intent("android.intent.action.DIAL",
					Uri.fromParts("tel", phone.getDial(), null));

			startActivity(intent);
		}
	}
	
	/**
	 * The static helpers take the fragment as their argument and forward to its instance methods;
	 * ContactPhoneClickListener reaches startDialer through dialPhone.
	 */
	public static void invokeDeleteMember(ContactDetailFragment contactDetailFragment) {
		contactDetailFragment.deleteMember();
	}

	public static void invokeInvite(ContactDetailFragment contactDetailFragment) {
		contactDetailFragment.inviteMember();
	}

	public static void invokeRevokeInvite(ContactDetailFragment contactDetailFragment) {
		contactDetailFragment.confirmRevokeInvite();
	}

	public static void invokeRevokeMember(ContactDetailFragment contactDetailFragment) {
		contactDetailFragment.confirmRevokeMember();
	}
	
	public static void dialPhone(ContactDetailFragment contactDetailFragment,
			ContactPhone phone) {
		contactDetailFragment.startDialer(phone);
	}

}
