/*
 * Maps the string and numeric codes used in REST requests and responses to Java enums. Each
 * string-coded enum keeps its wire value in a name field that matches its @SerializedName, so Gson
 * writes and reads the same text that toString returns. These enums offer a case-insensitive
 * fromString lookup that returns null for null or unknown input, plus a case-sensitive equalsName
 * check. The two numeric enums carry an integer code instead and have no lookup.
 */
package eu.dorrivik.service2;

import com.google.gson.annotations.SerializedName;

public class Contants {


    /**
     * Definition of request actions
     */
    public enum ACTION {
        @SerializedName("create")
        CREATE("create"),
        @SerializedName("update")
        UPDATE("update"),
        @SerializedName("delete")
        DELETE("delete");

        /**
         * This field is separate from Enum.name(), which still returns the constant identifier:
         * for DELETE, name() is "DELETE" while this field and toString() are "delete".
         */
        public final String name;

        /**
         * Does a linear scan over values(). Because matching ignores case, fromString("Update")
         * and fromString("UPDATE") both return UPDATE, while "upd" returns null.
         */
        public static ACTION fromString(String name) {
            if (name != null) {
                for (ACTION type : ACTION.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        /**
         * Runs once per constant when the enum class initializes, so each wire value is fixed; the
         * field is public and final, so callers read it directly.
         */
        ACTION(String s) {
            name = s;
        }

        /**
         * Unlike fromString, this comparison is exact: CREATE.equalsName("create") is true but
         * equalsName("CREATE") is false, and a null argument gives false instead of throwing.
         */
        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        /**
         * Overriding toString makes string concatenation and logging show the wire value, and
         * fromString relies on it for its comparison.
         */
        public String toString() {
            return this.name;
        }
    }

    /**
     * Lookup compares whole codes, so fromString("C") returns CREATE even though "CGA" also starts
     * with C, and fromString("ga") returns ADD_GROUP_TO_OBJECT.
     */
    public enum ACTION_SHORT {
        @SerializedName("C")
        CREATE("C"),
        @SerializedName("U")
        UPDATE("U"),
        @SerializedName("D")
        DELETE("D"),
        @SerializedName("A")
        ADD_TO_OBJECT("A"),
        @SerializedName("GA")
        ADD_GROUP_TO_OBJECT("GA"),
        @SerializedName("CGA")
        CGA("CGA"),
        @SerializedName("S")
        SKIP_INFO("S");

        public final String name;

        public static ACTION_SHORT fromString(String name) {
            if (name != null) {
                for (ACTION_SHORT type : ACTION_SHORT.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        ACTION_SHORT(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * mGuard action used to identify user action
     */
    public enum MGUARD_USER_ACTION {
        @SerializedName("NOO")
        EMERGENCY("NOO"),
        @SerializedName("GAA")
        REQUEST_FOR_CALL("GAA");

        public final String name;

        /**
         * Returns null, not an exception, for codes outside the two listed, so callers must handle
         * a null result.
         */
        public static MGUARD_USER_ACTION fromString(String name) {
            if (name != null) {
                for (MGUARD_USER_ACTION type : MGUARD_USER_ACTION.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        MGUARD_USER_ACTION(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * mGuard action used to identify object action
     */
    public enum MGUARD_OBJECT_ACTION {
        @SerializedName("ACU")
        ACCEPT_ALARM("ACU"),
        @SerializedName("NAL")
        TO_ALARM("NAL"),
        @SerializedName("TPA")
        ONSITE_ALARM("TPA");

        public final String name;

        public static MGUARD_OBJECT_ACTION fromString(String name) {
            if (name != null) {
                for (MGUARD_OBJECT_ACTION type : MGUARD_OBJECT_ACTION.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        MGUARD_OBJECT_ACTION(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * With this enum it is possible to browse between addresses
     */
    public enum ADDRESS_TYPE_NUMBER {
        /**
         * These codes start at 1 and run without gaps, so each code is its ordinal plus one:
         * ESTABLISHMENT has ordinal 0 and code 1.
         */
        ESTABLISHMENT(1),
        POSTAL(2),
        INVOICE(3),
        EMAIL(4);

        /**
         * Despite its name, this field holds the integer code; toString renders it in decimal, so
         * POSTAL prints as "2".
         */
        public final int name;

        ADDRESS_TYPE_NUMBER(int name) {
            this.name = name;
        }

        public String toString() {
            return String.valueOf(name);
        }
    }

    /**
     * With this enum it is possible to browse different phones and return for each referenced property
     */
    public enum PHONE_TYPE_NUMBER {
        /**
         * Codes skip values, so ordinal and code diverge after DEFAULT: SCRIPT has ordinal 5 but
         * code 7, and OLD has ordinal 6 but code 10. Use the name field, not ordinal(), when
         * sending or comparing codes.
         */
        TELEPHONE(1),
        FAX(2),
        MOBILE(3),
        DIGIT(4),
        DEFAULT(5),
        SCRIPT(7),
        OLD(10);

        public final int name;

        PHONE_TYPE_NUMBER(int name) {
            this.name = name;
        }

        public String toString() {
            return String.valueOf(name);
        }
    }

    /**
     * With this enum it is possible to browse types in a list of responses in a result
     */
    public enum PHONE_TYPE {
        /**
         * Wire values are lowercase: fromString("Client") still resolves to CLIENT, whereas
         * CLIENT.equalsName("Client") is false.
         */
        @SerializedName("all")
        ALL("all"),
        @SerializedName("client")
        CLIENT("client"),
        @SerializedName("staff")
        STAFF("staff");

        public final String name;

        public static PHONE_TYPE fromString(String name) {
            if (name != null) {
                for (PHONE_TYPE type : PHONE_TYPE.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        PHONE_TYPE(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Used by some response/result based on type of contact
     */
    public enum CONTACT_TYPE {
        @SerializedName("person")
        PERSON("person"),
        @SerializedName("user")
        USER("user");

        public final String name;

        public static CONTACT_TYPE fromString(String name) {
            if (name != null) {
                for (CONTACT_TYPE type : CONTACT_TYPE.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        CONTACT_TYPE(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Used by some response/result based on type of app
     */
    public enum APP_TYPE {
        /**
         * The text "client" also belongs to PHONE_TYPE.CLIENT, so the same string resolves in
         * either enum and the enum the caller picks decides its meaning.
         */
        @SerializedName("client")
        CLIENT("client"),
        @SerializedName("installer")
        INSTALLER("installer");

        public final String name;

        public static APP_TYPE fromString(String name) {
            if (name != null) {
                for (APP_TYPE type : APP_TYPE.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        APP_TYPE(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Used to establish the direction of a log based on time
     */
    public enum LOG_DIRECTION {
        @SerializedName("forward")
        FORWARD("forward"),
        @SerializedName("backward")
        BACKWARD("backward"),
        @SerializedName("session")
        SESSION("session");

        public final String name;

        /**
         * Returns null for any value other than forward, backward or session in some letter case,
         * including the empty string.
         */
        public static LOG_DIRECTION fromString(String name) {
            if (name != null) {
                for (LOG_DIRECTION type : LOG_DIRECTION.values()) {
                    if (name.equalsIgnoreCase(type.toString())) {
                        return type;
                    }
                }
            }
            return null;
        }

        LOG_DIRECTION(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName != null && name.equals(otherName));
        }

        public String toString() {
            return this.name;
        }
    }
}
