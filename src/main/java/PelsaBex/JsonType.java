package PelsaBex;

/**
 * The kinds of value a JsonBuilder puts: text, a number, a boolean, or JSON text (an object, an array,
 * or any raw JSON) that is put as the value it stands for.
 */
public class JsonType
{
    public static final int STRING = 0;
    public static final int NUMBER = 1;
    public static final int BOOLEAN = 2;
    public static final int OBJECT = 3;
    public static final int ARRAY = 4;
    /**
     * put parses RAW like OBJECT and ARRAY; unparsed text comes only from putRaw with raw JSON on.
     */
    public static final int RAW = 5;
}
