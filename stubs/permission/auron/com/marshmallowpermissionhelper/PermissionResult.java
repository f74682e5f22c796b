/*
 * Stand-in for the permission helper library's result callback: permissionGranted() when every
 * permission is granted, permissionDenied() when one is denied, permissionForeverDenied() when one
 * is denied for good ("don't ask again").
 */
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionDenied();

    void permissionGranted();

    void permissionForeverDenied();
}
