package app.radio;

import java.util.LinkedList;
import java.util.List;

/**
 * A class that runs a process and allows to stop it.
 * This one behaves like a thread and accepts a single instance of a 'task'
 * of whatever size. Additional requests will be ignored.
 */
public abstract class StoppableWorker
{
    static final String TAG = StoppableWorker.class.getSimpleName();

    // Worker states
    public static final int STATE_IDLE = 1;
    public static final int STATE_STARTING = 2;
    public static final int STATE_RUNNING = 3;
    public static final int STATE_STOPPING = 4;

    // Event listener
    public interface Listener {
        void onIdle();

        void onStarting();

        void onStreamError(String message, int code);

        void onRunning();

        void onStopping();
    }

    // Current state of the worker
    private volatile int state = STATE_IDLE;

    // set by stop() to end the execution
    private volatile boolean stopRequested = false;
    private boolean paused = false;

    protected List<Listener> listeners = new LinkedList<>();

    // current thread object
    private Thread thread;
    // worker name
    protected String name;

    private String message;
    private long startTime = 0;
    private boolean completed = false;

    private String result;
    protected String error;

    protected Object data = null;
    protected Object lock = new Object();

    public StoppableWorker(String name){
        this.name = name;
    }


    /**
     * Ensures that the task gets worked upon.
     * No action will be performed if the state is not appropriate.
     */
    public String start() {
        // The state is checked without the lock, so two quick calls may both create threads;
        // execute() rejects the second.
        if (getState() != STATE_IDLE){
            return "State must be stopped";
        }
        thread = new Thread(){
            public void run() {
                execute();
            }
        };
        thread.start();
        return null;
    }

    /**
     * Requests the worker to stop processing. Waiting is up to the caller
     */
    public String stop(){
        if (getState() == STATE_IDLE){
            return "Already stopped";
        }
        // Only a flag plus interrupt; process() implementations must poll isStopRequested() and
        // handle interruption to actually end.
        stopRequested = true;
        onStopping();
        Thread thread = this.thread;
        if (thread != null){
            thread.interrupt();
        }
        return null;
    }

    public int getState()
    {
        return state;
    }

    public boolean isStopRequested()
    {
        return stopRequested;
    }

    /**
     * Override to load data into the worker
     * @return null on success or error on failure
     */
    protected String load(){

        return null;
    }

    /**
     * Override to do the main work; called only when load() returned null and no stop was
     * requested.
     */
    protected String process(){
        return null;
    }

    /**
     * Override to perform additional actions when a stop is requested
     */
    protected void onStopping(){

    }

    protected void onCleanup(){

    }

    protected void onFinished(){

    }

    /**
     * Called to perform the processing
     */
    public String execute(){
        // Runs on the calling thread when called directly; start() calls it on a new thread.
        // Returns the error from load() or process(), or null.
        String result = null;
        // Reset and the move to STARTING happen under the lock so two concurrent calls cannot both
        // pass the IDLE check.
        synchronized (lock) {
            if (getState() != STATE_IDLE){
                return "State must be stopped";
            }
            stopRequested = false;
            paused = false;
            message = null;
            thread = Thread.currentThread();
            startTime = 0;
            message = null;
            this.result = null;
            error = null;
            completed = false;
            setState(STATE_STARTING);
        }
        try {
            result = load();
            // A stop requested during load() skips process() entirely, so the state goes STARTING
            // straight back to IDLE.
            if (result == null && !isStopRequested()){
                setState(STATE_RUNNING);
                result = process();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            result = String.valueOf(ex);
        }

        try {
            onCleanup();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // completed and IDLE are set before onFinished() so an override can call start() again
        // and pass its IDLE check.
        try {
            synchronized (lock) {
                this.completed = true;
                setState(StoppableWorker.STATE_IDLE);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            onFinished();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // Cleared last; a start() made from onFinished() has already replaced thread, and this
        // clears the new reference.
        thread = null;
        return result;
    }

    protected void log(String msg) {
        Logger2.error(TAG, "" + msg);
    }

    protected void setState(int state) {
        Logger2.debug(TAG, name + " state: " + this.state + " => " + state);

        // Listeners run while the lock is held, so a listener that blocks also blocks execute()
        // and other setState() callers.
        synchronized (lock) {
            this.state = state;
            lock.notifyAll();

            // STATE_STOPPING is never set by this class, so onStopping() on listeners fires only
            // if a subclass sets it.
            for (StoppableWorker.Listener listener : listeners) {
                switch (state) {
                    case StoppableWorker.STATE_STARTING:
                        listener.onStarting();
                        break;

                    case StoppableWorker.STATE_RUNNING:
                        listener.onRunning();
                        break;

                    case StoppableWorker.STATE_STOPPING:
                        listener.onStopping();
                        break;

                    case StoppableWorker.STATE_IDLE:
                        listener.onIdle();
                        break;
                }
            }
        }
    }
}
