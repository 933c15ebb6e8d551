package unnamed;

/**
 * The server ids ABTestManager loads from its cache and asks the server for (refreshAll).
 */
public class AbServerIds {
    public static int[] ids = new int[0];

    public static void init(AbConfigure configure) {
        ids = configure.getServerIds();
    }
}
