/*
 * Fills an about screen with the about text, a website link and the app version. After the layout
 * is inflated, the provider is refreshed and a website URL is appended to the about text: the
 * department's localized URL when a department object is set, or the URL from the string resources
 * otherwise. Links are made clickable, and the version line is built from the package version
 * name, with build info added on debug builds.
 */
package eu.quatelor.x_mobileapp.ui.general.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import app.localization.ProviderInfo;
import app.ui.base.BaseActivity;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class AboutActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isDebugBuild();

        int layout = R.layout.about;

        this.inflateLayoutWithTitleRes(layout, R.string.title_about);

        TextView aboutText = (TextView)this.findViewById(R.id.aboutText);
        // Linkify.ALL makes web addresses, emails, phone numbers and map addresses in the text
        // clickable.
        aboutText.setAutoLinkMask(Linkify.ALL);
        try {
            XmobileApplication.appSettings.refreshProvider();
            // A URL is appended only when hasDepartment() is true; otherwise the about text stays
            // as laid out.
            if(XmobileApplication.appSettings.hasDepartment()) {
                if(XmobileApplication.appSettings.department!=null){
                    ProviderInfo prov = XmobileApplication.appSettings.department;
                    // The localized lookup runs twice, once to test for null and once to append,
                    // so the language in effect must not change between the two calls.
                    if(null!=prov.findLocalizedValue(prov.getCurrentLanguage(), prov.websiteUrls)) {
                        aboutText.append("\n\n"+prov.findLocalizedValue(prov.getCurrentLanguage(), prov.websiteUrls));
                    }
                }
                else{
                    String url = getString(R.string.url_website);
                    if(url!=null && !url.isEmpty()) aboutText.append("\n\n"+url);
                }
            }
        }
        catch(Exception ex){}

        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

        // Stays "unknown" if the version string resource or the package info cannot be found.
        String version = "unknown";
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version resource is a format string that takes the version name as its one
            // argument.
            String text = String.format(getResources().getString(R.string.version), pInfo.versionName);
            if(XmobileApplication.appSettings.isDebugBuild())
            {
                text += " " + XmobileApplication.appSettings.getBuildInfo();
            }
            version = text;
        }
        catch(Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        TextView versionText = (TextView)this.findViewById(R.id.versionText);
        versionText.setText(version);
    }

    @Override
    public boolean allowsBackNavigation(){
        return true;
    }
}
