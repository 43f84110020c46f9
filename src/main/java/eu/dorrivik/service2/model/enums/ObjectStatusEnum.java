/*
 * Enumerates object statuses, each paired with an integer code from 0 to 7 that getValue returns.
 */
package eu.dorrivik.service2.model.enums;

public enum ObjectStatusEnum {
    TO_DO(0),
    GO_TO(1),
    ON_SITE(2),
    LEAVE(3),
    SHOW_LEAVE(4),
    NEW_ALARM(5),
    SHOW_COLLECTIVE(6),
    DONT_KNOW(7);

    public int value = 0;

    ObjectStatusEnum(  int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
