/*
 * Stand-in for the keep-alive daemon library's configuration: the daemon is not rebuilt; this
 * only holds the process entries the app gives it.
 */
package cootek.bbase.daemon.mars;

public class DaemonConfigurations {
    final DaemonConfiguration[] entries;

    public DaemonConfigurations(DaemonConfiguration first, DaemonConfiguration second, DaemonConfiguration jobService,
                                Object listener) {
        this.entries = new DaemonConfiguration[]{first, second, jobService};
    }

    public DaemonConfigurations(DaemonConfiguration first, DaemonConfiguration second, Object listener) {
        this.entries = new DaemonConfiguration[]{first, second};
    }

    /** One daemon process entry: its process name and the components that run in it. */
    public static class DaemonConfiguration {
        final String processName;
        final String[] componentNames;

        public DaemonConfiguration(String processName, String serviceClassName, String receiverClassName) {
            this.processName = processName;
            this.componentNames = new String[]{serviceClassName, receiverClassName};
        }

        public DaemonConfiguration(String processName, String jobServiceClassName) {
            this.processName = processName;
            this.componentNames = new String[]{jobServiceClassName};
        }
    }
}
