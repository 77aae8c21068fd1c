package app.recommend.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutors {
    /** Background pool of the recommend module; its threads do not keep the process alive. */
    public static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "recommend");
        thread.setDaemon(true);
        return thread;
    });
}
