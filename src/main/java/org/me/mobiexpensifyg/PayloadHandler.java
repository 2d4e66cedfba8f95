package org.me.mobiexpensifyg;

/**
 * Prepares the "payload" extra of a push for parsing as a JSON object: a push without one gets an
 * empty object.
 */
public class PayloadHandler {

    public String processPayload(String rawPayload) {
        if (rawPayload == null || rawPayload.trim().isEmpty()) {
            return "{}";
        }
        return rawPayload;
    }
}
