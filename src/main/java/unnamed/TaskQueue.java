/*
 * Starts its own worker thread on construction. The thread removes tasks from the front of the
 * vector until it is empty, then waits on this object until stop sets running to false and
 * notifies it.
 */
package unnamed;

import java.util.Vector;

public final class TaskQueue implements Runnable {
    private volatile boolean running;
    private final Vector tasks = new Vector();

    public TaskQueue() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
        synchronized (this) {
            notify();
        }
    }

    public final void run() {
        while (running) {
            while (tasks.size() > 0) {
                try {
                    tasks.firstElement();
                } catch (Exception ex) {
                }
                tasks.removeElementAt(0);
            }
            synchronized (this) {
                try {
                    // running is checked under the lock that stop's notify also takes, so a stop
                    // that happens before this block is not missed.
                    if (running) wait();
                } catch (InterruptedException ex2) {
                }
            }
        }
    }
}
