/*
 * Builds a linked chain of plan nodes, one per table of the query's first table group, when the
 * handler receives a response; requests produce nothing. buildTree walks the tables in order and
 * creates each node through the factory, giving it the join type from the previous table's join
 * clause. It also records on the query which tables the joins preserve. The first node then
 * receives the row limit, skip count and block size, and is prepared against the query plan, after
 * which getRoot returns it.
 */
package PelsaBex;

import java.util.HashSet;
import java.util.List;

public class JoinPlanBuilder extends AbstractRequestHandler {

	private PlanNode rootNode;
	/**
	 * Block size passed to every chain built here.
	 */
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
		// An aggregate-only select list needs a single output row, so the limit is forced to 1;
		// otherwise it comes from the statement's row limit.
		int rawLimit = SelectListUtils.isAggregateOnly(queryPlan.getQuery().getSelectList()) ? 1 : getRowCount(child);
		int skipCount = getSkipCount(child);
		node.setLimits(rawLimit, skipCount, defaultBlockSize,
				queryPlan.getQuery().getOptions().getMaxRows());
	}

	protected PlanNode buildTree(TreeNode2<ContextConfig> child) throws Exception {
		// Assumes at least one table; an empty list makes get(0) throw.
		List tables = queryPlan.getTables(0);
		TableReference table = (TableReference) tables.get(0);
		JoinClause join = table.getJoin();
		PlanNode firstNode = createNode(child.getContext(), child.getPayload(), table, JoinType.NONE);
		HashSet preservedTables = new HashSet<>();
		boolean containsLjoin = false;
		boolean containsFulljoin = false;
		PlanNode currNode = firstNode;
		// Each table is added while no LEFT or FULL join has been seen; RIGHT and FULL discard
		// what came before. A LEFT B gives {A}, A RIGHT B gives {B}, A FULL B gives an empty set,
		// and joins of any other type keep every table.
		for (int i = 1; i < tables.size(); i++) {
			if (!containsLjoin && !containsFulljoin)
				preservedTables.add(table);
			JoinType joinType = join.getJoinType();
			if (joinType == JoinType.RIGHT)
				preservedTables.clear();
			else if (joinType == JoinType.FULL) {
				containsFulljoin = true;
				preservedTables.clear();
			} else if (joinType == JoinType.LEFT)
				containsLjoin = true;
			TableReference nextTable = (TableReference) tables.get(i);
			PlanNode nextNode = createNode(child.getContext(), child.getPayload(), nextTable, joinType);
			currNode.setNext(nextNode);
			currNode = nextNode;
			join = nextTable.getJoin();
			table = nextTable;
		}

		if (!containsLjoin && !containsFulljoin)
			preservedTables.add(table);
		queryPlan.getQuery().setPreservedTables(preservedTables);
		applyJoinSettings(firstNode, child);
		return firstNode;
	}

	protected int getRowCount(TreeNode2<ContextConfig> child) {
		// Requires the child's context to be a SelectStatement; any other type fails the cast, as
		// it does in getSkipCount.
		return ((SelectStatement) child.getContext()).getRowLimit();
	}

	protected int getSkipCount(TreeNode2<ContextConfig> child) {
		return ((SelectStatement) child.getContext()).getSkipCount();
	}

	private PlanNode createNode(SqlStatement statement, ContextConfig config, TableReference table, JoinType type) throws Exception {
		return nodeFactory.createNode(statement, config, table, type);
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

	/**
	 * These untyped overrides cast the context and delegate to the typed overloads above.
	 */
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
