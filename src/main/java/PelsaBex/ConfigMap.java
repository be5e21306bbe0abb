package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The context an operation runs in: its input item, the script's settings, the objects the engine
 * hands on ("connection", "query", "PageProvider"), and the output row it fills and emits. An
 * operation can run another one on an item; with a row callback, the rows that one emits go to the
 * callback in this context's output row.
 */
public class ConfigMap
{
    private CallbackParams input;
    private CallbackParams settings;
    private HashMap<String, Object> objects;
    private CallbackParams output = new CallbackParams();
    private List<CallbackParams> rows = new ArrayList<CallbackParams>();
    private ConfigMap parent;
    private RowCallback callback;
    private Object currentTask;

    public ConfigMap(CallbackParams settings, CallbackParams input, HashMap<String, Object> objects) {
        this.settings = settings;
        this.input = input;
        this.objects = objects;
    }

    public CallbackParams getInput() {
        return input;
    }

    // The whole input item.
    public CallbackParams getAll() {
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
        // 0 when the attribute is absent, so a loop up to this count never reads a missing list.
        return input.getValues(name) == null ? 0 : input.getValues(name).size();
    }

    public String getAt(String name, int index) {
        // Call only with an index below getCount(name); an absent attribute throws.
        return input.getValues(name).get(index);
    }

    public CallbackParams getOutput() {
        // Under a callback, writes go to the caller's output row, so a nested operation fills the
        // caller's row.
        return callback != null ? parent.getOutput() : output;
    }

    public void set(String name, String value) {
        getOutput().set(name, value);
    }

    public void emitRow() throws DataException {
        if (callback != null) {
            // The same row object is passed each time and is not reset; values stay until they are
            // replaced.
            callback.onRow(getOutput());
        } else {
            // Each stored row is a separate object, because a new output is made straight after.
            rows.add(output);
            output = new CallbackParams();
        }
    }

    public List<CallbackParams> getRows() {
        return rows;
    }

    // Runs an operation on the item (its input and settings); gives the rows it emits.
    public CallbackParams[] executeRequest(RequestHandler operation, CallbackParams item) throws DataException {
        // The item serves as both the settings and the input; the child's output and rows are its
        // own.
        ConfigMap context = new ConfigMap(item, item, objects);
        operation.execute(context);
        return context.rows.toArray(new CallbackParams[context.rows.size()]);
    }

    // Runs an operation on the item in this context's place: the rows it emits are this context's rows.
    public void run(RequestHandler operation, CallbackParams item) throws DataException {
        // The child's rows are added after any this context already holds.
        rows.addAll(java.util.Arrays.asList(executeRequest(operation, item)));
    }

    // Runs an operation on the item; each row it emits goes to the callback, in this context's output row.
    public void run(RequestHandler operation, CallbackParams item, RowCallback callback) throws DataException {
        // The child shares this context's objects, but has no rows of its own that can be read
        // back.
        ConfigMap context = new ConfigMap(item, item, objects);
        context.parent = this;
        context.callback = callback;
        operation.execute(context);
    }

    public Object getCurrentTask() {
        return currentTask;
    }

    // Makes the task the current one; a wrapped operation that asks for it is run again in this context.
    public void submit(Object task) throws DataException {
        currentTask = task;
        // Other tasks are only recorded; a wrapper runs its operation again only when it asks for
        // a rerun.
        if (task instanceof TaskWrapper && ((TaskWrapper) task).isRerun()) {
            ((TaskWrapper) task).getOperation().execute(this);
        }
    }
}
