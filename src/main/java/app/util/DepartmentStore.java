/*
 * Keeps the chosen department's id in default shared preferences and resolves it against a list
 * parsed from the bundled department.json asset. That list sits in a static field shared by all
 * callers and is loaded on the first lookup, or earlier by calling loadDepartments.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import androidx.preference.PreferenceManager;

import app.localization.ProviderInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class DepartmentStore {

    public static List<ProviderInfo> departments;

    /**
     * Stores only the id, asynchronously through apply, and overwrites any earlier choice.
     */
    public static void saveDepartment(Context ctx, String id) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("eu.quatelor.x_mobileapp.department", id);

        editor.apply();
    }

    /**
     * Returns the first department whose non-null id equals the saved id exactly, case included,
     * or null when nothing is saved or no entry matches.
     */
    public static ProviderInfo getSavedDepartment(Context ctx) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        String id = prefs.getString("eu.quatelor.x_mobileapp.department", null);

        if (id != null) {

            if (departments == null) {
                loadDepartments(ctx);
            }

            Iterator<ProviderInfo> iProviderInfo = departments.iterator();
            ProviderInfo pi;

            while (iProviderInfo.hasNext()) {
                pi = iProviderInfo.next();

                if (pi.id != null && pi.id.equals(id)) {
                    return pi;
                }
            }
        }

        return null;
    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and replaces
     * the static list; an IOException is only printed and leaves the list as it was.
     */
    public static void loadDepartments(Context ctx) {

        Gson gson = new Gson();

        Type departmentListType = new TypeToken<List<ProviderInfo>>(){}.getType();

        AssetManager assets = ctx.getAssets();

        InputStream is = null;
        byte[] buffer;

        try {
            is = ctx.getAssets().open("department.json");

            int size = is.available();
            buffer = new byte[size];

            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");

            departments = gson.fromJson(json, departmentListType);


        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
