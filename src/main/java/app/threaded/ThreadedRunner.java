/*
 * Runs each child on its own new thread and makes run return only after every child has reported
 * completion. run resets the finished count, calls the base run, then waits on this object's
 * monitor until the count reaches childCount. Each child thread increments the count and wakes the
 * waiter.
 */
package app.threaded;

import app.runner.BaseRunner;
import app.runner.RunNotifier;
import app.runner.RunWith;
import app.runner.Runner;

public class ThreadedRunner extends BaseRunner
{
	private volatile int finished;

	public ThreadedRunner()
	{
		super();
	}

	public ThreadedRunner(Class<? extends RunWith> kls)
	{
		super(kls);
	}

	public ThreadedRunner(String name)
	{
		super(name);
	}

	public ThreadedRunner(Class<? extends RunWith> klass, String namer)
	{
		super(klass, namer);
	}

	@Override
	public void run(final RunNotifier notifier)
	{
		this.finished = 0;
		super.run(notifier);
		awaitChildren();
	}

	@Override
	public void runChild(final Runner child, final RunNotifier notifier)
	{
		new Thread() {
			@Override
			public void run()
			{
				try {
					child.run(notifier);
				}
				finally {
					// This sits in finally so that a child that throws still counts and the wait
					// can end.
					childFinished();
				}
			}
		}.start();
	}

	synchronized void awaitChildren()
	{
		while (this.finished < childCount()) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				// stop waiting once interrupted, keeping the interrupt status for the caller
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

	synchronized public void childFinished()
	{
		this.finished += 1;
		notifyAll();
	}
}
