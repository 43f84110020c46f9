/*
 * Holds the string constants of the form payload: FieldNames gives the JSON keys of a form, its
 * elements, options, lookups, sections, statuses and context, and FieldValues gives a few literal
 * values. The model classes in this package repeat these strings as literals in their
 * @SerializedName annotations instead of referencing them, so changing a constant here does not
 * change how those classes read or write JSON.
 */
package eu.dorrivik.service2.model.form;

public class FormConstants {
    /**
     * Keys are looked up per JSON object, so the same short string may serve several objects; each
     * constant still names one place.
     */
    public class FieldNames {

        public static final String FORM = "Form";
        public static final String FORM_CONTEXT = "Context";
        /**
         * The context keys match FormContextVO's mapping, where Id, Name, Value and NumValue fill
         * ident, name, value and numValue.
         */
        public static final String FORM_CONTEXT_ID = "Id";
        public static final String FORM_CONTEXT_NAME = "Name";
        public static final String FORM_CONTEXT_NUMBER_VALUE = "NumValue";
        public static final String FORM_CONTEXT_VALUE = "Value";
        public static final String FORM_CURRENT_STATUS = "CurrentStatus";
        /**
         * One- and two-letter keys are those FormElementFieldVO, FormOptionFieldVO and
         * FormListItemVO map, such as L to label and Ro to readonly.
         */
        public static final String FORM_DESCRIPTION = "D";
        public static final String FORM_ELEMENTS = "EL";
        public static final String FORM_ELEMENT_EXTRA_TEXT = "X";
        public static final String FORM_ELEMENT_HELP_TEXT = "H";
        public static final String FORM_ELEMENT_ID = "I";
        public static final String FORM_ELEMENT_LABEL = "L";
        public static final String FORM_ELEMENT_LOOKUP_FIELD_ID = "LookupFieldId";
        public static final String FORM_ELEMENT_LOOKUP_ID = "LookupId";
        public static final String FORM_ELEMENT_MANDATORY = "M";
        public static final String FORM_ELEMENT_OPTION_FIELDS = "OP";
        public static final String FORM_ELEMENT_OPTION_ID = "I";
        /**
         * O and T here repeat the element's order and type keys; FormOptionFieldVO maps them to
         * orderNumber and text.
         */
        public static final String FORM_ELEMENT_OPTION_ORDER_NUMBER = "O";
        public static final String FORM_ELEMENT_OPTION_SELECTED_FLAG = "S";
        public static final String FORM_ELEMENT_OPTION_TEXT = "T";
        public static final String FORM_ELEMENT_ORDER = "O";
        public static final String FORM_ELEMENT_PLACE_HOLDER = "P";
        public static final String FORM_ELEMENT_READONLY = "Ro";
        public static final String FORM_ELEMENT_SID = "SiD";
        public static final String FORM_ELEMENT_TYPE = "T";
        public static final String FORM_ELEMENT_VALUE = "V";
        public static final String FORM_ELEMENT_ZIPLOOKUP_ID = "ZipLookupId";
        public static final String FORM_ID = "I";
        public static final String FORM_INTERNAL_ID = "FI";
        public static final String FORM_LOOKUPS = "Lookups";
        public static final String FORM_LOOKUP_HEADER_COLLUMNS = "HeaderColumns";
        public static final String FORM_LOOKUP_HEADER_LABEL = "Label";
        public static final String FORM_LOOKUP_HEADER_NAME = "Name";
        public static final String FORM_LOOKUP_ID = "Id";
        public static final String FORM_LOOKUP_IS_READONLY = "IsReadOnly";
        public static final String FORM_LOOKUP_LABEL = "Label";
        public static final String FORM_LOOKUP_LOOKUP_ID = "LookupId";
        public static final String FORM_LOOKUP_NAME = "Name";
        public static final String FORM_LOOKUP_NOT_APPLIED_DEFAULT = "NotAppliedDefault";
        public static final String FORM_LOOKUP_NUM_ROWS = "NumRows";
        public static final String FORM_LOOKUP_ROWS = "Rows";
        public static final String FORM_LOOKUP_ROW_ID = "Id";
        public static final String FORM_LOOKUP_ROW_JSON_VALUES = "JsonValues";
        public static final String FORM_LOOKUP_ROW_USAGE_COUNT = "UsagesCount";
        public static final String FORM_LOOKUP_ROW_VALUES = "Values";
        public static final String FORM_NAME = "N";
        public static final String FORM_NEW_TOKEN = "NTK";
        /**
         * The next-status keys are those FormStatusVO maps: Id, Order, Description, Name and Type.
         */
        public static final String FORM_NEXT_STATUSSES = "NextStatusses";
        public static final String FORM_NEXT_STATUS_DESCRIPTION = "Description";
        public static final String FORM_NEXT_STATUS_ID = "Id";
        public static final String FORM_NEXT_STATUS_NAME = "Name";
        public static final String FORM_NEXT_STATUS_ORDER = "Order";
        public static final String FORM_NEXT_STATUS_TYPE = "Type";
        public static final String FORM_READ_ONLY = "ReadOnly";
        public static final String FORM_SAVED_ELEMENT_ID = "FormElementId";
        /**
         * Section keys match FormSectionVO's ElementId, SectionId and ElementOptionId fields.
         */
        public static final String FORM_SECTIONS = "Sections";
        public static final String FORM_SECTION_ELEMENT_ID = "ElementId";
        public static final String FORM_SECTION_ELEMENT_OPTION_ID = "ElementOptionId";
        public static final String FORM_SECTION_SECTION_ID = "SectionId";
        public static final String FORM_STATUS_ID = "StatusId";
        public static final String FORM_TOKEN = "TK";
    }

    /**
     * Literal values rather than keys; none of the classes shown here compare against them.
     */
    public class FieldValues {
        public static final String FORM_STATE_CLOSED = "Closed";
        public static final String FORM_STATE_OPEN = "Open";
        public static final String NOT_OK = "NotOk";
    }
}
