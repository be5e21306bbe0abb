/*
 * Turns a TLS alert number into its alert name for an error message, with a TLS prefix when the
 * crypto flag is set. A number outside the switch is named by the number itself, so every int
 * gives some text.
 */
package PelsaBex;

/**
 * Names the TLS alert that a QUIC CRYPTO_ERROR (0x100 + alert, RFC 9000 section 20.1) carries,
 * as RFC 8446 section 6 names them.
 */
class Http3ErrorCodes
{
    /**
     * Takes the alert value itself: the cases match values from 0 to 120, not the offset error
     * code.
     */
    public static String describe(int alert, boolean crypto) {
        String name;
        switch (alert) {
            case 0: name = "close_notify"; break;
            case 10: name = "unexpected_message"; break;
            case 20: name = "bad_record_mac"; break;
            case 22: name = "record_overflow"; break;
            case 40: name = "handshake_failure"; break;
            case 42: name = "bad_certificate"; break;
            case 43: name = "unsupported_certificate"; break;
            case 44: name = "certificate_revoked"; break;
            case 45: name = "certificate_expired"; break;
            case 46: name = "certificate_unknown"; break;
            case 47: name = "illegal_parameter"; break;
            case 48: name = "unknown_ca"; break;
            case 49: name = "access_denied"; break;
            case 50: name = "decode_error"; break;
            case 51: name = "decrypt_error"; break;
            case 70: name = "protocol_version"; break;
            case 71: name = "insufficient_security"; break;
            case 80: name = "internal_error"; break;
            case 86: name = "inappropriate_fallback"; break;
            case 90: name = "user_canceled"; break;
            case 109: name = "missing_extension"; break;
            case 110: name = "unsupported_extension"; break;
            case 112: name = "unrecognized_name"; break;
            case 113: name = "bad_certificate_status_response"; break;
            case 115: name = "unknown_psk_identity"; break;
            case 116: name = "certificate_required"; break;
            case 120: name = "no_application_protocol"; break;
            // Unknown values still give text, e.g. 7 gives 'alert 7'.
            default: name = "alert " + alert;
        }
        // The prefix is added only when crypto is true: describe(40, true) gives 'TLS
        // handshake_failure', and describe(40, false) gives just 'handshake_failure'.
        return crypto ? "TLS " + name : name;
    }
}
