/*
 * Holds one form definition as received from the server: its element fields, sections, possible
 * next statuses and lookups, plus the route, client, object and activity numbers it applies to.
 * Gson fills the fields using the short JSON keys in the annotations, and the Parcelable code lets
 * the whole object travel between Android components. writeToParcel and the Parcel constructor
 * must handle the same values in the same order. copy() rebuilds every list from the elements' own
 * copy() results, so changing the copy's lists leaves this form's lists as they were.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.formlookup.FormLookupVO;

import java.util.ArrayList;

public class FormVO implements Parcelable {

    //The id of the form
    @SerializedName("I")
    public String ident;
    //The token for this response
    @SerializedName("TK")
    public String token;
    //The name of the based form
    @SerializedName("N")
    public String name;
    //The description of the based form
    @SerializedName("D")
    public String description;
    @SerializedName("RO")
    public boolean readOnly;
    @SerializedName("EL")
    public ArrayList<FormElementFieldVO> elementFields;
    @SerializedName("Route")
    public String routeNum;

    //ClientNumber
    @SerializedName("C")
    public String clientNum;

    //ObjectNummer
    @SerializedName("O")
    public String objNum;

    //Activiteitstype
    @SerializedName("T")
    public String activityType;

    //Activiteitnummer
    @SerializedName("AN")
    public String activityNum;

    @SerializedName("StatusId")
    public String statusId;

    //ActivityName
    public String activityName;

    @SerializedName("Sections")
    public ArrayList<FormSectionVO> formSections;

    @SerializedName("NextStatusses")
    public ArrayList<FormStatusVO> formNextStatussen;

    @SerializedName("Lookups")
    public ArrayList<FormLookupVO> formLookups;

    /**
     * Like activityName, this has no annotation; it starts false and travels through the Parcel as
     * the last byte written.
     */
    public boolean hasMandatoryFields = false;

    public FormVO(){
        readOnly = false;
    }

    /**
     * Reads values in the order writeToParcel writes them: eleven strings, four lists, then two
     * flag bytes. Changing one side without the other shifts every later value.
     */
    public FormVO(Parcel in) {
        readOnly = false;
        ident = in.readString();
        token = in.readString();
        name = in.readString();
        description = in.readString();
        routeNum = in.readString();
        clientNum = in.readString();
        objNum = in.readString();
        activityType = in.readString();
        activityNum = in.readString();
        activityName = in.readString();
        statusId = in.readString();
        // Each list is created here before readList fills it, so all four lists are non-null
        // objects after unparcelling.
        elementFields = new ArrayList<>();
        in.readList(elementFields, FormElementFieldVO.class.getClassLoader());
        formSections = new ArrayList<>();
        in.readList(formSections, FormSectionVO.class.getClassLoader());
        formNextStatussen = new ArrayList<>();
        in.readList(formNextStatussen, FormStatusVO.class.getClassLoader());
        formLookups = new ArrayList<>();
        in.readList(formLookups, FormLookupVO.class.getClassLoader());
        // Overwrites the false set above with the stored flag; any non-zero byte means true.
        readOnly = in.readByte() != 0;
        hasMandatoryFields = in.readByte() != 0;
    }

    public static final Creator<FormVO> CREATOR = new Creator<FormVO>() {
        @Override
        public FormVO createFromParcel(Parcel in) {
            return new FormVO(in);
        }

        @Override
        public FormVO[] newArray(int size) {
            return new FormVO[size];
        }
    };

    /**
     * Strings are shared, as they are immutable, while each list is rebuilt from every element's
     * copy(). A null list stays null in the copy, because the new object comes from the no-arg
     * constructor and only non-null lists are rebuilt.
     */
    public FormVO copy(){
        FormVO form = new FormVO();

        form.ident = ident;
        form.token = token;
        form.name = name;
        form.description = description;
        form.readOnly = readOnly;
        form.elementFields = null;
        if(elementFields!=null){
            form.elementFields = new ArrayList<>();
            for(FormElementFieldVO formElementFieldVO : elementFields){
                form.elementFields.add(formElementFieldVO.copy());
            }
        }
        form.routeNum = routeNum;
        form.clientNum = clientNum;
        form.objNum = objNum;
        form.activityType = activityType;
        form.activityNum = activityNum;
        form.activityName = activityName;
        form.hasMandatoryFields = hasMandatoryFields;

        form.statusId = statusId;

        if(formSections!=null){
            form.formSections = new ArrayList<>();
            for(FormSectionVO formSectionVO : formSections){
                form.formSections.add(formSectionVO.copy());
            }
        }

        if(formNextStatussen!=null){
            form.formNextStatussen = new ArrayList<>();
            for(FormStatusVO formStatusVO : formNextStatussen){
                form.formNextStatussen.add(formStatusVO.copy());
            }
        }

        if(formLookups!=null){
            form.formLookups = new ArrayList<>();

            for(FormLookupVO formLookupVO : formLookups){
                form.formLookups.add(formLookupVO.copy());
            }
        }

        return form;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when the list exists and has at least one entry; a null list and an empty list
     * both give false.
     */
    public boolean hasNextStatussen() {
        return formNextStatussen!= null && formNextStatussen.size() > 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ident);
        dest.writeString(token);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(routeNum);
        dest.writeString(clientNum);
        dest.writeString(objNum);
        dest.writeString(activityType);
        dest.writeString(activityNum);
        dest.writeString(activityName);
        dest.writeString(statusId);
        dest.writeList(elementFields);
        dest.writeList(formSections);
        dest.writeList(formNextStatussen);
        dest.writeList(formLookups);
        // Booleans go out as one byte each, 1 for true and 0 for false, matching the != 0 checks
        // in the Parcel constructor.
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeByte((byte) (hasMandatoryFields ? 1 : 0));
    }
}
