package unnamed;

/**
 * Globals shared by the whole application.
 */
public final class AppGlobals {

    /**
     * Installed by the Application in onCreate.
     */
    public static ConfigHolder config;
}
