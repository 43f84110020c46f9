/*
 * Holds provider details that Gson reads from JSON, including per-language lists of terms, privacy
 * and website links. It picks the text that matches the device language. getPrivacyUrl and
 * getTermsUrl pass the lowercased default-locale language and their list to findLocalizedValue,
 * which returns null when nothing matches.
 */
package app.localization;

import com.google.gson.annotations.SerializedName;

import eu.quatelor.x_mobileapp.model.endpoints.Endpoint;

import java.util.List;
import java.util.Locale;

public class ProviderInfo {
	@SerializedName("Id")
	public String id;

	@SerializedName("Name")
	public String name;

	@SerializedName("Url_termsandconditions")
	public List<LocalizedText> termsUrls;

	@SerializedName("Url_privacy")
	public List<LocalizedText> privacyUrls;

    @SerializedName("Url_website")
    public List<LocalizedText> websiteUrls;

	@SerializedName("Endpoint")
	public Endpoint endpoint;

	/**
	 * Scans the list twice, first for an entry whose language equals the given one ignoring case,
	 * then for the "default" entry. In each pass the first hit wins, and null entries or entries
	 * without a language are skipped. localizations must be non-null. Example: for "de", the list
	 * [default→A, de→B] gives B, while [en→C, default→A] gives A.
	 */
	public final String findLocalizedValue(String language, List<LocalizedText> localizations) {
		String localized = null;

		for (int i = 0; i < localizations.size(); i++) {
			LocalizedText lozTxt = localizations.get(i);
			if (lozTxt != null && lozTxt.language != null && lozTxt.language.equalsIgnoreCase(language)) {
				localized = lozTxt.value;
				break;
			}
		}

		// fall back to the entry marked "default"
		if (localized == null) {
			for (int i = 0; i < localizations.size(); i++) {
				LocalizedText lozTxt = localizations.get(i);
				if (lozTxt != null && lozTxt.language != null && lozTxt.language.equalsIgnoreCase("default")) {
					localized = lozTxt.value;
					break;
				}
			}
		}

		return localized;
	}

    public String getPrivacyUrl() {
        return findLocalizedValue(getCurrentLanguage(), privacyUrls);
    }

    public String getTermsUrl() {
        return findLocalizedValue(getCurrentLanguage(), termsUrls);
    }

    public String getCurrentLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }
}
