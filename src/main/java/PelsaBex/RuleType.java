package PelsaBex;

/**
 * The kinds of the optimiser's rules.
 */
public enum RuleType
{
    /**
     * CriteriaInJoin is the only kind of rule.
     */
    CriteriaInJoin
}
