// Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient (Google Play services): it
// records each user-consent request; Play services' SMS_RETRIEVED broadcast is sent by whoever
// plays Play services (a test or the start program).
package com.google.android.gms.auth.api.phone;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmsRetrieverClient {
    // The sender number of each request, null for any sender.
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Returns no Task and only records, unlike Play services.
     */
    public void startSmsUserConsent(String senderPhoneNumber) {
        requests.add(senderPhoneNumber);
    }
}
