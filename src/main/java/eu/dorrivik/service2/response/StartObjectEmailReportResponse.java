/*
 * Empty response type with only a public no-argument constructor and no fields.
 */
package eu.dorrivik.service2.response;

public class StartObjectEmailReportResponse {

    public StartObjectEmailReportResponse() {
    }
}
