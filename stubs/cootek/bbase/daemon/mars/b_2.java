/*
 * Stand-in for the keep-alive daemon library's configuration: the daemon is not rebuilt; this
 * only holds the process entries the app gives it.
 */
package cootek.bbase.daemon.mars;

public class b_2 {
    final a_2[] entries;

    public b_2(a_2 first, a_2 second, a_2 jobService, Object listener) {
        this.entries = new a_2[]{first, second, jobService};
    }

    public b_2(a_2 first, a_2 second, Object listener) {
        this.entries = new a_2[]{first, second};
    }

    /** One daemon process entry: its process name and the components that run in it. */
    public static class a_2 {
        final String processName;
        final String[] componentNames;

        public a_2(String processName, String serviceClassName, String receiverClassName) {
            this.processName = processName;
            this.componentNames = new String[]{serviceClassName, receiverClassName};
        }

        public a_2(String processName, String jobServiceClassName) {
            this.processName = processName;
            this.componentNames = new String[]{jobServiceClassName};
        }
    }
}
