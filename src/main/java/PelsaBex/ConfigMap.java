package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The context an operation runs in: its input item, the script's settings, the objects the engine
 * hands on ("connection", "query"), and the output row it fills and emits.
 */
public class ConfigMap
{
    private CallbackParams input;
    private CallbackParams settings;
    private HashMap<String, Object> objects;
    private CallbackParams output = new CallbackParams();
    private List<CallbackParams> rows = new ArrayList<CallbackParams>();

    public ConfigMap(CallbackParams settings, CallbackParams input, HashMap<String, Object> objects) {
        this.settings = settings;
        this.input = input;
        this.objects = objects;
    }

    public CallbackParams getInput() {
        return input;
    }

    public CallbackParams getSettings() {
        return settings;
    }

    public Object getObject(String name) {
        return objects.get(name);
    }

    public String get(String name) {
        return input.get(name);
    }

    // How many values the input's attribute of that name has, and the i-th of them.
    public int getCount(String name) {
        return input.getValues(name) == null ? 0 : input.getValues(name).size();
    }

    public String getAt(String name, int index) {
        return input.getValues(name).get(index);
    }

    public CallbackParams getOutput() {
        return output;
    }

    public void set(String name, String value) {
        output.set(name, value);
    }

    public void emitRow() {
        rows.add(output);
        output = new CallbackParams();
    }

    public List<CallbackParams> getRows() {
        return rows;
    }
}
