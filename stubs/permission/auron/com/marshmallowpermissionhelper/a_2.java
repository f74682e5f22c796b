/*
 * Stand-in for the permission helper library's result callback: b() when every permission is
 * granted, a() when one is denied, c() when one is denied for good ("don't ask again").
 */
package permission.auron.com.marshmallowpermissionhelper;

public interface a_2 {
    void a();

    void b();

    void c();
}
