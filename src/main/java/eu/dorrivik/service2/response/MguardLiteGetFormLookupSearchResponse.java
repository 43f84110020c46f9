/*
 * Search variant of the form lookup reply; it adds nothing to its parent.
 */
package eu.dorrivik.service2.response;

public class MguardLiteGetFormLookupSearchResponse extends
		MguardLiteGetFormLookupResponse {

	public MguardLiteGetFormLookupSearchResponse() {
	}
}
