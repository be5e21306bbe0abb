package PelsaBex;

import java.util.HashSet;
import java.util.List;

public class JoinPlanBuilder extends AbstractRequestHandler {

	private PlanNode rootNode;
	private static int defaultBlockSize = 10;
	private QueryPlan queryPlan;
	private PlanNodeFactory nodeFactory;

	public PlanNode getRoot() {
		return rootNode;
	}

	JoinPlanBuilder(ContextConfig context, PlanNodeFactory factory, QueryPlan plan) {
		super(context);
		nodeFactory = factory;
		queryPlan = plan;
	}

	private PlanNode buildRoot(TreeNode2<ContextConfig> treeNode) throws Exception {
		try {
			rootNode = buildTree(treeNode);
			rootNode.prepare(queryPlan, 0, null);
		} catch (Exception e) {
			throw e;
		}

		return rootNode;
	}

	private void applyJoinSettings(PlanNode node, TreeNode2<ContextConfig> child) throws Exception {
		int rawLimit = SelectListUtils.isAggregateOnly(queryPlan.getQuery().getSelectList()) ? 1 : getRowCount(child);
		int skipCount = getSkipCount(child);
		node.setLimits(rawLimit, skipCount, defaultBlockSize,
				queryPlan.getQuery().getOptions().getMaxRows());
	}

	protected PlanNode buildTree(TreeNode2<ContextConfig> child) throws Exception {
		List list = queryPlan.getTables(0);
		TableReference table = (TableReference) list.get(0);
		JoinClause join = table.getJoin();
		PlanNode firstNode = createNode(child.getContext(), child.getPayload(), table, JoinType.NONE);
		HashSet set = new HashSet<>();
		boolean containsLjoin = false;
		boolean containsFulljoin = false;
		PlanNode currNode = firstNode;
		for (int i = 1; i < list.size(); i++) {
			if (!containsLjoin && !containsFulljoin)
				set.add(table);
			JoinType joinType = join.getJoinType();
			if (joinType == JoinType.RIGHT)
				set.clear();
			else if (joinType == JoinType.FULL) {
				containsFulljoin = true;
				set.clear();
			} else if (joinType == JoinType.LEFT)
				containsLjoin = true;
			TableReference nextTable = (TableReference) list.get(i);
			PlanNode nextNode = createNode(child.getContext(), child.getPayload(), nextTable, joinType);
			currNode.setNext(nextNode);
			currNode = nextNode;
			join = nextTable.getJoin();
			table = nextTable;
		}

		if (!containsLjoin && !containsFulljoin)
			set.add(table);
		queryPlan.getQuery().setPreservedTables(set);
		applyJoinSettings(firstNode, child);
		return firstNode;
	}

	protected int getRowCount(TreeNode2<ContextConfig> child) {
		return ((SelectStatement) child.getContext()).getRowLimit();
	}

	protected int getSkipCount(TreeNode2<ContextConfig> child) {
		return ((SelectStatement) child.getContext()).getSkipCount();
	}

	private PlanNode createNode(SqlStatement context, ContextConfig config, TableReference table, JoinType type) throws Exception {
		return nodeFactory.createNode(context, config, table, type);
	}

	protected PlanNode handleResponse(TreeNode2<ContextConfig> child, ContextConfig context)
			throws Exception {
		return buildRoot(child);
	}

	protected PlanNode handleRequest(RequestNode<ContextConfig> req, ContextConfig context)
			throws Exception {
		return null;
	}

	protected void initialize(ContextConfig context) {
	}

	@Override
	protected void initialize(Object context) {
		initialize((ContextConfig) context);
	}

	@Override
	protected Object handleResponse(TreeNode2 child, Object context) throws Exception {
		return handleResponse(child, (ContextConfig) context);
	}

	@Override
	protected Object handleRequest(RequestNode req, Object context) throws Exception {
		return handleRequest(req, (ContextConfig) context);
	}
}
