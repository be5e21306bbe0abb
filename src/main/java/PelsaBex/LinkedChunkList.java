/*
 * Keeps a doubly linked list in which callers hold Node references, so that a node can be unlinked
 * without searching.
 */
package PelsaBex;

/**
 * A doubly linked list whose nodes the caller holds, so that a node is removed at once.
 */
class LinkedChunkList
{
    static class Node
    {
        Object value;
        Node prev;
        Node next;

        Node(Object value) {
            this.value = value;
        }
    }

    private Node head;
    private Node tail;

    public Node getHead() {
        return head;
    }

    public void add(Object value) {
        Node node = new Node(value);
        node.prev = tail;
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
        }
        tail = node;
    }

    /**
     * Relinks the neighbours, or head and tail at the ends. The node must be in this list, and its
     * own links are left unchanged.
     */
    public void remove(Node node) {
        if (node.prev == null) {
            head = node.next;
        } else {
            node.prev.next = node.next;
        }
        if (node.next == null) {
            tail = node.prev;
        } else {
            node.next.prev = node.prev;
        }
    }
}
