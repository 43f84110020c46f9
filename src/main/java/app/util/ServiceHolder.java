/*
 * Holds a mutable contact texts result and a public static instance slot.
 */
package app.util;

import app.apprest.result.ContactTextsResult;

public class ServiceHolder {

    public ContactTextsResult contactTexts;

    public static ServiceHolder instance;

}
