// Stand-in for the MoPub SDK: local GDPR consent. Consent is kept in SharedPreferences; whether
// GDPR applies is judged from the SIM, network or locale country; nothing is sent anywhere.
package com.mopub.common.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class PersonalInfoManager {

    private static final String PREFS = "mopub_standin_privacy";
    private static final String KEY_CONSENT = "consent_granted";

    /** EU and EEA member states and the United Kingdom (ISO 3166 alpha-2, lower case). */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie",
            "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se",
            "is", "li", "no", "gb"));

    private final Context context;
    private final SharedPreferences prefs;

    public PersonalInfoManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when GDPR does not apply, otherwise only after grantConsent. */
    public boolean canCollectPersonalInformation() {
        Boolean applies = gdprApplies();
        if (applies != null && !applies) {
            return true;
        }
        return prefs.getBoolean(KEY_CONSENT, false);
    }

    public void grantConsent() {
        prefs.edit().putBoolean(KEY_CONSENT, true).apply();
    }

    public void revokeConsent() {
        prefs.edit().putBoolean(KEY_CONSENT, false).apply();
    }

    /** Null when no country is known. */
    public Boolean gdprApplies() {
        String country = findCountry();
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        return GDPR_COUNTRIES.contains(country.toLowerCase(Locale.ROOT));
    }

    private String findCountry() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String sim = telephony.getSimCountryIso();
            if (!TextUtils.isEmpty(sim)) {
                return sim;
            }
            String network = telephony.getNetworkCountryIso();
            if (!TextUtils.isEmpty(network)) {
                return network;
            }
        }
        return Locale.getDefault().getCountry();
    }
}
