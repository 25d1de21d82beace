package u.aly;

/**
 * A finished page: its name and how long it was shown, in ms.
 */
public class ab {
    public String a;
    public long b;

    public ab(String name, long duration) {
        a = name;
        b = duration;
    }
}
