/*
 * Carries no state; its single member is an empty no-argument constructor.
 */
package eu.dorrivik.service2.model;

public class ContactList {

    public ContactList() {
    }
}
