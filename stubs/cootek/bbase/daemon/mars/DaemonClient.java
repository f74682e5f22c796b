/*
 * Stand-in for the keep-alive daemon library's client: the daemon is not rebuilt, so starting it
 * with the base context does nothing beyond keeping its configuration.
 */
package cootek.bbase.daemon.mars;

import android.content.Context;

public class DaemonClient {
    final DaemonConfigurations configuration;

    public DaemonClient(DaemonConfigurations configuration) {
        this.configuration = configuration;
    }

    public void onAttachBaseContext(Context base) {
    }
}
