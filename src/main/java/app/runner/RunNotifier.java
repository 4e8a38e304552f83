/*
 * Records test failures and assumption failures in separate lists and forwards each event to the
 * registered listeners. Every fire method loops over a snapshot of the listener list, and this
 * object's lock guards the lists and counters. runSafely evaluates a Statement and sends whatever
 * it throws into the matching failure path. runAnnotated chains the expected-count, description
 * and start events for one runner.
 */
package app.runner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class RunNotifier
{

	/**
     * Internal list of failures.
     */
    protected List<Failure> failures = new ArrayList<Failure>();

    /**
     * Internal list of assumption failures.
     */
    protected List<Failure> assumptionFailures = new ArrayList<Failure>();

    /**
     * Internal list of listeners.
     */
    protected List<RunListener> listeners = new ArrayList<RunListener>();

    /**
     * Number of expected tests.
     */
    protected int testCount = 0;

    /**
     * Internal cancelation indicator.
     */
    private boolean stopped = false;

	public synchronized void fireTestFailure(Runner r, Throwable t)
	{
		failures.add(new Failure(r, t));

        for (RunListener rl : copyListeners()) {
            rl.testFailure(r, t);
        }
	}
	
	public synchronized void fireTestAssumptionFailed(Runner ar, AssumptionFailure af) {
        assumptionFailures.add(new Failure(ar, af));

        for (RunListener rl : copyListeners()) {
            rl.testAssumptionFailed(ar, af);
        }
    }
	
	public synchronized void addListener(RunListener rl) {
        listeners.add(rl);
    }
	
	public synchronized void removeListener(RunListener rl) {
        listeners.remove(rl);
    }
	
	/**
	 * The copy is made under the lock, so a listener added or removed during iteration, even from
	 * another thread, does not disturb the loop in progress.
	 */
	private synchronized List<RunListener> copyListeners() {
        List<RunListener> l = new ArrayList<RunListener>();
        l.addAll(listeners);
        return l;
    }
	
	/**
	 * Unlike the failure methods this one is not synchronized, so listeners here run without
	 * holding the notifier's lock.
	 */
	public void fireTestStarted(Runner r) {
        for (RunListener rl : copyListeners()) {
            rl.testStarted(r);
        }
    }
    
    public synchronized int getFailureCount() {
        return failures.size();
    }
    
    public synchronized Enumeration<Failure> getFailures() {
        // Enumerates the live failure list rather than a copy.
        return Collections.enumeration(failures);
    }

    /**
     * Adds the runner's test count to the expected total and notifies all
     * the listeners.
     * @param runner
     */
    public void addExpectedTests(Runner runner)
    {
        // The count is read before the lock is taken, so computing it does not hold up other
        // synchronized calls.
        int testcount = runner.testCount();
        synchronized (this) {
            testCount += testcount;
        }

        for (RunListener rl : copyListeners()) {
            rl.addExpectedTests(runner);
        }
    }
    
    public synchronized int getAssumptionFailureCount() {
        return assumptionFailures.size();
    }
    
    public synchronized Enumeration<Failure> getAssumptionFailures() {
        return Collections.enumeration(assumptionFailures);
    }

    /**
     * getDescription is evaluated inside runSafely, so anything it throws is recorded as a failure
     * or assumption failure of rw, and testStarted still fires afterward.
     */
    protected void runAnnotated(final RunWith rw)
    {
        addExpectedTests(rw);
        runSafely(rw, new Statement() {
            @Override
            public void evaluate() throws Throwable
            {
                rw.getDescription();
            }
        });
        fireTestStarted(rw);
    }

    public synchronized int getTestCount() {
        return this.testCount;
    }

    /**
     * Catch order matters: AssumptionFailure and ThreadDeath are matched first, so only the
     * remaining throwables reach fireTestFailure.
     */
    public void runSafely(Runner r, Statement sb)
    {
        try
        {
            sb.evaluate();
        }

        catch (AssumptionFailure e)
        {
            fireTestAssumptionFailed(r, e);
        }

        /*
           * ThreadDeath is rethrown so that it is not handled by
           * "catch (Throwable e)" below.
           */
        catch (ThreadDeath e)
        {
            throw e;
        }

        catch (Throwable e)
        {
            fireTestFailure(r, e);
        }
    }

    public synchronized boolean isStopped()
    {
        return stopped;
    }

    public synchronized void stop()
    {
        stopped = true;
    }

    public synchronized boolean hasNoFailures()
    {
        // True only when both lists are empty; the nested synchronized getters re-enter the lock
        // this thread already holds.
        return getAssumptionFailureCount() == 0 && getFailureCount() == 0;
    }

}
