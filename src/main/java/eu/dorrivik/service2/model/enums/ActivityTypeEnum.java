/*
 * Lists the activity kinds, with DONT_KNOW as a catch-all value.
 */
package eu.dorrivik.service2.model.enums;

public enum ActivityTypeEnum {
    ALARM,
    PLANNED,
    PLANNED_COLLECTIVE,
    DONT_KNOW
}
