/*
 * Has no fields, so Gson serializes an instance as an empty object.
 */
package eu.dorrivik.service2.request;

public class AddInvitedObjectContactMemberRequest {

    public AddInvitedObjectContactMemberRequest() {
    }
}
