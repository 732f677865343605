/*
 * Holds one constant, the app's C2D_MESSAGE permission name, inside a nested permission class.
 */
package noob.malik.com.broadcast;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="noob.malik.com.broadcast.permission.C2D_MESSAGE";
    }
}
