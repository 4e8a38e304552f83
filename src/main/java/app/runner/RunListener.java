package app.runner;

/**
 * Receives the events a RunNotifier fans out. Every method does nothing by default.
 */
public class RunListener
{
	public void testStarted(Runner r)
	{
	}

	public void testFailure(Runner r, Throwable t)
	{
	}

	public void testAssumptionFailed(Runner r, AssumptionFailure af)
	{
	}

	public void addExpectedTests(Runner r)
	{
	}
}
