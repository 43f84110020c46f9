/*
 * Same fields and parcel layout as MguardLiteGetFormLookupResponse, under its own type name.
 */
package eu.dorrivik.service2.response;

public class MguardLiteGetFormLookupZipSearchResponse extends
		MguardLiteGetFormLookupResponse {

	public MguardLiteGetFormLookupZipSearchResponse() {
	}
}
