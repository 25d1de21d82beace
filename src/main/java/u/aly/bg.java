package u.aly;

/**
 * A page record read back from storage: the page name and its duration in ms.
 */
public class bg {
    public String a;
    public long b;
}
