/*
 * Declares no fields or methods beyond an empty no-argument constructor.
 */
package eu.dorrivik.service2.model;

public class ContactRole {

    public ContactRole() {
    }
}
