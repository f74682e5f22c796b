/*
 * Stand-in for the keep-alive library's task registry: it keeps the registered tasks and runs
 * none of them.
 */
package com.shaldown.keyboard.registry;

import com.shaldown.keyboard.ConfigSyncTask;

import java.util.ArrayList;
import java.util.List;

public final class TaskRegistry {
    static final List<ConfigSyncTask> TASKS = new ArrayList<>();

    private TaskRegistry() {
    }

    public static synchronized void register(ConfigSyncTask task) {
        TASKS.add(task);
    }
}
