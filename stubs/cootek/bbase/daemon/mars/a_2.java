/*
 * Stand-in for the keep-alive daemon library's client: the daemon is not rebuilt, so starting it
 * with the base context does nothing beyond keeping its configuration.
 */
package cootek.bbase.daemon.mars;

import android.content.Context;

public class a_2 {
    final b_2 configuration;

    public a_2(b_2 configuration) {
        this.configuration = configuration;
    }

    public void a(Context base) {
    }
}
