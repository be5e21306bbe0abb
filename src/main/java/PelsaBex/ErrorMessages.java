package PelsaBex;

/**
 * The texts of the toolkit's stream error codes.
 */
class ErrorMessages
{
    public static String getMessage(int code) {
        switch (code) {
            case 105: return "No input source is set.";
            case 106: return "No output writer is set.";
            // Codes without a text of their own still get a message naming the code.
            default: return "Error " + code + ".";
        }
    }
}
