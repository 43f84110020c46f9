/*
 * Represents one lookup row whose data arrives both as a list of strings ("Values") and as a JSON
 * object string ("JsonValues"). getValueForKey lazily parses jsonValues into mMapValues through
 * createMapValues on first use, then answers lookups from that map. Parcel round trips carry
 * ident, usagesCount, jsonValues and values but not mMapValues, so after unparceling the map
 * starts empty and is rebuilt on the next lookup.
 */
package eu.dorrivik.service2.model.form.formlookup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormLookupRowVO implements Parcelable {
    @SerializedName("Id")
    public int ident;
    @SerializedName("UsagesCount")
    public int usagesCount;
    @SerializedName("JsonValues")
    public String jsonValues;

    @SerializedName("Values")
    public ArrayList<String> values = new ArrayList<>();
    /**
     * Has no SerializedName and is not written to the parcel; createMapValues fills it from
     * jsonValues.
     */
    public Map<String, String> mMapValues = new HashMap<>();

    public FormLookupRowVO() {}

    public FormLookupRowVO(Parcel in) {
        ident = in.readInt();
        usagesCount = in.readInt();
        jsonValues = in.readString();
        values = new ArrayList<>();
        // Read last, after jsonValues, to mirror the order writeToParcel uses.
        in.readList(values, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ident);
        dest.writeInt(usagesCount);
        dest.writeString(jsonValues);
        dest.writeList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormLookupRowVO> CREATOR = new Creator<FormLookupRowVO>() {
        @Override
        public FormLookupRowVO createFromParcel(Parcel in) {
            return new FormLookupRowVO(in);
        }

        @Override
        public FormLookupRowVO[] newArray(int size) {
            return new FormLookupRowVO[size];
        }
    };

    public FormLookupRowVO copy() {
        FormLookupRowVO copy = new FormLookupRowVO();
        copy.ident = this.ident;
        copy.usagesCount = this.usagesCount;
        copy.jsonValues = this.jsonValues;
        // When values is null the copy keeps null; otherwise the loop below gives the copy its own
        // list holding the same strings.
        copy.values = this.values;
        if (values != null) {
            copy.values = new ArrayList<>();
            for (String value : this.values) {
                copy.values.add(value);
            }
        }
        // The map is shared, not copied, so entries added through either object show up in both.
        copy.mMapValues = this.mMapValues;
        return copy;
    }

    /**
     * Parses jsonValues as a JSON object and adds every entry whose value is a string, overwriting
     * existing keys and keeping the rest. Non-string values such as numbers, nested objects or
     * JSON null fail the cast and are skipped; for example {"a":"x","b":2} adds only a -> x. A
     * null or malformed jsonValues makes the JSONObject constructor throw, caught by the outer
     * block, so the map stays as it was.
     */
    public void createMapValues() {
        try {
            JSONObject obj = new JSONObject(this.jsonValues);
            Iterator<String> keys = obj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                try {
                    String value = (String)obj.get(key);
                    mMapValues.put(key, value);
                } catch (JSONException | ClassCastException e) {
                    // continue with next key
                }
            }
        }
        catch (Exception e) {
            // invalid or missing JSON leaves the map unchanged
        }
    }

    /**
     * Parses only while the map is empty and jsonValues is non-null, so a row whose JSON yields no
     * string entries is reparsed on every call. A missing key or a null map gives "" instead of
     * null.
     */
    public String getValueForKey(String key) {
        if (mMapValues.size() == 0 && jsonValues != null) {
            createMapValues();
        }
        if (mMapValues == null) {
            return "";
        }
        Object objValue = null;
        try {
            objValue = mMapValues.get(key);
        } catch (Exception e) {}
        return (objValue != null) ? (String) objValue : "";
    }

}
