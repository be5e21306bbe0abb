package PelsaBex;

/**
 * A scope of names, known by its path.
 */
public class NameNode
{
    private String path;

    public NameNode(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
