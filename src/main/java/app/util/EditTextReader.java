package app.util;

import android.widget.EditText;

/**
 * Reads a text field for a form: the text without leading and trailing blanks, "" when empty.
 */
public class EditTextReader {

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
