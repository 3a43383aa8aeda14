/*
 * Provides a shared cached thread pool, a main-looper executor, and per-owner TaskGroups that
 * record what they submit or post so it can all be cancelled together. Groups live in a
 * WeakHashMap keyed by owner. HandlerExecutor turns each task into a numbered message on the main
 * looper, and completes its termination future once shut down and drained. ResultFuture exposes
 * FutureTask.set so that future can be completed without running anything.
 */
package app.runtime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    /**
     * Threads are created on demand and reused while idle; submitToCached and
     * getCachedExecutorService share this pool.
     */
    private ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private HandlerExecutor mainExecutor = new HandlerExecutor();
    /**
     * Weak keys: a group disappears once its owner is otherwise unreachable, without cancelling
     * its work. WeakHashMap is not thread-safe, so it is only touched from synchronized methods.
     */
    private Map<Object, TaskGroup> taskGroups = new WeakHashMap<>();

    public static ThreadManager getInstance() {
        return getSingleton();
    }

    private ThreadManager() {
    }

    private static ThreadManager getSingleton() {
        return Holder.getInstance();
    }

    public static ExecutorService getMainExecutorService() {
        return getSingleton().mainExecutor;
    }

    /**
     * Owners that are equal share one group, which is created on the first request.
     */
    public static synchronized TaskGroup getTaskGroup(Object obj) {
        return getSingleton().findOrCreateTaskGroup(obj);
    }

    private synchronized TaskGroup findOrCreateTaskGroup(Object obj) {
        TaskGroup taskGroup = this.taskGroups.get(obj);
        if (taskGroup == null) {
            taskGroup = new TaskGroup();
            this.taskGroups.put(obj, taskGroup);
        }
        return taskGroup;
    }

    public static ExecutorService getCachedExecutorService() {
        ThreadManager singleton = getSingleton();
        return singleton.cachedExecutor;
    }

    /**
     * True only after getTaskGroup was called for this owner and while the owner is still
     * reachable.
     */
    public static synchronized boolean hasTaskGroup(Object obj) {
        return getSingleton().taskGroups.containsKey(obj);
    }

    /**
     * False on threads without a looper, where myLooper() returns null.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Neither call cancels queued work: both executors run what they already accepted and reject
     * new tasks.
     */
    public static void shutdownAll() {
        getCachedExecutorService().shutdown();
        getMainExecutorService().shutdown();
    }

    // Tracks the futures and main-thread callbacks of one owner so they can be cancelled together.
    public static class TaskGroup {
        private List<Future<?>> futures = Collections.synchronizedList(new ArrayList<Future<?>>());
        private List<Runnable> pendingRunnables = Collections.synchronizedList(new ArrayList<Runnable>());

        /**
         * Callbacks are removed by the wrapper instances track() posted; futures are cancelled
         * with interruption. A cancelled submitToMain future keeps its queued message, but a
         * cancelled FutureTask does nothing when run.
         */
        public synchronized void cancelAll() {
            if (!this.pendingRunnables.isEmpty()) {
                for (Runnable runnable : this.pendingRunnables) {
                    getInstance().mainExecutor.handler.removeCallbacks(runnable);
                }
                this.pendingRunnables.clear();
            }
            for (Future<?> future : this.futures) {
                if (!future.isDone() || !future.isCancelled()) {
                    future.cancel(true);
                }
            }
            this.futures.clear();
        }

        /**
         * On the main thread the runnable runs at once, while this group's lock is held, and is
         * never tracked; elsewhere a tracked wrapper is posted.
         */
        public synchronized void runOnMain(Runnable runnable) {
            if (isMainThread()) {
                runnable.run();
                return;
            }
            getInstance().mainExecutor.handler.post(track(runnable));
        }

        /**
         * The wrapper, not the caller's runnable, is posted and stored, so removeCallbacks in
         * cancelAll can match it; it removes itself before running, so once started it can no
         * longer be cancelled.
         */
        private Runnable track(final Runnable runnable) {
            Runnable tracked = new Runnable() {
                @Override
                public void run() {
                    synchronized (TaskGroup.this) {
                        pendingRunnables.remove(this);
                    }
                    runnable.run();
                }
            };
            this.pendingRunnables.add(tracked);
            return tracked;
        }

        /**
         * Always posts, even on the main thread, so unlike runOnMain the runnable can be cancelled
         * until the delay ends.
         */
        public synchronized void postDelayedOnMain(long delayMillis, Runnable runnable) {
            getInstance().mainExecutor.handler.postDelayed(track(runnable), delayMillis);
        }

        /**
         * Futures stay in the list after they complete, until cancelAll clears it.
         */
        public synchronized Future<?> submitToCached(Runnable runnable) {
            Future<?> future;
            future = getCachedExecutorService().submit(runnable);
            this.futures.add(future);
            return future;
        }

        private TaskGroup() {
        }

        /**
         * submit wraps the runnable in a FutureTask and passes it to HandlerExecutor.execute,
         * which throws RejectedExecutionException once shutdown was called.
         */
        public synchronized Future<?> submitToMain(Runnable runnable) {
            Future<?> future;
            future = getMainExecutorService().submit(runnable);
            this.futures.add(future);
            return future;
        }
    }

    // Runs submitted tasks on the main looper; message 1 runs a task, message 2 quits the looper.
    public static class HandlerExecutor extends AbstractExecutorService implements Handler.Callback {
        private static final int MSG_EXECUTE = 1;
        private static final int MSG_SHUTDOWN = 2;
        /**
         * Bound to the main looper, so tasks run on the main thread and quitLooper never quits it.
         */
        private Handler handler = new Handler(Looper.getMainLooper(), this);
        /**
         * Maps task id to runnable; a message carries only the id, so clearing this map leaves
         * queued messages with nothing to run.
         */
        private final ConcurrentHashMap<Integer, Runnable> pendingTasks = new ConcurrentHashMap();
        private final AtomicInteger nextTaskId = new AtomicInteger();
        /**
         * Completed by quitLooper; awaitTermination and isTerminated read it.
         */
        private final ResultFuture terminationFuture = new ResultFuture();
        private volatile boolean shuttingDown = false;

        private HandlerExecutor() {
        }

        private void quitLooper() {
            // Looper.quit is skipped for the main looper, which may not be quit; termination is
            // recorded either way.
            if (this.handler.getLooper() != Looper.getMainLooper()) {
                this.handler.getLooper().quit();
            }
            this.terminationFuture.set(null);
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            try {
                // Blocks until quitLooper sets the future; a timeout returns false instead of
                // throwing.
                this.terminationFuture.get(timeout, unit);
                return true;
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            } catch (TimeoutException e) {
                return false;
            }
        }

        @Override
        public void execute(Runnable command) {
            if (this.shuttingDown) {
                throw new RejectedExecutionException();
            }
            // Example: the first task gets id 0 and is sent as what=1, arg1=0; handleMessage later
            // removes id 0 and runs it.
            int taskId = this.nextTaskId.getAndIncrement();
            this.pendingTasks.put(Integer.valueOf(taskId), command);
            this.handler.sendMessage(this.handler.obtainMessage(1, taskId, 0));
        }

        @Override
        public boolean handleMessage(Message message) {
            Runnable runnable;
            int what = message.what;
            // Returning true for every message keeps the Handler from passing it on; unknown codes
            // are ignored.
            if (what != 1) {
                if (what != 2) {
                    return true;
                }
                quitLooper();
                return true;
            }
            int taskId = message.arg1;
            // A missing id means shutdownNow already drained the task, so the message runs
            // nothing.
            if ((runnable = this.pendingTasks.remove(Integer.valueOf(taskId))) != null) {
                runnable.run();
            }
            // After shutdown, the task that empties the map also completes termination: with ids 3
            // and 4 queued, running 3 leaves 4 pending, and running 4 sets the future.
            if (this.shuttingDown && this.pendingTasks.isEmpty()) {
                quitLooper();
            }
            return true;
        }

        @Override
        public boolean isShutdown() {
            return this.shuttingDown;
        }

        @Override
        public boolean isTerminated() {
            return this.terminationFuture.isDone();
        }

        @Override
        public void shutdown() {
            // Only stops new submissions; queued tasks still run, and termination completes when
            // the last of them has run.
            this.shuttingDown = true;
        }

        @Override
        public List<Runnable> shutdownNow() {
            this.shuttingDown = true;
            // The returned list holds the tasks that had not started; clearing the map leaves
            // their messages with nothing to run.
            List<Runnable> remaining = Collections.unmodifiableList(new ArrayList(this.pendingTasks.values()));
            this.pendingTasks.clear();
            // Interrupts the looper thread to break into a running task, unless it is the main
            // thread, then sends message 2 to quit the looper.
            if (this.handler.getLooper() != Looper.getMainLooper()) {
                this.handler.getLooper().getThread().interrupt();
            }
            this.handler.sendEmptyMessage(2);
            return remaining;
        }

    }

    public static class Holder {
        private static ThreadManager instance;

        static {
            // Created once in Holder's static initializer, on first access, under the JVM's
            // class-initialization lock.
            instance = new ThreadManager();
        }

        public static ThreadManager getInstance() {
            return instance;
        }

        private Holder() {
        }
    }

    /**
     * FutureTask.set is protected; this public override lets HandlerExecutor complete the
     * termination future directly, and the null-returning callable is never run here.
     */
    public static class ResultFuture extends FutureTask<Object> {
        private ResultFuture() {
            super(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return null;
                }
            });
        }

        @Override
        public void set(Object obj) {
            super.set(obj);
        }
    }
}
