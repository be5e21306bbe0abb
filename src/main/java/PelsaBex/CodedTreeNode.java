/*
 * A tree node that carries an integer code alongside its user object.
 */
package PelsaBex;

public class CodedTreeNode extends DefaultTreeNode implements TreeNode {
	private int code;

	/**
	 * With only a user object, the code is -99 and the node allows no children.
	 */
	public CodedTreeNode(Object userObject) {
		this(userObject, -99, false);
	}

	public CodedTreeNode(Object userObject, int code, boolean allowsChildren) {
		super(userObject, allowsChildren);
		this.code = code;
	}

	@Override
	public int getCode() {
		return this.code;
	}
}
