/*
 * Queues contact, invitation, holiday and security-question work for the app's REST backend and
 * runs each piece on a background thread. Static enqueue methods pack their arguments into an
 * Intent under an action string and extra keys. onHandleWork switches on that action, rebuilds the
 * request and starts an asynchronous Retrofit call whose reply goes to a callback class that is
 * handed this service. Most branches take the auth type, auth reference and object reference from
 * the shared PushStorage.details, so that state must be filled in before work is queued. The
 * contacts-list fetch saves the list locally and posts its own result on the default EventBus.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;

import androidx.core.app.JobIntentService;

import app.db.ContactListStore;
import app.rest.callbacks.AppRestResultCallback;
import app.rest.callbacks.ContactAppRestCallback;
import app.rest.callbacks.ContactMembersCallback;
import app.rest.callbacks.ContactRequestCallback;
import app.rest.callbacks.ContactResultCallback;
import app.rest.callbacks.ContactRolesCallback;
import app.rest.callbacks.ContactSecurityInfoCallback;
import app.rest.callbacks.ContactSecurityQuestionCallback;
import app.rest.callbacks.ContactUpdateCallback;
import app.rest.callbacks.ContactUpdateCallback2;
import app.rest.callbacks.ContactsCallback;
import app.rest.callbacks.HolidayInfoCallback;
import app.rest.callbacks.ObjectContactListsCallback;
import app.apprest.result.ContactsListResult;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactsList;
import eu.dorrivik.service2.model.HolidayInfo;
import eu.dorrivik.service2.request.InviteObjectContactMemberRequest;
import eu.dorrivik.service2.request.InviteObjectContactMemberRevokeRequest;
import eu.dorrivik.service2.request.SetObjectContactHolidayInfosRequest;
import eu.dorrivik.service2.request.SetObjectContactMemberRequest;
import eu.dorrivik.service2.request.SetObjectContactsRequest;
import eu.dorrivik.service2.request.SetSecurityQuestionRequest;
import eu.dorrivik.service2.response.AppRestBaseResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ContactIntentService extends JobIntentService{

    /**
     * Simple name of the class
     */
    public static final String simpleName = ContactIntentService.class.getSimpleName();

    /**
     * the worker thread HandlerThread
     */
    public static final HandlerThread handlerThread = new HandlerThread("getconfighandler-loader");

    static {
        // The thread is started once, in the static initializer, when the class is first loaded;
        // start must come before getLooper, which returns null for a thread that has not been
        // started.
        handlerThread.start();
        new Handler(handlerThread.getLooper());
    }


    /**
     * Result type that adds no fields of its own, so writing and reading its parcel defer entirely
     * to AppRestBaseResult.
     */
    public static class ContactOperationResult extends AppRestBaseResult{



        public ContactOperationResult(int statusCode, Throwable error) {
            super(statusCode, error);
        }

        public ContactOperationResult(Parcel in ) {
            super(in );
        }

        @Override
        public void writeToParcel( Parcel dest, int flags) {
            super.writeToParcel(dest, flags );
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * CREATOR is the static field Android looks up by name to rebuild a Parcelable from a
         * Parcel, for example when the result travels inside an Intent or a Bundle.
         */
        public static final Creator<ContactOperationResult> CREATOR = new Creator<ContactOperationResult>() {
            @Override
            public ContactOperationResult createFromParcel(Parcel in) {
                return new ContactOperationResult(in);
            }

            @Override
            public ContactOperationResult[] newArray(int size) {
                return new ContactOperationResult[size];
            }
        };
    }

    /**
     * Result carrying a list of contact members and the contact type they were asked for; both are
     * parcelled after the base class's own fields.
     */
    public static class ContactMembersResult extends AppRestBaseResult{

        public List<ContactMember> members;
        public Contants.CONTACT_TYPE contactType;
        public ContactMembersResult(int statusCode, String description) {
            super(statusCode, description);
        }

        public ContactMembersResult(int statusCode, Throwable error) {
            super(statusCode, error);
        }

        /**
         * Reads must follow exactly the order used in writeToParcel: base fields first, then the
         * member list, then the type as an int. Changing one side without the other misreads every
         * later field.
         */
        public ContactMembersResult(Parcel in ) {
            super(in );
            members = in.createTypedArrayList(ContactMember.CREATOR);
            int tmpContactType = in.readInt();
            // -1 stands for a null type and any other value is an ordinal. Example: a type at
            // ordinal 2 is written as 2 and read back as values()[2], so reordering the enum's
            // constants changes what an already written parcel decodes to.
            this.contactType = tmpContactType == -1 ? null : Contants.CONTACT_TYPE.values()[tmpContactType];
        }

        @Override
        public void writeToParcel( Parcel dest, int flags) {
            super.writeToParcel(dest, flags );
            // writeTypedList writes a null list as a marker that createTypedArrayList reads back
            // as null, so an unset member list survives the round trip as null.
            dest.writeTypedList(members);
            // Null is encoded as -1 because enum ordinals start at 0 and can never be negative.
            dest.writeInt(this.contactType == null ? -1 : this.contactType.ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ContactMembersResult> CREATOR = new Creator<ContactMembersResult>() {
            @Override
            public ContactMembersResult createFromParcel(Parcel in) {
                return new ContactMembersResult(in);
            }

            @Override
            public ContactMembersResult[] newArray(int size) {
                return new ContactMembersResult[size];
            }
        };
    }


   /**
    * Carries no extras; this action string is the one onHandleWork routes to fetchContactsList, so
    * the call fetches, saves and posts the object's contact lists.
    */
   public static void enqueueGetContacts(Context context ){
       Intent intent = new Intent(context, ContactIntentService.class);
       intent.setAction("nl.dorrivik.dorrivik.service.action.CONTACTS_SET");
       enqueueWithIntent( context, intent );
   }

    /**
     * This action string leads onHandleWork to send the given lists to the server with
     * SetObjectContacts, adding the stored credentials from PushStorage.
     */
    public static void enqueueSetContacts(Context context, ArrayList<ContactsList> contactLists ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.CONTACTS_GET");
        intent.putParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.CONTACT_LISTS", contactLists);
        enqueueWithIntent( context, intent );
    }

    /**
     * The caller supplies its own auth type and options, which onHandleWork passes straight to the
     * three-argument GetObjectContactMembers instead of the stored credentials. The contact type
     * enum goes in as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void enqueueGetContactsMembers(Context context, String authType,Contants.CONTACT_TYPE contactsType, String options ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.ACTION_CONTACT_MEMBERS_GET_AUTHTYPE");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.CONTACT_TYPE", contactsType);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHTYPE", authType);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_OPTIONS", options);
        enqueueWithIntent( context, intent );
    }

    /**
     * The request object travels as a Parcelable extra; onHandleWork drops the work item without
     * any call if it reads back null.
     */
    public static void enqueueSetContactMember(Context context, SetObjectContactMemberRequest setObjectContactMemberRequest){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.CONTACTS_MEMBERS_SET");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.CONTACT", setObjectContactMemberRequest);
        enqueueWithIntent( context, intent );
    }


    /**
     * personId is stored under the contact-id key, the same key the handler reads for the holiday
     * lookup and later hands to HolidayInfoCallback.
     */
    public static void enqueueGetHolidayInfo(Context context, String personId ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.GET_HOLIDAY_INFO");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID", personId);
        enqueueWithIntent( context, intent );
    }

    /**
     * The handler puts the holiday list and the contact id into one
     * SetObjectContactHolidayInfosRequest together with the stored credentials.
     */
    public static void enqueueSetHolidayInfo(Context context, ArrayList<HolidayInfo> properties, String contactId ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.SET_HOLIDAY_INFO");
        intent.putParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.HOLIDAY_INFO", properties);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID",contactId);
        enqueueWithIntent( context, intent );
    }

    /**
     * The handler asks for the stored object's contact lists with the fixed option string
     * "phones".
     */
    public static void enqueueGetContactListsWithOptions(Context context ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.GET_WITH_OPTIONS");
        enqueueWithIntent( context, intent );
    }
    /**
     * alarmObjectDetails must not be null: the handler reads its name, address, city and postal
     * code directly into the invite request, while the other strings are copied as given, null
     * included.
     */
    public static void enqueueInvitePerson(Context context,
                                           String personId,
                                           String toName,
                                           String fromName,
                                           String toEmail,
                                           String comment,
                                           AlarmObjectDetails alarmObjectDetails){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.ACTION_INVITE_PERSON");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID", personId);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_TO_NAME", toName);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_FROM_NAME", fromName);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_TO_EMAIL", toEmail);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_COMMENT", comment);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_OBJECTDETAILS", alarmObjectDetails);
        enqueueWithIntent( context, intent );
    }

    public static void enqueueGetSecurityQuestion(Context context ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.ACTION_GET_SECURITY_QUESTION");
        enqueueWithIntent( context, intent );
    }

    /**
     * appType is forwarded unchanged to GetSecurityInfo.
     */
    public static void enqueueGetSecurityInfo(Context context, String appType ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.ACTION_GET_SECURITY_INFO");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_APP_TYPE", appType);
        enqueueWithIntent( context, intent );
    }


    /**
     * The handler fixes the contact type to PERSON and fills the auth type, auth reference and
     * object reference from PushStorage, so only the contact id comes from the caller.
     */
    public static void enqueueRevokeInvite(Context context, String contactId ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.setAction("nl.dorrivik.dorrivik.service.action.ACTION_REVOKE_INVITE_");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID", contactId);
        enqueueWithIntent( context, intent );
    }

    /**
     * Extras may be put before setAction; the order does not matter because nothing is read until
     * the work runs.
     */
    public static void enqueueSetSecurityQuestion(Context context, String question, String answer ){
        Intent intent = new Intent(context, ContactIntentService.class);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SEQURITY_QUESTION", question);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SEQURITY_ANSWER", answer);
        intent.setAction("nl.dorrivik.dorrivik.service.action.ACTION_SET_SECURITY_QUESTION");
        enqueueWithIntent( context, intent );
    }

    /**
     * Every enqueue method ends here, so all work for this class uses job id 1070;
     * JobIntentService expects one fixed id per service class, and the queued items are handed to
     * onHandleWork one after another.
     */
    public static void enqueueWithIntent(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ContactIntentService.class, 1070, intent);
    }

    @Override
    public void onHandleWork( Intent intent) {
        String action = intent.getAction();
        // An intent without an action does nothing; any other action not matched below falls to
        // the default branch and fetches the contacts list.
        if( action == null ){
            return;
        }
        // Each branch obtains the client itself through getService; a NoConfigException from it is
        // caught below and ends the work item with no request sent and no result posted.
        AppRest service;
        try {
            switch (action){
                case "nl.dorrivik.dorrivik.service.action.ACTION_SET_SECURITY_QUESTION" :
                    String question = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SEQURITY_QUESTION");
                    String answer = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SEQURITY_ANSWER");
                    // The question and answer are copied as read from the intent, even if either
                    // extra is missing and reads back null.
                    SetSecurityQuestionRequest setSecurityQuestionRequest = new SetSecurityQuestionRequest();
                    setSecurityQuestionRequest.setQuestion(question);
                    setSecurityQuestionRequest.setAnswer(answer);
                    service = AppRestService.getService();
                    // Unlike most branches this request carries no credentials from PushStorage;
                    // the reply goes to ContactResultCallback.
                    service.SetSecurityQuestion(setSecurityQuestionRequest).enqueue( new ContactResultCallback(this));
                    break;
                case "nl.dorrivik.dorrivik.service.action.ACTION_GET_SECURITY_QUESTION" :
                    service = AppRestService.getService();
                    service.GetSecurityQuestion().enqueue(
                            new ContactSecurityQuestionCallback(this));
                    break;
                case "nl.dorrivik.dorrivik.service.action.ACTION_GET_SECURITY_INFO" :
                    String appType = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_APP_TYPE");
                    service = AppRestService.getService();
                    service.GetSecurityInfo(appType).enqueue( new ContactSecurityInfoCallback(this));
                    break;
                case "nl.dorrivik.dorrivik.service.action.ACTION_REVOKE_INVITE_" :
                    String contactId = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID");
                    InviteObjectContactMemberRevokeRequest revokeRequest = new InviteObjectContactMemberRevokeRequest();
                    // PushStorage.details and its nested details must already be set, or these
                    // reads throw before any request is made; the same holds for every branch that
                    // reads them.
                    revokeRequest.setAuthType( PushStorage.details.authType);
                    revokeRequest.setAuthRef( PushStorage.details.authRef);
                    revokeRequest.setReference( PushStorage.details.details.getReference());
                    revokeRequest.setContactId( contactId );
                    revokeRequest.setContactType(Contants.CONTACT_TYPE.PERSON);
                    service = AppRestService.getService();
                    service.InviteObjectContactMemberRevoke( revokeRequest ).enqueue( new ContactRequestCallback(this));
                    break;
                case "nl.dorrivik.dorrivik.service.action.ACTION_INVITE_PERSON":
                    // A separate variable name is needed because all cases share the switch's
                    // scope, where contactId is already declared.
                    String contactId1 = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID");
                    String toName = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_TO_NAME");
                    String fromName = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_FROM_NAME");
                    String toEmail = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_TO_EMAIL");
                    String comment = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_COMMENT");
                    AlarmObjectDetails alarmObjectDetails1 = intent.getParcelableExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_OBJECTDETAILS");
                    InviteObjectContactMemberRequest inviteObjectContactMemberRequest = new InviteObjectContactMemberRequest();
                    inviteObjectContactMemberRequest.setAuthType( PushStorage.details.authType);
                    inviteObjectContactMemberRequest.setAuthRef(PushStorage.details.authRef );
                    inviteObjectContactMemberRequest.setReference(PushStorage.details.details.getReference());
                    inviteObjectContactMemberRequest.setContactId(contactId1);
                    inviteObjectContactMemberRequest.setContactName(toName);
                    inviteObjectContactMemberRequest.setContactType(Contants.CONTACT_TYPE.PERSON);
                    inviteObjectContactMemberRequest.setFromName(fromName);
                    inviteObjectContactMemberRequest.setContactEmail(toEmail);
                    // Client name, address, city and zip code come from the AlarmObjectDetails
                    // extra, and the contact type is fixed to PERSON.
                    inviteObjectContactMemberRequest.setClientName(alarmObjectDetails1.getName());
                    inviteObjectContactMemberRequest.setClientAddress(alarmObjectDetails1.getAddress());
                    inviteObjectContactMemberRequest.setClientCity(alarmObjectDetails1.getCity());
                    inviteObjectContactMemberRequest.setClientZipCode(alarmObjectDetails1.getPostalCode());
                    inviteObjectContactMemberRequest.setComment(comment);
                    service = AppRestService.getService();
                    // The invite reply goes to ContactUpdateCallback, while the holiday update
                    // below uses ContactUpdateCallback2.
                    service.InviteObjectContactMember(inviteObjectContactMemberRequest).enqueue(new ContactUpdateCallback(this));
                    break;
                case "nl.dorrivik.dorrivik.service.action.GET_WITH_OPTIONS":
                    service = AppRestService.getService();
                    // Fetches the stored object's contact lists with the fixed option string
                    // "phones"; the reply goes to ObjectContactListsCallback.
                    service.GetObjectContactListsWithOptions(
                            PushStorage.details.authType,
                            PushStorage.details.authRef,
                            PushStorage.details.details.getReference(),
                            "phones"
                    )
                            .enqueue (
                                    new ObjectContactListsCallback(this));
                    break;

                // The braces give this case its own scope for contactId2.
                case "nl.dorrivik.dorrivik.service.action.GET_HOLIDAY_INFO" :{
                    String contactId2 = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID");
                    service = AppRestService.getService();
                    service.GetObjectContactHolidayInfos(
                            PushStorage.details.authType,
                            PushStorage.details.authRef,
                            PushStorage.details.details.getReference(),
                            contactId2
                    )
                            .enqueue (
                                    new HolidayInfoCallback(this, contactId2));
                    break;
                }
                case "nl.dorrivik.dorrivik.service.action.SET_HOLIDAY_INFO" :{
                    String contactId3 = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_CONTACT_ID");
                    // items is null if the extra is missing, and is passed on as the holiday list
                    // either way.
                    ArrayList<HolidayInfo> items = intent.getParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.HOLIDAY_INFO");
                    SetObjectContactHolidayInfosRequest holidayInfosRequest = new SetObjectContactHolidayInfosRequest();
                    holidayInfosRequest.setAuthType( PushStorage.details.authType);
                    holidayInfosRequest.setAuthRef(PushStorage.details.authRef );
                    holidayInfosRequest.setReference(PushStorage.details.details.getReference());
                    holidayInfosRequest.setPersonId(contactId3);
                    holidayInfosRequest.setHolidayList(items);

                    service = AppRestService.getService();
                    service.SetObjectContactHolidayInfos(
                           holidayInfosRequest
                    )
                            .enqueue (
                                    new ContactUpdateCallback2(this));
                    break;
                }

                case "nl.dorrivik.dorrivik.service.action.CONTACT_LIST_SET" :
                    break;

                // Fetches the roles for the stored object with the stored credentials and hands
                // the reply to ContactRolesCallback.
                case "nl.dorrivik.dorrivik.service.action.CONTACTS_ROLES_GET" :
                    service = AppRestService.getService();
                    service.GetObjectContactRoles(
                            PushStorage.details.authType,
                            PushStorage.details.authRef,
                            PushStorage.details.details.getReference())
                            .enqueue (
                                    new ContactRolesCallback( this ));

                    break;

                case "nl.dorrivik.dorrivik.service.action.CONTACTS_MEMBERS_GET" :
                    // The contact type is read as a Serializable and cast; it is sent to the
                    // server with null for the options argument and also given to
                    // ContactsCallback.
                    final Contants.CONTACT_TYPE contactType = (Contants.CONTACT_TYPE) intent.getSerializableExtra("nl.dorrivik.dorrivik.service.params.CONTACT_TYPE");
                    service = AppRestService.getService();
                    service.GetObjectContactMembers(
                            PushStorage.details.authType,
                            PushStorage.details.authRef,
                            PushStorage.details.details.getReference(),
                            contactType,
                            null
                            )
                            .enqueue(  new ContactsCallback( this , contactType ));
                    break;

                case "nl.dorrivik.dorrivik.service.action.ACTION_CONTACT_MEMBERS_GET_AUTHTYPE" :
                    String authType = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHTYPE");
                    final Contants.CONTACT_TYPE contactType2 = (Contants.CONTACT_TYPE) intent.getSerializableExtra("nl.dorrivik.dorrivik.service.params.CONTACT_TYPE");
                    String options = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_OPTIONS");
                    service = AppRestService.getService();
                    // This overload takes the auth type from the intent rather than from
                    // PushStorage and sends the caller's options string; the contact type also
                    // goes to ContactMembersCallback.
                    service.GetObjectContactMembers(
                            authType,
                            contactType2,
                            options
                    )
                            .enqueue(  new ContactMembersCallback( this , contactType2 ));
                    break;

                case "nl.dorrivik.dorrivik.service.action.CONTACTS_MEMBERS_SET" :
                    SetObjectContactMemberRequest contactToCreate = intent.getParcelableExtra("nl.dorrivik.dorrivik.service.params.CONTACT");
                    // A missing request ends the work here with no call and no result.
                    if( contactToCreate == null){
                        return;
                    }
                    service = AppRestService.getService();
                    service.SetObjectContactMember( contactToCreate).enqueue( new AppRestResultCallback(this) );
                    break;

                case "nl.dorrivik.dorrivik.service.action.CONTACTS_SET":
                    // Reached through enqueueGetContacts; fetchContactsList then fetches, saves
                    // and posts the lists.
                    fetchContactsList();
                    break;

                case "nl.dorrivik.dorrivik.service.action.CONTACTS_GET":
                    // Reached through enqueueSetContacts; the lists from the intent become the
                    // request's contact list, and the stored credentials are added before the
                    // call.
                    final ArrayList<ContactsList> contactListsPayload = intent.getParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.CONTACT_LISTS");
                    service = AppRestService.getService();
                    SetObjectContactsRequest setObjectContactsRequest = new SetObjectContactsRequest();
                    setObjectContactsRequest.setContactList(contactListsPayload);
                    setObjectContactsRequest.setAuthRef( PushStorage.details.authRef);
                    setObjectContactsRequest.setAuthType( PushStorage.details.authType);
                    setObjectContactsRequest.setReference(PushStorage.details.details.getReference());
                    service.SetObjectContacts(
                                    setObjectContactsRequest).enqueue (
                            new ContactAppRestCallback(this)
                    );
                    break;
                    // Any action not matched above falls back to fetching the contacts list, so an
                    // unexpected action still refreshes the stored lists.
                    default:
                        /**
                         * just fetch
                         */
                        fetchContactsList();
                        break;
            }
        } catch (NoConfigException e) {
        }
    }




    /**
     * Fetches the stored object's contact lists with the stored credentials. Once the call has
     * started, each outcome posts exactly one ContactsListResult on the default EventBus: status
     * -1 with the Throwable on failure, a result from AppRestService.getErrorResult on an error
     * reply, and otherwise the reply's code and message with the lists attached after they are
     * saved through ContactListStore. If getService throws NoConfigException, nothing is posted.
     */
    public final void fetchContactsList() {
        /**
         * get the contacts and save the list
         */
        try {
            AppRest service = AppRestService.getService();
            service.GetObjectContactsList(
                    PushStorage.details.authType,
                    PushStorage.details.authRef,
                    PushStorage.details.details.getReference()
            ).enqueue(new Callback<List<ContactsList>>() {
                @Override
                public void onFailure(Call<List<ContactsList>> call, Throwable t) {
                    // Retrofit calls onFailure when no usable HTTP response arrives, such as a
                    // network error or a body that cannot be converted, so -1 stands in place of a
                    // status code.
                    ContactsListResult result = new ContactsListResult(-1, t);
                    EventBus.getDefault().post(result);
                }

                @Override
                public void onResponse(Call<List<ContactsList>> call, Response<List<ContactsList>> response) {
                    ContactsListResult result;
                    // Retrofit sets errorBody only for unsuccessful replies, so only successful
                    // replies are saved locally.
                    if (response.errorBody() != null) {
                        result = AppRestService.getErrorResult(ContactsListResult.class, response);
                    } else {
                        result = new ContactsListResult( response.code(), response.message());
                        // getBaseContext here is the enclosing service's, reached from inside the
                        // anonymous callback.
                        ContactListStore contactListStore = new ContactListStore(getBaseContext());
                        // Saving happens before the post, so a subscriber that reads
                        // ContactListStore on this event already sees the new lists.
                        contactListStore.save(response.body());
                        // The result gets its own ArrayList holding the same elements as the
                        // response body.
                        result.contactsLists = new ArrayList<>(response.body());
                    }

                    // Posted for both success and error replies.
                    EventBus.getDefault().post(result);

                }
            });
        }
        catch (NoConfigException e) {
        }
    }
}
