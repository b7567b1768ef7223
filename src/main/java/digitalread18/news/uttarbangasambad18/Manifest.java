/*
 * Holds the app's C2D message permission name as a constant string for code.
 */
package digitalread18.news.uttarbangasambad18;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="digitalread18.news.uttarbangasambad18.permission.C2D_MESSAGE";
    }
}
