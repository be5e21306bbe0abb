/*
 * Two-part text key, primary then secondary, that orders records by primary first and falls back
 * to secondary on a tie, in either direction. Each part lives in its own TextBuffer, which the
 * setters overwrite or extend in place.
 */
package PelsaBex;

public class KeyPair implements Cloneable {

    private TextBuffer primary = new TextBuffer();
    private TextBuffer secondary = new TextBuffer();

    public String getPrimary() {
        return primary.getText();
    }

    public void setPrimary(String primary) {
        this.primary.setText(primary);
    }

    public void setPrimaryWithIndex(String primary, int lastIndex) {
        this.primary.setTextUpTo(primary, lastIndex);
    }

    public void putPrimary(String key, String value) {
        primary.put(key, value);
    }

    public String getSecondary() {
        return secondary.getText();
    }

    public void setSecondary(String secondary) {
        this.secondary.setText(secondary);
    }

    /**
     * Clears first so the secondary holds just the number instead of adding it to older text.
     */
    public void setSecondaryIndex(int i) {
        secondary.clear();
        secondary.appendInt(i);
    }

    public void setSecondaryLong(long l) {
        secondary.setLong(l);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        // Object.clone copies the buffer references, so fresh buffers are created and the text
        // copied; without this, writes to the copy would change the original.
        KeyPair copy = (KeyPair) super.clone();
        copy.primary = new TextBuffer();
        copy.secondary = new TextBuffer();
        copy.setPrimary(getPrimary());
        copy.setSecondary(getSecondary());
        return copy;
    }

    void addSecondary(String field) {
        this.secondary.append(field);
    }

    /**
     * direction true compares ascending, false descending.
     */
    int compareTo(KeyPair rhs, boolean direction) {
        return compareKeys(this.primary.getText(), this.secondary.getText(),
                rhs.primary.getText(), rhs.secondary.getText(), direction);
    }

    /**
     * The secondary parts are compared only when the primaries tie. Example: ("b","1") against
     * ("a","9") is settled by the primaries alone.
     */
    static int compareKeys(String primaryA, String secondaryA,
            String primaryB, String secondaryB, boolean direction) {
        int diff;
        if (direction) {
            diff = TextBuffer.compareAscending(primaryA, primaryB);
        } else {
            diff = TextBuffer.compareDescending(primaryA, primaryB);
        }
        if (diff == 0) {
            if (direction) {
                diff = TextBuffer.compareAscending(secondaryA, secondaryB);
            } else {
                diff = TextBuffer.compareDescending(secondaryA, secondaryB);
            }
        }
        return diff;
    }

}
