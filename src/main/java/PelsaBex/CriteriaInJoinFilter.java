package PelsaBex;

import java.util.List;

/**
 * The optimiser rule that gives each table of a join its own share of the WHERE.
 */
final class CriteriaInJoinFilter extends QueryRule
{
	public CriteriaInJoinFilter(QueryContext ctx, List<Exception> errors)
	{
		super(RuleType.CriteriaInJoin, ctx, errors);
	}

	@Override
	protected void apply(QueryNode el)
	{
		ProjectionPuller puller = new ProjectionPuller(null, errors);
		// A node that is not a SelectNode throws ClassCastException here. The context is passed to
		// pull, not to the puller's constructor.
		puller.pull((SelectNode) el, context);
	}
	
	@Override
	protected boolean accepts(QueryNode el)
	{
		return isApplicable(el);
	}
}
