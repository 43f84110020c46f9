/*
 * Keeps up to ten recent search terms, oldest first, as a JSON string array in default shared
 * preferences; addTerm reads the list through getTerms, edits it and writes the whole list back.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SearchHistory {

    public static void addTerm(Context ctx, String term) {

        List<String> terms = getTerms(ctx);

        Iterator<String> it = terms.iterator();

        String crtTerm;

        // move an existing term to the end of the list
        while (it.hasNext()) {
            crtTerm = it.next();

            if (crtTerm.equals(term)) {
                // Breaking right after the removal keeps the iterator from advancing over the
                // modified list.
                terms.remove(term);
                break;
            }
        }

        terms.add(term);

        // Example: with ten stored terms, a new eleventh one drops index 0, the oldest; re-adding
        // a stored term keeps the count at ten.
        if (terms.size() > MAX_TERMS) {
            terms.remove(0);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        SharedPreferences.Editor editor = prefs.edit();

        String json = new Gson().toJson(terms);

        editor.putString(TERMS_PREF, json);

        editor.commit();
    }

    public static final Integer MAX_TERMS = 10;

    static final String TERMS_PREF = "eu.quatelor.x_mobileapp.searchterms13";

    /**
     * Returns a new mutable list on each call, which is empty when the key was never stored.
     */
    public static ArrayList<String> getTerms(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        ArrayList<String> result;

        if (prefs.contains(TERMS_PREF)) {
            String json = prefs.getString(TERMS_PREF, null);

            String[] terms = new Gson().fromJson(json, String[].class);

            result = new ArrayList<>(Arrays.asList(terms));

        } else {
            result = new ArrayList<>();
        }

        return result;
    }

}
