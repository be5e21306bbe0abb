/*
 * A tree node for path lookups. Children form a doubly linked sibling list with first and last
 * pointers and a count, and each node holds a name and a text buffer. selectByPath and
 * selectByToken consume one path step per call and recurse into the chosen node until the tokens
 * run out. Steps are matched by name, where empty or * matches any name, and by a [n] or
 * [last()-k] predicate; the node found records the requested position. appendChild adds a child at
 * the end of the list and sets its parent.
 */
package PelsaBex;

import java.util.StringTokenizer;
import java.util.Vector;

public class XPathNode
        extends NodeBase {
    private String name;
    private XPathNode parent;
    private XPathNode nextSibling, previousSibling;
    private XPathNode firstChild, lastChild;
    private int childCount = 0;
    StringBuffer content;
    /**
     * Set by a selection to the index it was reached by.
     */
    private int position;
    private int order;
    /**
     * Parent link, level and order are left unset by the no-argument constructor, which leaves
     * level at 0 and the parent null.
     */
    int level, index, originalLevel;

    public XPathNode() {
        super();
        name = "";
        content = new StringBuffer();
        position = 0;
        order = 0;
    }

    public XPathNode(XPathNode parent, int level) {
        this(parent, "", level);
    }

    public XPathNode(XPathNode parent, String name, int level) {
        super();
        this.name = name;
        this.parent = parent;
        this.level = level;
        this.originalLevel = level;
        content = new StringBuffer();
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public XPathNode getParent() {
        return parent;
    }

    public int getChildCount() {
        return childCount;
    }

    /**
     * Returns detached copies that carry only name, level and text, with no parent or children, so
     * changing them leaves this tree untouched.
     */
    public Vector getChildren() {
        Vector v = new Vector(childCount);
        XPathNode child = firstChild;
        while (child != null) {
            XPathNode copy = new XPathNode(null, child.name, child.level);
            copy.setText(child.getText());
            v.add(copy);
            child = child.nextSibling;
        }
        return v;
    }

    /**
     * With current true, the step is matched against this node's own name rather than its
     * children's. Numeric indexes are 1-based, or 0-based when xpathOnDataset adds one, and are
     * range-checked against childCount, which counts every child whatever its name. For example,
     * with children a, item, b, item, the step item[2] counts down on each item and stops at the
     * fourth child, recording position 2. A step with ] missing after [ returns null.
     */
    public XPathNode selectByPath(StringTokenizer st, boolean current, boolean xpathOnDataset) {
        XPathNode xn = null;
        String currentPath = st.nextToken();

        if (currentPath.equals("."))
            xn = this;
        else if (currentPath.equals("..")) {
            xn = parent;
        } else {
            int p1 = 0, p2 = 0;
            String strLit = "";
            if ((p1 = currentPath.indexOf('[')) > -1) {
                p2 = currentPath.indexOf(']', p1);
                if (p2 < 0) return null;

                strLit = currentPath.substring(p1 + 1, p2).trim();
                currentPath = currentPath.substring(0, p1).trim();
            }

            if (strLit.length() > 0 && firstChild != null) {
                if (isNumeric(strLit)) {
                    int n = parseIndex(strLit);
                    if (xpathOnDataset) n++;
                    if ((n < 1) || (n > childCount)) return null;

                    // In current mode only index 1 is allowed, and xn stays null here; the name
                    // check below decides whether this node matches.
                    if (!current) {
                        xn = firstChild;
                        while (xn != null) {
                            if (xn.matchesName(currentPath))
                                n--;
                            if (n == 0)
                                break;
                            xn = xn.nextSibling;
                        }
                        if (xn != null) xn.position = parseIndex(strLit);
                    } else if (n != 1) return null;
                } else {
                    // Any other non-numeric literal is rejected.
                    if (!strLit.startsWith("last()")) return null;

                    int offset = 0;
                    // With no minus sign the offset is 0, giving the last matching child.
                    if ((p1 = strLit.indexOf('-')) > -1) {
                        String offsetLit = strLit.substring(p1 + 1).trim();
                        if (!isNumeric(offsetLit)) return null;
                        offset = parseIndex(offsetLit);
                    }
                    xn = lastChild;
                    // The recorded position is childCount minus the offset, counted over all
                    // children; for example, item[last()-1] over a, item, b, item walks back past
                    // the fourth child to the second and records position 3.
                    int position = xn.parent.childCount - offset;
                    while (xn != null) {
                        if (xn.matchesName(currentPath)) {
                            if (offset == 0)
                                break;
                            offset--;
                        }
                        xn = xn.previousSibling;
                    }
                    if (xn != null) xn.position = position;
                }
            } else {
                if (!current) {
                    xn = firstChild;
                    while (xn != null) {
                        if (xn.matchesName(currentPath))
                            break;
                        xn = xn.nextSibling;
                    }
                }
            }

        }

        // A current-mode step that names this node selects it even when the branches above found
        // nothing.
        if (current && matchesName(currentPath))
            xn = this;
        if (st.hasMoreTokens() && xn != null)
            return xn.selectByPath(st, false/*current*/, xpathOnDataset);

        return xn;
    }

    /**
     * Works like selectByPath, but "@" and "$" select this node and ".." returns null instead of
     * moving to the parent. Indexes are 0-based and must be below childCount. For example, item[1]
     * over a, item, b, item reaches n below 0 at the fourth child and records position 1.
     */
    public XPathNode selectByToken(XPathTokens xt) {
        XPathNode xn = null;
        String currentPath = xt.nextToken();

        if (currentPath.equals("@") || currentPath.equals("$"))
            xn = this;
        else if (currentPath.equals("..")) {
            return null;
        } else {
            int p1 = 0, p2 = 0;
            String strLit = "";
            if ((p1 = currentPath.indexOf("[")) > -1) {
                p2 = currentPath.indexOf("]", p1);
                if (p2 < 0) return null;

                strLit = currentPath.substring(p1 + 1, p2).trim();
                currentPath = currentPath.substring(0, p1).trim();
            }

            if (strLit.length() > 0 && firstChild != null) {
                if (isNumeric(strLit)) {
                    int n = parseIndex(strLit);

                    if ((n < 0) || (n >= childCount)) return null;
                    xn = firstChild;
                    while (xn != null) {
                        if (xn.matchesName(currentPath))
                            n--;
                        if (n < 0)
                            break;
                        xn = xn.nextSibling;
                    }
                    if (xn != null) xn.position = parseIndex(strLit);
                } else {
                    if (!strLit.startsWith("last()")) return null;

                    int offset = 0;
                    if ((p1 = strLit.indexOf("-")) > -1) {
                        String offsetLit = strLit.substring(p1 + 1).trim();
                        if (!isNumeric(offsetLit)) return null;
                        offset = parseIndex(offsetLit);
                    }
                    xn = lastChild;
                    int position = xn.parent.childCount - offset;
                    while (xn != null) {
                        if (xn.matchesName(currentPath)) {
                            if (offset == 0)
                                break;
                            offset--;
                        }
                        xn = xn.previousSibling;
                    }
                    if (xn != null) xn.position = position;
                }
            } else {
                xn = firstChild;
                while (xn != null) {
                    if (xn.matchesName(currentPath))
                        break;
                    xn = xn.nextSibling;
                }
            }
        }

        if (xt.hasMoreTokens() && xn != null)
            return xn.selectByToken(xt);
        return xn;
    }

    public boolean matchesName(String name) {
        // An empty name or * matches any node; other names are compared ignoring case.
        return (name.length() == 0 || name.equals("*")) || this.name.equalsIgnoreCase(name);
    }

    /**
     * An empty string counts as numeric, so a step ending in last()- gets an offset of 0.
     */
    private static boolean isNumeric(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Look through string for nondigit characters
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Only called on digit strings that passed isNumeric; a long enough digit string wraps around
     * int.
     */
    private static int parseIndex(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n *= 10;
            n += s.charAt(i) - '0';
        }
        return n;
    }

    public void appendChild(XPathNode n) {
        n.parent = this;
        insertAfter(lastChild, n);
    }

    /**
     * childCount is raised before the links change, so it already includes the new child when
     * either branch returns.
     */
    private void insertAfter(XPathNode previousNode, XPathNode newChild) {
        childCount++;
        // An empty list makes the new child both first and last.
        if (firstChild == null || lastChild == null) {
            addLastChild(newChild);
            return;
        }
        // A null previous node places the child at the front of a non-empty list, because
        // addLastChild prepends when firstChild is set.
        if (previousNode == null) {
            addLastChild(newChild);
            return;
        }
        // The new child is spliced in after previousNode, and it becomes lastChild only when
        // nothing followed it.
        XPathNode tmp = previousNode.nextSibling;
        previousNode.nextSibling = newChild;
        newChild.previousSibling = previousNode;
        newChild.nextSibling = tmp;

        if (tmp == null)
            lastChild = newChild;
    }

    /**
     * Sets both ends for an empty list, and otherwise links the node in front of firstChild.
     */
    private void addLastChild(XPathNode n) {
        if (firstChild == null) {
            lastChild = n;
            firstChild = n;
            n.nextSibling = null;
            n.previousSibling = null;
        } else {
            n.nextSibling = firstChild;
            firstChild.previousSibling = n;
            firstChild = n;
        }
    }

    public String getText() {
        return content.toString();
    }

    public void setText(String value) {
        // The buffer is emptied first, so the value replaces the old text; StringBuffer.append
        // turns a null value into the text "null".
        content.setLength(0);
        content.append(value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the text buffer is replaced here, so editing the clone's text leaves the source's
        // text unchanged; the link fields are whatever super.clone returns.
        XPathNode copy = (XPathNode) super.clone();
        copy.content = new StringBuffer(content);
        return copy;
    }
}
