/*
 * Declares the HTTP endpoints of a remote service as a Retrofit interface. Retrofit builds an
 * implementation at runtime, and each method returns a Call that sends nothing until it is
 * executed or enqueued. Reads are GET requests whose arguments travel as URL query parameters.
 * Most writes are POST requests whose single argument is serialized into the request body by the
 * converter registered on the Retrofit instance. Many endpoints identify their target through
 * AuthType, an optional AuthRef and Reference, and overloads differ only in which of these
 * parameters are sent. Nothing is stored here; the base URL and converters come from the Retrofit
 * instance that creates the implementation.
 */
package eu.dorrivik.service2;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactRole;
import eu.dorrivik.service2.model.ContactsList;
import eu.dorrivik.service2.model.LogLine;
import eu.dorrivik.service2.model.ObjectCamerasList;
import eu.dorrivik.service2.model.PostalCode;
import eu.dorrivik.service2.request.BaseRequest;
import eu.dorrivik.service2.response.GetObjectPhonesResponse;
import eu.dorrivik.service2.response.SetObjectScheduleTimeResponse;
import eu.dorrivik.service2.response.SetObjectTestStateResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Each path has no leading slash, so Retrofit resolves it against the base URL's path, and
 * Retrofit.Builder rejects a base URL whose path does not end in a slash. Methods that share a
 * Java name are separate overloads that Retrofit parses independently, and several paths are
 * reached through more than one overload, so changing a path string means changing it on every
 * overload that uses it. A returned Call can be executed only once; clone it to retry.
 */
public interface AppRest {
    /**
     * Call<Void> discards the response body, so the caller can judge the outcome only from the
     * HTTP status, for example through Response.isSuccessful().
     */
    @POST("AcceptPushNotifications")
    Call<Void> AcceptPushNotifications(@Body eu.dorrivik.service2.request.AcceptPushNotificationsRequest acceptPushNotificationsRequest);

    @POST("AcceptTerms")
    Call<eu.dorrivik.service2.response.AcceptTermsResponse> AcceptTerms();

    @POST("AddInvitedObjectContactMember")
    Call<eu.dorrivik.service2.response.AppRestResult> AddInvitedObjectContactMember(@Body eu.dorrivik.service2.request.AddInvitedObjectContactMemberRequest member);

    @POST("CancelAlarm")
    Call<eu.dorrivik.service2.response.AppRestResult> CancelAlarm(@Body eu.dorrivik.service2.request.CancelAlarmRequest cancelAlarmRequest);

    @POST("ChangePassword")
    Call<eu.dorrivik.service2.response.ChangePasswordResponse> ChangePassword(@Body eu.dorrivik.service2.request.ChangePasswordRequest changePasswordRequest);

    /**
     * Takes no arguments, so the request carries no AuthType or Reference query parameters at all.
     */
    @GET("CheckCredentials")
    Call<eu.dorrivik.service2.response.CheckCredentialsResponse> CheckCredentials();

    @POST("DeleteAccount")
    Call<eu.dorrivik.service2.response.DeleteAccountResponse> DeleteAccount(@Body eu.dorrivik.service2.request.DeleteAccountRequest deleteAccountRequest);

    /**
     * Uses the same request type as CancelAlarm, so both endpoints receive a body with the same
     * serialized fields, and a field added to that type reaches both.
     */
    @POST("DispatchAlarm")
    Call<eu.dorrivik.service2.response.AppRestResult> DispatchAlarm(@Body eu.dorrivik.service2.request.CancelAlarmRequest cancelAlarmRequest);

    /**
     * Query values are URL-encoded by default. A null postalCode is dropped from the URL instead
     * of being sent as an empty value, so the request becomes plain GetAddressFromPostalCode.
     */
    @GET("GetAddressFromPostalCode")
    Call<List<PostalCode>> GetAddressFromPostalCode(@Query("PostalCode") String postalCode);

