/*
 * Collects Callables and runs them as one batch, returning their results in the order they were
 * added. A launcher is single use: launch sets a latch, and after that both add and launch throw.
 * With exactly one task and syncIfOnlyOneTask set (the default), that task runs on the calling
 * thread and the executor is not used. Otherwise invokeAll runs every task, and all failures are
 * gathered into one MultiException.
 */
package flow.frame.async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 任务启动器
 *
 * @param <T>
 */
public class TaskLauncher<T> {
    public static final String TAG = "TaskLauncher";

    private final List<Callable<T>> tasks;
    /**
     * Set by the first launch; volatile so a later add or launch on another thread sees it and
     * throws.
     */
    private volatile boolean latched;
    private volatile boolean syncIfOnlyOneTask = true;

    public TaskLauncher() {
        tasks = new LinkedList<>();
    }

    public TaskLauncher(int size) {
        // Presizes an ArrayList for callers who know the count; the default constructor uses a
        // LinkedList.
        tasks = new ArrayList<>(size);
    }

    public TaskLauncher add(Callable<T> task) {
        if (latched) {
            throw new IllegalStateException();
        }
        tasks.add(task);
        return this;
    }

    /**
     * 启动任务
     *
     * @param executorService
     * @return
     * @throws Exception
     */
    public List<T> launch(ExecutorService executorService) throws Exception {

        //单次使用检测
        if (latched) {
            throw new IllegalStateException("A task launcher could only be launched once");
        }
        latched = true;

        List<T> result;
        // With no tasks an immutable empty list is returned and executorService is never touched.
        if (tasks.isEmpty()) {
            result = Collections.emptyList();
        } else if (syncIfOnlyOneTask && tasks.size() == 1) {//只有一个任务时同步执行
            // The exception from a single synchronous task propagates as is, not wrapped in
            // MultiException.
            result = Collections.singletonList(tasks.get(0).call());
        } else {
            result = new ArrayList<>();

            MultiException exceptions = null;

            // invokeAll blocks until every task has finished, so each future.get below returns
            // without waiting.
            List<Future<T>> futures = executorService.invokeAll(tasks);
            for (Future<T> future : futures) {
                try {
                    // A failed task adds its cause to exceptions and adds nothing to result. With
                    // three tasks where the second fails, result holds two values, but the
                    // MultiException thrown below discards them.
                    result.add(future.get());
                } catch (ExecutionException e) {
                    if (exceptions == null) {
                        exceptions = new MultiException();
                    }
                    exceptions.add(e.getCause());
                }

            }
            if (exceptions != null) {
                throw exceptions;
            }
        }

        return result;
    }

    /**
     * set if the launcher runs the task synchronously when only one task is provided; {@code flag} will change the
     * behavior of launcher when there is only a single task.
     *
     * @param flag
     * @return
     */
    public TaskLauncher<T> setSyncIfOnlyOneTask(boolean flag) {
        syncIfOnlyOneTask = flag;
        return this;
    }


    public int size() {
        return tasks.size();
    }
}
