/*
 * Holds one localized string and its language tag, which Gson fills from the JSON keys lang and
 * value.
 */
package app.localization;

import com.google.gson.annotations.SerializedName;

public class LocalizedText {
    @SerializedName("lang")
    public String language;

    @SerializedName("value")
    public String value;
}
