package obfuscated;

/**
 * Checks runtime permissions.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static int checkPermission(android.content.Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
