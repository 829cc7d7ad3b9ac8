package com.syvovio.olmusicepg.util;

import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a bunch of generic, asynchronous things in background threads.
 * Callers enqueue and cancel work requests using addWork() and cancel(). When
 * specified work is completed, its loaded() is called back in the worker thread.
 */
public class AsyncLoader<Result>
{

  /**
   * The argument is the number of worker threads. Each thread runs one LoadThread for the loader's
   * lifetime.
   */
  public AsyncLoader(int threadNum)
  {
    mThreadNum = threadNum;
    start();
  }

  public AsyncLoader()
  {
    this(1);
  }

  /**
   * Enqueues work to be done asynchronously.
   * 
   * @param work
   *          the work to be done.
   */
  public void addWork(LoadWork<Result> work)
  {
    // Restarts the workers after stop(), so a stopped loader can take work again.
    if (mExecutor == null)
    {
      start();
    }

    synchronized (mQueue)
    {
      WorkItem<Result> w = new WorkItem<Result>(work);
      mQueue.add(w);
      mQueue.notifyAll(); // wake up a waiting thread, if any
    }
  }

  /**
   * Cancles /work/. After successful cancellation, there will be no callbacks
   * invoked for Work. Returns whether Work was cancelled.
   */
  public boolean cancel(LoadWork<Result> work)
  {
    // Only work still in the queue can be cancelled. An item a worker has already taken still gets
    // load() and loaded(). Matching is by identity.
    synchronized (mQueue)
    {
      boolean ret = false;
      int index = findItem(work);
      if (index >= 0)
      {
        mQueue.remove(index);
        ret = true;
      }
      return ret;
    }
  }

  private int findItem(LoadWork<Result> work)
  {
    for (int i = 0; i < mQueue.size(); i++)
    {
      WorkItem<Result> it = mQueue.get(i);
      if (it.mWork == work)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Clears the pending work in loader queue.
   */
  public void clearQueue()
  {
    synchronized (mQueue)
    {
      mQueue.clear();
    }
  }

  private void start()
  {
    if (mExecutor == null)
    {
      mDone = false;
      mExecutor = Executors.newFixedThreadPool(mThreadNum);
      for (int i = 0; i < mThreadNum; i++)
      {
        mExecutor.execute(new LoadThread());
      }
    }
  }

  public void stop()
  {
    synchronized (mQueue)
    {
      // The flag is set under the lock and followed by notifyAll, so waiting workers wake, see it
      // and exit. A load already in progress finishes first.
      mDone = true;
      mQueue.notifyAll();
    }
    if (mExecutor != null)
    {
      mExecutor.shutdownNow();
      mExecutor = null;
    }
  }

  private class LoadThread implements Runnable
  {
    public void run()
    {
      Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

      while (true)
      {
        WorkItem<Result> item = null;
        synchronized (mQueue)
        {
          if (mDone)
          {
            break;
          }
          if (!mQueue.isEmpty())
          {
            // Work is taken first in, first out.
            item = mQueue.remove(0); // dequeue work
          }
          else
          {
            try
            {
              // An interrupt, such as the one from shutdownNow, only ends the wait. The loop
              // re-checks mDone before taking work.
              mQueue.wait(); // wait until work arrives
            }
            catch (InterruptedException e)
            {
              // no-op
            }
            continue;
          }
        }
        // load() runs outside the lock so other workers can dequeue in the meantime. loaded() is
        // called on this worker thread, not on the caller's.
        if (item != null)
        {
          // load the resource
          Result result = item.mWork.load();
          item.mWork.loaded(result);
        }
      }
    }
  }

  /**
   * Work for asynchronous loading, enqueued with AsyncLoader.addWork().
   * loaded() is called with the result once load() has finished.
   */
  public static interface LoadWork<Result>
  {
    /** Loads the resource in the background thread. */
    public Result load();

    /** Called when the resource is loaded. */
    public void loaded(Result result);
  }

  /** Holds a work request in the queue. */
  private static class WorkItem<Result>
  {
    WorkItem(LoadWork<Result> work)
    {
      mWork = work;
    }

    LoadWork<Result> mWork;
  }

  private ExecutorService mExecutor;
  private int mThreadNum;
  /**
   * Internal worker queue.
   */
  private final ArrayList<WorkItem<Result>> mQueue = new ArrayList<WorkItem<Result>>();
  private boolean mDone;
}
