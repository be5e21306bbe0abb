/*
 * Generic tree node that carries a payload and an SQL statement context and keeps an ordered child
 * list. Visiting and writing are both post-order, with children handled before their parent.
 * writeAll first writes this node's statement value at its absolute depth, then emits descendants
 * through writeNode, then finishes the writer.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode2<P> extends AbstractTreeElement<P> {

	private List<TreeElement<P>> children = new ArrayList<TreeElement<P>>();

	private SqlStatement context;

	private P payload;

	protected TreeNode2(P payload, SqlStatement context, TreeElement<P> parent) {
		super(parent);
		this.context = context;
		this.payload = payload;
	}

	P getPayload() {
		return payload;
	}

	public List<TreeElement<P>> getChildren() {
		return this.children;
	}

	public SqlStatement getContext() {
		return context;
	}

	/**
	 * Depth is the number of ancestors: a root gives 0 and its grandchild 2.
	 */
	protected int countDepth() {
		int depth = 0;

		TreeElement<P> p = this.getParent();
		while (p != null) {
			p = p.getParent();
			depth++;
		}

		return depth;
	}

	/**
	 * Any exception from clearList, which subclasses may override, is caught and ignored.
	 */
	protected void clearChildren() {
		try {
			clearList(children);
		} catch (Exception e) {

		}
	}

	protected void clearList(List<TreeElement<P>> list) {
		list.clear();
	}

	@Override
	protected <R> void visitChildren(TreeVisitor<R, P> visitor) throws Exception {

		for (TreeElement<P> child : getChildren()) {
			child.accept(visitor);
		}

		visitor.visit(this, getPayload());
	}

	public void writeAll(TreeWriter writer) throws Exception {
		writeValues(writer);
		// Starts at 0, so the depths passed to writeNode are relative to this node, unlike
		// countDepth.
		writeDepth(0, writer);
		writer.finish(true);
	}

	public void writeValues(TreeWriter writer) throws Exception {
		ArrayList<NodeValue> values = collectValues(writer, getContext());
		writer.writeLevel(countDepth(), values);
	}

	private void writeDepth(int depth, TreeWriter writer) throws Exception {
		for (TreeElement<P> p : getChildren()) {
			// Only TreeNode2 children are written; other TreeElement kinds are skipped along with
			// their subtrees.
			if (p instanceof TreeNode2) {
				((TreeNode2) p).writeDepth(depth + 1, writer);
			}
		}
		writeNode(depth, writer);
	}

	protected abstract void writeNode(int depth, TreeWriter writer) throws Exception;

	/**
	 * Holds at most one value, the context's own value, which is left out when null.
	 */
	protected ArrayList<NodeValue> collectValues(TreeWriter writer,
			SqlStatement context) throws Exception {
		ArrayList<NodeValue> values = new ArrayList<NodeValue>();

		NodeValue value = buildRootValue();
		if (value != null) {
			values.add(value);
		}

		return values;
	}

	private NodeValue buildRootValue() {
		return resolveValue(getContext());
	}

	protected NodeValue resolveValue(SqlStatement context) {
		return context.getValue();
	}

}