    @GET("GetCredentialTypes")
    Call<eu.dorrivik.service2.response.GetCredentialsResponse> GetCredentialTypes();

    /**
     * The Java name drops the "Enabled" suffix, but the path in the annotation is the one sent.
     * Both overloads call the same endpoint: this one identifies the caller by AppType, the next
     * by the AuthType, AuthRef and Reference triple.
     */
    @GET("GetMarketingPushEnabled")
    Call<eu.dorrivik.service2.response.GetMarketingPushResponse> GetMarketingPush(@Query("AppType") String appType);

    @GET("GetMarketingPushEnabled")
    Call<eu.dorrivik.service2.response.GetMarketingPushResponse> GetMarketingPush(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * Options is sent as the given string. Retrofit does not split or format it, so any list
     * syntax inside it has to be built by the caller.
     */
    @GET("GetObjectAddresses")
    Call<java.util.List<eu.dorrivik.service2.model.Address>> GetObjectAddresses(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Options") String options);

    @GET("GetObjectCameraUrl")
    Call<eu.dorrivik.service2.response.GetObjectCameraUrlResponse> GetObjectCameraUrl(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("CameraId") String cameraId);

    /**
     * Query parameters follow the order of the method parameters. GetObjectCameras("A", "R")
     * requests GetObjectCameras?AuthType=A&Reference=R, with no AuthRef key at all, which is not
     * the same as sending an empty AuthRef.
     */
    @GET("GetObjectCameras")
    Call<ObjectCamerasList> GetObjectCameras(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectCameras")
    Call<ObjectCamerasList> GetObjectCameras(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjectContactHolidayInfos")
    Call<java.util.List<eu.dorrivik.service2.model.HolidayInfo>> GetObjectContactHolidayInfos(@Query("AuthType") String authType, @Query("Reference") String reference, @Query("PersonId") String personId);

    @GET("GetObjectContactHolidayInfos")
    Call<java.util.List<eu.dorrivik.service2.model.HolidayInfo>> GetObjectContactHolidayInfos(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("PersonId") String personId);

    /**
     * This overload deserializes the body as a list of ContactList. The three-argument overload
     * below reads a single ContactList object, so a caller switching between them also switches
     * the response shape it handles.
     */
    @GET("GetObjectContactLists")
    Call<java.util.List<eu.dorrivik.service2.model.ContactList>> GetObjectContactLists(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectContactLists")
    Call<eu.dorrivik.service2.model.ContactList> GetObjectContactLists(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * Same identification triple as GetObjectContactLists plus Options, but a separate path and a
     * wrapper response type rather than the model class.
     */
    @GET("GetObjectContactListsWithOptions")
    Call<eu.dorrivik.service2.response.GetObjectContactListsWithOptionsResponse> GetObjectContactListsWithOptions(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Options") String options);

    /**
     * The only GetObjectContactMembers overload without Reference. The CONTACT_TYPE enum is turned
     * into a query string by Retrofit's string converter, falling back to toString(), so renaming
     * enum constants can change what is sent.
     */
    @GET("GetObjectContactMembers")
    Call<List<ContactMember>> GetObjectContactMembers(@Query("AuthType") String authType, @Query("ContactType") Contants.CONTACT_TYPE contactType, @Query("Options") String options);

    @GET("GetObjectContactMembers")
    Call<List<ContactMember>> GetObjectContactMembers(@Query("AuthType") String authType, @Query("Reference") String reference, @Query("ContactType") Contants.CONTACT_TYPE contactType);

    /**
     * ContactId narrows the lookup. Passing null omits the key, which makes the request equal to
     * the three-parameter overload above.
     */
    @GET("GetObjectContactMembers")
    Call<List<ContactMember>> GetObjectContactMembers(@Query("AuthType") String authType, @Query("Reference") String reference, @Query("ContactType") Contants.CONTACT_TYPE contactType, @Query("ContactId") String contactId);

    @GET("GetObjectContactMembers")
    Call<List<ContactMember>> GetObjectContactMembers(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("ContactType") Contants.CONTACT_TYPE contactType, @Query("ContactId") String contactId);

    /**
     * Takes the same five parameters as the widest GetObjectContactMembers overload, but calls a
     * different path and returns a single response object instead of a list.
     */
    @GET("GetObjectContactPhones")
    Call<eu.dorrivik.service2.response.GetObjectContactPhonesResponse> GetObjectContactPhones(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("ContactType") Contants.CONTACT_TYPE contactType, @Query("ContactId") String contactId);

    @GET("GetObjectContactRoles")
    Call<java.util.List<eu.dorrivik.service2.model.ContactRole>> GetObjectContactRoles(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectContactRoles")
    Call<List<ContactRole>> GetObjectContactRoles(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * Types is sent as a single string, so when several types are wanted the caller encodes them
     * in one value.
     */
    @GET("GetObjectContactTexts")
    Call<eu.dorrivik.service2.response.GetObjectContactTextsResponse> GetObjectContactTexts(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Types") String types);

    @GET("GetObjectContactsList")
    Call<List<ContactsList>> GetObjectContactsList(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectContactsList")
    Call<List<ContactsList>> GetObjectContactsList(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjectDetails")
    Call<AlarmObjectDetails> GetObjectDetails(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectDetails")
    Call<AlarmObjectDetails> GetObjectDetails(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjectDetails")
    Call<AlarmObjectDetails> GetObjectDetails(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Options") String options);

    /**
     * Lon and Lat are Strings, so the caller chooses the decimal format and separator; the values
     * are URL-encoded but otherwise not changed.
     */
    @GET("GetObjectDetails")
    Call<AlarmObjectDetails> GetObjectDetails(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Lon") String lon, @Query("Lat") String lat);

    @GET("GetObjectExternalServiceAccess")
    Call<eu.dorrivik.service2.response.GetObjectExternalServiceAccessResponse> GetObjectExternalServiceAccess(@Query("AuthType") String authType, @Query("Reference") String reference, @Query("ExternalType") String externalType);

    /**
     * The query keys here are lowercase (authType, reference), unlike the capitalized keys used
     * elsewhere. Retrofit sends keys exactly as written, so normalizing their case changes what
     * the server receives.
     */
    @GET("GetObjectExternalServices")
    Call<eu.dorrivik.service2.response.GetExternalServicesResponse> GetObjectExternalServices(@Query("authType") String authType, @Query("reference") String reference);

    @GET("GetObjectLog")
    Call<java.util.List<eu.dorrivik.service2.model.LogLine>> GetObjectLog(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * numLines and startDate are primitives and can never be null, so NumLines and StartDate are
     * sent on every request, e.g. NumLines=0 when the caller passes 0. The LOG_DIRECTION and
     * APP_TYPE enums go through the string converter. Note the key FromID here against FromId on
     * MguardLiteGetObjectLog.
     */
    @GET("GetObjectLog")
    Call<java.util.List<eu.dorrivik.service2.model.LogLine>> GetObjectLog(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("NumLines") int numLines, @Query("FromID") String fromID, @Query("StartDate") long startDate, @Query("Forward") Contants.LOG_DIRECTION forward, @Query("AppType") Contants.APP_TYPE appType, @Query("Filter") String filter);

    /**
     * Each QueryMap entry is appended after the named parameters: options {"NumLines": "20"} with
     * reference "R" yields …&Reference=R&NumLines=20. A null key or value makes Retrofit throw
     * IllegalArgumentException when the request is built. A map key equal to a named parameter
     * adds a second parameter instead of replacing the first.
     */
    @GET("GetObjectLog")
    Call<java.util.List<eu.dorrivik.service2.model.LogLine>> GetObjectLog(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @QueryMap Map<String, String> options);

    /**
     * Same QueryMap rules as above, without AuthRef, so only AuthType, Reference and the map
     * entries are sent.
     */
    @GET("GetObjectLog")
    Call<java.util.List<eu.dorrivik.service2.model.LogLine>> GetObjectLog(@Query("AuthType") String authType, @Query("Reference") String reference, @QueryMap Map<String, String> options);

    @GET("GetObjectOverview")
    Call<eu.dorrivik.service2.model.AlarmObjectOverview> GetObjectOverview(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectOverview")
    Call<eu.dorrivik.service2.model.AlarmObjectOverview> GetObjectOverview(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * ObjectType and Options are independent Strings. Null for either omits that key, so this
     * overload with both null sends the same query as the three-argument form.
     */
    @GET("GetObjectOverview")
    Call<eu.dorrivik.service2.model.AlarmObjectOverview> GetObjectOverview(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("ObjectType") String objectType, @Query("Options") String options);

    @GET("GetObjectPhones")
    Call<eu.dorrivik.service2.response.GetObjectPhonesResponse> GetObjectPhones(@Query("AuthType") String authType, @Query("Reference") String reference);

    /**
     * PHONE_TYPE filters the phone list. It is an object type, so null omits Type, just as the
     * two-argument overload does.
     */
    @GET("GetObjectPhones")
    Call<GetObjectPhonesResponse> GetObjectPhones(@Query("AuthType") String authType, @Query("Reference") String reference, @Query("Type") Contants.PHONE_TYPE type);

    @GET("GetObjectPhones")
    Call<GetObjectPhonesResponse> GetObjectPhones(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjectPhones")
    Call<GetObjectPhonesResponse> GetObjectPhones(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Type") Contants.PHONE_TYPE type);

    @GET("GetObjectSchedules")
    Call<java.util.List<eu.dorrivik.service2.model.ObjectSchedule>> GetObjectSchedules(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * includeContent is a primitive boolean, so IncludeContent=true or IncludeContent=false is
     * always present. StartDate is a String here, while GetObjectLog takes a long, so each
     * endpoint expects its own date encoding.
     */
    @GET("GetObjectSchedules")
    Call<java.util.List<eu.dorrivik.service2.model.ObjectSchedule>> GetObjectSchedules(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("IncludeContent") boolean includeContent, @Query("StartDate") String startDate, @Query("ScheduleId") String scheduleId);

    /**
     * Deserializes the response into LogLine elements, the same model the log endpoints use, and
     * accepts extra QueryMap parameters under the same null rules as GetObjectLog.
     */
    @GET("GetObjectSessionForms")
    Call<List<LogLine>> GetObjectSessionForms(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @QueryMap Map<String, String> options);

    @GET("GetObjectStates")
    Call<java.util.List<eu.dorrivik.service2.model.ObjectState>> GetObjectStates(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectStates")
    Call<java.util.List<eu.dorrivik.service2.model.ObjectState>> GetObjectStates(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjectSupportedServices")
    Call<eu.dorrivik.service2.response.GetObjectSupportedServicesResponse> GetObjectSupportedServices(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * Services narrows the result. A null value omits it and makes this call equal to the
     * three-argument overload.
     */
    @GET("GetObjectSupportedServices")
    Call<eu.dorrivik.service2.response.GetObjectSupportedServicesResponse> GetObjectSupportedServices(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("Services") String services);

    @GET("GetObjectTestState")
    Call<eu.dorrivik.service2.response.GetObjectTestStateResponse> GetObjectTestState(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectTestState")
    Call<eu.dorrivik.service2.response.GetObjectTestStateResponse> GetObjectTestState(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjectTestZones")
    Call<eu.dorrivik.service2.response.GetObjectTestZonesResponse> GetObjectTestZones(@Query("AuthType") String authType, @Query("Reference") String reference);

    @GET("GetObjectTestZones")
    Call<eu.dorrivik.service2.response.GetObjectTestZonesResponse> GetObjectTestZones(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    /**
     * timeStamp is a primitive long sent under the key From on every call. Its unit is not fixed
     * here, so callers must match whatever the server expects.
     */
    @GET("GetObjectTestZones")
    Call<eu.dorrivik.service2.response.GetObjectTestZonesResponse> GetObjectTestZones(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference, @Query("From") long timeStamp);

    @GET("GetObjectTexts")
    Call<eu.dorrivik.service2.response.GetObjectTextsResponse> GetObjectTexts(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("Reference") String reference);

    @GET("GetObjects")
    Call<java.util.List<eu.dorrivik.service2.model.ServiceObject>> GetObjects();

    /**
     * The key is AuthTypes, plural, unlike the AuthType key on object-level calls. One string
     * carries the value, so several types are packed into it by the caller.
     */
    @GET("GetObjects")
    Call<java.util.List<eu.dorrivik.service2.model.ServiceObject>> GetObjects(@Query("AuthTypes") String authTypes);

    /**
     * FuId and FuPin travel as query parameters, so their values appear in the request URL, unlike
     * the body-based POST calls.
     */
    @GET("GetObjects")
    Call<java.util.List<eu.dorrivik.service2.model.ServiceObject>> GetObjects(@Query("AuthTypes") String authTypes, @Query("FuId") String userId, @Query("FuPin") String userPin);

    /**
     * PageSize is a String on GetObjects but an int on the MguardLite lookups. IncludeCity and
     * IncludeMatches are primitives and are always sent, as true or false.
     */
    @GET("GetObjects")
    Call<java.util.List<eu.dorrivik.service2.model.ServiceObject>> GetObjects(@Query("AuthTypes") String authTypes, @Query("FuId") String userId, @Query("FuPin") String userPin, @Query("Search") String search, @Query("PageSize") String pageSize, @Query("IncludeCity") boolean includeCity, @Query("IncludeMatches") boolean includeMatches);

    @GET("GetObjects")
    Call<java.util.List<eu.dorrivik.service2.model.ServiceObject>> GetObjects(@Query("AuthTypes") String authTypes, @Query("Search") String search, @Query("PageSize") String pageSize, @Query("IncludeCity") boolean includeCity, @Query("IncludeMatches") boolean includeMatches);

    /**
     * A separate path from GetObjects, taking the same AuthTypes, Search and PageSize keys.
     */
    @GET("GetObjectsSearch")
    Call<java.util.List<eu.dorrivik.service2.model.ServiceObject>> GetObjectsSearch(@Query("AuthTypes") String authTypes, @Query("Search") String search, @Query("PageSize") String pageSize);

    @GET("GetPasswordPolicy")
    Call<eu.dorrivik.service2.response.GetPasswordPolicyReponse> GetPasswordPolicy(@Query("AppType") String appType, @Query("Locale") String locale);

    /**
     * Declared as POST with no body, so Retrofit sends an empty body even though the call only
     * fetches data.
     */
    @POST("GetPushNotifications")
    Call<eu.dorrivik.service2.response.GetPushNotificationsResponse> GetPushNotifications();

    @GET("GetSecurityInfo")
    Call<eu.dorrivik.service2.response.GetSecurityInfoResponse> GetSecurityInfo(@Query("AppType") String appType);

    @GET("GetSecurityQuestion")
    Call<eu.dorrivik.service2.response.GetSecurityQuestionResponse> GetSecurityQuestion();

    @GET("GetUserActions")
    Call<eu.dorrivik.service2.response.GetUserActionsResponse> GetUserActions(@Query("AuthType") String authType, @Query("AuthRef") String authRef);

    @POST("InviteObjectContactMember")
    Call<eu.dorrivik.service2.response.AppRestResult> InviteObjectContactMember(@Body eu.dorrivik.service2.request.InviteObjectContactMemberRequest invitation);

    @POST("InviteObjectContactMemberRevoke")
    Call<eu.dorrivik.service2.response.AppRestResult> InviteObjectContactMemberRevoke(@Body eu.dorrivik.service2.request.InviteObjectContactMemberRevokeRequest revokeRequest);

    /**
     * Login and Validate post the same LoginRequest body. Login parses an AppRestResult, while
     * Validate discards the response body and leaves only the status code.
     */
    @POST("Login")
    Call<eu.dorrivik.service2.response.AppRestResult> Login(@Body eu.dorrivik.service2.request.LoginRequest loginRequest);

    /**
     * No body and Call<Void>: success is visible only through the HTTP status.
     */
    @POST("Logout")
    Call<Void> Logout();

    @GET("MguardLiteGetFormById")
    Call<eu.dorrivik.service2.response.MguardLiteGetFormByIdResponse> MguardLiteGetFormById(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ClientNum") String clientNum, @Query("FormId") String formId);

    /**
     * Every filter is a nullable String. Null omits its key, so any mix of object, client and
     * activity filters can be sent.
     */
    @GET("MguardLiteGetFormList")
    Call<eu.dorrivik.service2.response.MguardLiteGetFormListResponse> MguardLiteGetFormList(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ObjNum") String objNum, @Query("ClientNum") String clientNum, @Query("ActivityType") String activiyType, @Query("ActivityNum") String activityNum, @Query("ActivityName") String activityName);

    /**
     * page and pageSize are ints, always sent, with 0 written as 0. Search and NotApplied are
     * omitted when null.
     */
    @GET("MguardLiteGetFormLookupSearch")
    Call<eu.dorrivik.service2.response.MguardLiteGetFormLookupSearchResponse> MguardLiteGetFormLookupSearch(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ClientNum") String clientNum, @Query("ObjNum") String objNum, @Query("LookupId") String lookupId, @Query("Page") int page, @Query("PageSize") int pageSize, @Query("Search") String search, @Query("NotApplied") String notapplied);

    @GET("MguardLiteGetFormLookupZipSearch")
    Call<eu.dorrivik.service2.response.MguardLiteGetFormLookupZipSearchResponse> MguardLiteGetFormLookupZipSearch(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ClientNum") String clientNum, @Query("ObjNum") String objNum, @Query("Page") int page, @Query("PageSize") int pageSize, @Query("Search") String search);

    @GET("MguardLiteGetInfos")
    Call<eu.dorrivik.service2.response.MguardLiteGetInfosResponse> MguardLiteGetInfos(@Query("AuthType") String authType, @Query("AuthRef") String authRef);

    @GET("MguardLiteGetObjectDetails")
    Call<eu.dorrivik.service2.response.MguardLiteGetObjectDetailsResponse> MguardLiteGetObjectDetails(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ObjNum") String objNum, @Query("ActivId") String activId, @Query("ActivType") String activType);

    /**
     * Forward is a plain String here, while GetObjectLog takes the LOG_DIRECTION enum, and the key
     * is FromId rather than FromID. Callers must format each endpoint's values separately.
     */
    @GET("MguardLiteGetObjectLog")
    Call<java.util.List<eu.dorrivik.service2.model.LogLine>> MguardLiteGetObjectLog(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ObjNum") String objNum, @Query("NumLines") int numLines, @Query("FromId") String fromId, @Query("Forward") String forward, @Query("Filter") String filter);

    /**
     * The key is ObjectNum, while sibling MguardLite calls use ObjNum. Keys are sent exactly as
     * written.
     */
    @GET("MguardLiteGetSavedForms")
    Call<eu.dorrivik.service2.response.MguardLiteGetSavedFormsResponse> MguardLiteGetSavedForms(@Query("AuthType") String authType, @Query("AuthRef") String authRef, @Query("ClientNum") String clientNum, @Query("ObjectNum") String objectNum, @Query("Page") int page, @Query("PageSize") int pageSize);

    /**
     * The Java name ends in Tasks, but the response type is the alarms response, so callers parse
     * the alarms shape.
     */
    @GET("MguardLiteGetTasks")
    Call<eu.dorrivik.service2.response.MguardLiteGetAlarmsResponse> MguardLiteGetTasks(@Query("AuthType") String authType, @Query("AuthRef") String authRef);

    @POST("MguardLiteObjectAction")
    Call<eu.dorrivik.service2.response.AppRestResult> MguardLiteObjectAction(@Body eu.dorrivik.service2.request.MguardLiteObjectActionRequest req);

    @POST("MguardLiteObjectLeave")
    Call<eu.dorrivik.service2.response.AppRestResult> MguardLiteObjectLeave(@Body eu.dorrivik.service2.request.MguardLiteObjectLeaveRequest leaveRequest);

    @POST("MguardLitePutForm")
    Call<eu.dorrivik.service2.response.MguardLitePutFormResponse> MguardLitePutForm(@Body eu.dorrivik.service2.request.MguardPutFormRequest putFormRequest);

    @POST("MguardLiteStartObjectEmailReport")
    Call<eu.dorrivik.service2.response.StartObjectEmailReportResponse> MguardLiteStartObjectEmailReport(@Body eu.dorrivik.service2.request.MguardStartObjectEmailReportRequest emailReport);

    @POST("MguardLiteUserAction")
    Call<eu.dorrivik.service2.response.AppRestResult> MguardLiteUserAction(@Body eu.dorrivik.service2.request.MguardLiteUserActionRequest req);

    @GET("RefreshExternalServicesConfig")
    Call<eu.dorrivik.service2.response.AppRestResult> RefreshExternalServicesConfig(@Query("AuthType") String authType, @Query("Reference") String reference, @Query("ExternalType") String externalType);

    @POST("Register")
    Call<Void> Register(@Body eu.dorrivik.service2.request.RegisterRequest registerRequest);

    /**
     * Call<String> only works if a converter registered on the Retrofit instance can produce a
     * String. Otherwise Retrofit fails the first time this method is invoked, not when the
     * interface is created.
     */
    @GET("RegisterMobileDevice")
    Call<String> RegisterMobileDevice(@Query("CustomerId") String customerId, @Query("DeviceId") String deviceId);

    @POST("RegisterPushIdentifier")
    Call<Void> RegisterPushIdentifier(@Body eu.dorrivik.service2.request.RegisterPushIdentifierRequest registerPushIdentifierRequest);

    /**
     * RegisterRequest and ResetPasswordRequest both post the same Info model, so a field added to
     * Info is serialized into both requests.
     */
    @POST("RegisterRequest")
    Call<eu.dorrivik.service2.response.AppRestResult> RegisterRequest(@Body eu.dorrivik.service2.model.Info info);

    @POST("ResetCredentials")
    Call<Void> ResetCredentials(@Body eu.dorrivik.service2.request.ResetCredentialsRequest reset);

    @POST("ResetPassword")
    Call<Void> ResetPassword(@Body eu.dorrivik.service2.request.ResetPasswordRequest resetPasswordRequest);

    @POST("ResetPasswordRequest")
    Call<eu.dorrivik.service2.response.AppRestResult> ResetPasswordRequest(@Body eu.dorrivik.service2.model.Info info);

    @POST("SaveCameraManagerAccount")
    Call<eu.dorrivik.service2.response.AppRestResult> SaveCameraManagerAccount(@Body eu.dorrivik.service2.request.SaveCameraManagerAccountRequest saveAccountMessage);

    @POST("SetCredentials")
    Call<Void> SetCredentials(@Body eu.dorrivik.service2.request.SetCredentialsRequest setCredentialsRequest);

    @POST("SetMarketingPushEnabled")
    Call<eu.dorrivik.service2.response.AppRestResult> SetMarketingPush(@Body eu.dorrivik.service2.request.SetMarketingPushEnabledRequest enablePushMessages);

    @POST("SetObjectAddress")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectAddress(@Body eu.dorrivik.service2.request.SetObjectAddressRequest message);

    @POST("SetObjectContactHolidayInfos")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectContactHolidayInfos(@Body eu.dorrivik.service2.request.SetObjectContactHolidayInfosRequest request);

    @POST("SetObjectContactMember")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectContactMember(@Body eu.dorrivik.service2.request.SetObjectContactMemberRequest member);

    /**
     * The only setter that returns CreateAppRestResult instead of AppRestResult.
     */
    @POST("SetObjectContactPhone")
    Call<eu.dorrivik.service2.response.CreateAppRestResult> SetObjectContactPhone(@Body eu.dorrivik.service2.request.SetObjectContactPhoneRequest contactPhoneMessage);

    @POST("SetObjectContacts")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectContacts(@Body eu.dorrivik.service2.request.SetObjectContactsRequest message);

    /**
     * Posts the plain BaseRequest type. Retrofit picks the serializer from the declared
     * BaseRequest type, so with the usual JSON converters fields that exist only on a subclass are
     * not sent.
     */
    @POST("SetObjectExitState")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectExitState(@Body BaseRequest baseRequest);

    @POST("SetObjectExternalService")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectExternalService(@Body eu.dorrivik.service2.request.SetObjectExternalServiceRequest setExternalServiceMessage);

    @POST("SetObjectLog")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectLog(@Body eu.dorrivik.service2.request.SetObjectLogRequest message);

    @POST("SetObjectPhone")
    Call<eu.dorrivik.service2.response.AppRestResult> SetObjectPhone(@Body eu.dorrivik.service2.request.SetObjectPhoneRequest message);

    @POST("SetObjectScheduleTime")
    Call<SetObjectScheduleTimeResponse> SetObjectScheduleTime(@Body eu.dorrivik.service2.request.SetObjectScheduleTimeRequest scheduleTime);

    @POST("SetObjectTestState")
    Call<SetObjectTestStateResponse> SetObjectTestState(@Body eu.dorrivik.service2.request.SetObjectTestStateRequest message);

    @POST("SetSecurityQuestion")
    Call<eu.dorrivik.service2.response.AppRestResult> SetSecurityQuestion(@Body eu.dorrivik.service2.request.SetSecurityQuestionRequest message);

    @POST("SetSecurityQuestion")
    Call<eu.dorrivik.service2.response.AppRestResult> SetSecurityQuestion(@Query("AppType") String appType, @Query("Question") String question, @Query("Answer") String answer);

    @POST("StartObjectSupportedService")
    Call<eu.dorrivik.service2.response.AppRestResult> StartObjectSupportedService(@Body eu.dorrivik.service2.request.StartObjectSupportedServiceRequest startObjectSupportedServiceMessage);

    @POST("StartUserAction")
    Call<eu.dorrivik.service2.response.AppRestResult> StartUserAction(@Body eu.dorrivik.service2.request.StartUserActionRequest startUserActionMessage);

    /**
     * Mirrors Login's body but returns Call<Void>, so the server's reply body is dropped and only
     * the status code is left.
     */
    @POST("Validate")
    Call<Void> Validate(@Body eu.dorrivik.service2.request.LoginRequest loginRequest);

    /**
     * Lowercase keys authType, cameraid and reference are sent exactly as written. The parameter
     * order (type, camera, reference) differs from GetObjectCameraUrl, so arguments are easy to
     * swap between the two calls.
     */
    @GET("ViewCamera")
    Call<eu.dorrivik.service2.response.ViewCameraResponse> ViewCamera(@Query("authType") String authType, @Query("cameraid") String cameraId, @Query("reference") String reference);

}
