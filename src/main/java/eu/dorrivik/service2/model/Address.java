/*
 * Empty model class with only a no-argument constructor and no fields.
 */
package eu.dorrivik.service2.model;

public class Address {

    public Address() {
    }
}
