/*
 * Holds one filled-in form as the server returns it. It carries the answers in its element fields,
 * its current and possible next statuses, sections, lookups and named context entries, plus save
 * data such as token, email, created and saved values and a row number. Gson fills it by the
 * annotated JSON keys, and the Parcelable methods move it between Android components;
 * writeToParcel and the Parcel constructor are bound to the same field order. copy() copies the
 * current status and every list, contextForName finds a context entry by name, and
 * getShowInDashboardString joins the answers of fields flagged sID into one line of text.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.formlookup.FormLookupVO;

import java.util.ArrayList;

public class SavedFormVO implements Parcelable {

    public SavedFormVO(){
        readOnly = false;
    }

    //The id of the filled in form
    @SerializedName("Id") public String ident;

    //The id of the form
    @SerializedName("FormId") public String formId;

    //The name of the based form
    @SerializedName("Name") public String name;

    //The description of the based form
    @SerializedName("Description") public String description;

    @SerializedName("FormLines") public ArrayList<FormElementFieldVO> elementFields;

    @SerializedName("CurrentStatus") public FormStatusVO currentStatus;

    @SerializedName("Token") public String token;

    @SerializedName("Email") public String email;

    @SerializedName("Created") public String created;

    @SerializedName("Saved") public long saved;

    @SerializedName("RowNum") public int rowNum;

    //The current state of the form
    public String formState = "Open";

    @SerializedName("Context") public ArrayList<FormContextVO> formContextList;

    /**
     * Returns the first context entry whose name matches ignoring case, skipping entries with a
     * null name. It gives null when the list is null, nothing matches, or the argument is null,
     * since equalsIgnoreCase(null) is false. For example, contextForName("object") finds an entry
     * named "Object".
     */
    public FormContextVO contextForName(String name){
        if(formContextList != null){
            for(FormContextVO context:formContextList){
                if(context.name!=null && context.name.equalsIgnoreCase(name)){
                    return context;
                }
            }
        }

        return null;
    }

    @SerializedName("Sections") public ArrayList<FormSectionVO> formSections;

    @SerializedName("NextStatusses") public ArrayList<FormStatusVO> formNextStatussen;

    @SerializedName("Lookups") public ArrayList<FormLookupVO> formLookups;

    /**
     * Not annotated, so it keeps this default unless set in code or restored from the Parcel,
     * where it is the last byte.
     */
    public boolean readOnly = false;

    //Readonly Fields: ObjectDescription
    public String objDescription;

    /**
     * Strings and primitives are assigned directly, while the current status and every list are
     * rebuilt from their elements' copy(). Each null check keeps a null list null in the copy. The
     * two helper methods are only called for non-null lists, because on their own they turn null
     * into an empty list.
     */
    public SavedFormVO copy(){
        SavedFormVO form = new SavedFormVO();

        form.created = created;
        form.rowNum = rowNum;
        form.ident = ident;
        form.readOnly = readOnly;
        form.saved = saved;
        form.token = token;
        form.name = name;
        form.description = description;
        form.email = email;
        form.objDescription = objDescription;
        form.currentStatus = currentStatus != null ? currentStatus.copy() : null;
        form.formId = formId;
        form.formState = formState;
        if(elementFields!=null){
            form.elementFields = new ArrayList<>();
            for(FormElementFieldVO ffvo:elementFields){
                form.elementFields.add(ffvo.copy());
            }
        }
        if(formSections!=null){
            form.formSections = new ArrayList<>();
            for(FormSectionVO fsvo:formSections){
                form.formSections.add(fsvo.copy());
            }
        }
        if(formNextStatussen != null){
            form.formNextStatussen = copyNextStatussen();
        }
        if(formLookups!=null){
            form.formLookups = new ArrayList<>();
            for(FormLookupVO matvo:formLookups){
                form.formLookups.add(matvo.copy());
            }
        }
        if(formContextList != null){
            form.formContextList = copyContextList();
        }

        return  form;
    }

    /**
     * Returns a new list holding each entry's copy() in the same order, or an empty list when
     * formContextList is null, so it never returns null.
     */
    public ArrayList<FormContextVO> copyContextList() {
        ArrayList<FormContextVO> tmpList = new ArrayList<>();

        if(formContextList != null){
            for(FormContextVO conVO : formContextList){
                FormContextVO vo = conVO.copy();
                tmpList.add(vo);
            }
        }

        return tmpList;
    }

    /**
     * Works like copyContextList for the next statuses: a new list of copies, empty when
     * formNextStatussen is null.
     */
    public ArrayList<FormStatusVO> copyNextStatussen() {
        ArrayList<FormStatusVO> tmpList = new ArrayList<>();

        if(formNextStatussen != null){
            for(FormStatusVO conVO : formNextStatussen){
                FormStatusVO vo = conVO.copy();
                tmpList.add(vo);
            }
        }

        return tmpList;
    }

    /**
     * Reads in the order writeToParcel writes, including the long and int in the middle; reading
     * any value in another order or as another type misaligns every later value.
     */
    public SavedFormVO(Parcel in) {
        readOnly = false;
        ident = in.readString();
        formId = in.readString();
        name = in.readString();
        description = in.readString();
        // Every list here and below is created before readList fills it, so all five lists are
        // non-null objects after unparcelling.
        elementFields = new ArrayList<>();
        in.readList(elementFields, FormElementFieldVO.class.getClassLoader());
        // The current status is stored as a single nested Parcelable, not inside a list, and is
        // loaded with FormStatusVO's class loader.
        currentStatus = (FormStatusVO) in.readParcelable(FormStatusVO.class.getClassLoader());
        token = in.readString();
        email = in.readString();
        created = in.readString();
        saved = in.readLong();
        rowNum = in.readInt();
        formContextList = new ArrayList<>();
        in.readList(formContextList, FormContextVO.class.getClassLoader());
        formSections = new ArrayList<>();
        in.readList(formSections, FormSectionVO.class.getClassLoader());
        formNextStatussen = new ArrayList<>();
        in.readList(formNextStatussen, FormStatusVO.class.getClassLoader());
        formLookups = new ArrayList<>();
        in.readList(formLookups, FormLookupVO.class.getClassLoader());
        formState = in.readString();
        objDescription = in.readString();
        readOnly = in.readByte() != 0;
    }

    public static final Creator<SavedFormVO> CREATOR = new Creator<SavedFormVO>() {
        @Override
        public SavedFormVO createFromParcel(Parcel in) {
            return new SavedFormVO(in);
        }

        @Override
        public SavedFormVO[] newArray(int size) {
            return new SavedFormVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Collects the answers of fields whose sID flag is set, in field order, and joins them with ",
     * ". It returns an empty string when elementFields is null or no field qualifies.
     */
    public String getShowInDashboardString() {
        String showInDashboardString = "";

        if(elementFields==null){
            return showInDashboardString;
        }

        ArrayList<String> dashboardStrings = new ArrayList<>();
        for(FormElementFieldVO elementFieldVO:elementFields){
            if(elementFieldVO.sID){
                // Choice fields are matched on type ignoring case, and each selected option's
                // value becomes one entry: a dropdown with "Red" selected adds one, and a checkbox
                // with two ticked options adds two. These fields need a non-null optionFields
                // list, and every sID field needs a non-null type.
                if(elementFieldVO.type.equalsIgnoreCase("checkbox") || elementFieldVO.type.equalsIgnoreCase("radio") || elementFieldVO.type.equalsIgnoreCase("dropdown")){
                    for(int i = 0; i < elementFieldVO.optionFields.size(); i++){
                        FormOptionFieldVO optionFieldVO = elementFieldVO.optionFields.get(i);
                        if(optionFieldVO.selectedFlag){
                            dashboardStrings.add(optionFieldVO.value);
                        }
                    }
                }else{
                    // Other field types add their own value only when it is non-null and not
                    // empty.
                    if(elementFieldVO.value != null && elementFieldVO.value.length() > 0){
                        dashboardStrings.add(elementFieldVO.value);
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < dashboardStrings.size(); i++){
            sb.append(dashboardStrings.get(i));
            // The separator goes only between entries: with "Red" and "Note" the loop appends
            // "Red", ", ", then "Note", giving "Red, Note" with no trailing comma.
            if(i < dashboardStrings.size()-1){
                sb.append(", ");
            }
        }
        showInDashboardString = sb.toString();

        return showInDashboardString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ident);
        dest.writeString(formId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeList(elementFields);
        dest.writeParcelable(currentStatus, flags);
        dest.writeString(token);
        dest.writeString(email);
        dest.writeString(created);
        dest.writeLong(saved);
        dest.writeInt(rowNum);
        dest.writeList(formContextList);
        dest.writeList(formSections);
        dest.writeList(formNextStatussen);
        dest.writeList(formLookups);
        dest.writeString(formState);
        dest.writeString(objDescription);
        // The readOnly flag is written last as 1 or 0, matching the final readByte() != 0 in the
        // Parcel constructor.
        dest.writeByte((byte) (readOnly ? 1 : 0));
    }
}
