package PelsaBex;

/**
 * An element of a tree whose nodes carry a payload of type P.
 */
public interface TreeElement<P>
{
    TreeElement<P> getParent();

    <R> void accept(TreeVisitor<R, P> visitor) throws Exception;
}
