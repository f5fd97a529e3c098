package app.radio;

import java.util.LinkedList;

/**
 * Task execution queue, where different threads can add tasks, and a single background thread
 * will use the queue to execute tasks one by one.  The thread is going to exit if it sees the
 * empty queue that persists for longer than the idle timeout.  This queue is not intended for a prolonged
 * tasks execution - its purpose is to execute the tasks in a fire and forget fashion.
 */
public class TaskQueue implements JobSink
{
    private static final String TAG = TaskQueue.class.getSimpleName();

    private Object lock = new Object();
    private LinkedList<IconJob> queue;
    private int idleTimeoutSec;
    private int capacity;
    private boolean running = false;

    static String getTag()
    {
        return TAG;
    }

    /**
     *
     * @param idleTimeoutSec after this amount of time of the thread being idle, it will exit
     * @param capacity max number of tasks in the queue
     */
    public TaskQueue(int idleTimeoutSec, int capacity)
    {
        this.idleTimeoutSec = idleTimeoutSec;
        this.capacity = capacity;
        queue = new LinkedList<>();
    }

    @Override
    public boolean offer(IconJob t)
    {
        boolean ok;

        synchronized (lock)
        {
            // Full queue rejects the task and returns false; below capacity, a duplicate (by
            // equals) is accepted without being queued twice.
            if (queue.size() < capacity)
            {
                // a task that is already queued counts as accepted
                ok = true;

                if (!queue.contains(t))
                {
                    queue.add(t);

                    // The running flag is read under the lock, so only one worker is started while
                    // it is true; otherwise the waiting worker is woken.
                    if (!running)
                    {
                        running = true;
                        startThread(new Worker());
                    }
                    else
                    {
                        lock.notifyAll();
                    }
                }
            }
            else
            {
                ok = false;
            }
        }

        return ok;
    }

    private void startThread(Runnable r)
    {
        new Thread(r).start();
    }

    class Worker implements Runnable
    {
        private boolean done = false;

        private Worker()
        {
        }

        @Override
        public void run()
        {
            synchronized (lock)
            {
                // Already set under the lock by offer before the thread was started, so an offer
                // arriving before this line sees running true and starts no second worker.
                running = true;
            }

            while (!done)
            {
                IconJob t;

                synchronized (lock)
                {
                    if (queue.size() == 0)
                    {
                        //
                        // block the current thread before taking the new task
                        //
                        try
                        {
                            // Waits at most the idle timeout; a notify from offer or a spurious
                            // wakeup ends it early, so the size is checked again below. A timeout
                            // of zero waits with no time limit.
                            lock.wait(idleTimeoutSec * 1000);
                        }
                        catch (Exception e)
                        {
                            // nothing
                        }
                    }

                    // Still empty after the wait means idle: the worker clears running under the
                    // same lock, so the next offer starts a new thread.
                    if (queue.size() == 0)
                    {
                        t = null;
                        done = true;
                        running = false;
                    }
                    else
                    {
                        t = queue.removeFirst();
                    }
                }

                // if we have the new task - run it
                if (t != null)
                {
                    Surface s = null;

                    // Rendering runs outside the lock so offers are not blocked by a slow task.
                    try
                    {
                        s = t.loader.load(t.key, t.width, t.height);
                    }
                    catch (Exception nope)
                    {
                        // the callback gets a null result
                    }

                    // The callback is always invoked, with a null surface if rendering threw.
                    t.listener.onJobCompleted(t, s);
                }
            }

            Logger.debug(TAG, "exit");
        }
    }
}
