package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of messages, such as the errors found while decoding.
 */
class MessageList
{
    private List<String> messages = new ArrayList<String>();

    public void add(String message) {
        messages.add(message);
    }

    public int count() {
        return messages.size();
    }

    /**
     * index runs from 0 to count() - 1; any other index throws.
     */
    public String get(int index) {
        return messages.get(index);
    }
}
