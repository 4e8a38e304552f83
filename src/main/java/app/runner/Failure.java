/*
 * Pairs a runner with the throwable it raised, so a failure can be reported together with its
 * source; both values are kept as given.
 */
package app.runner;

/**
 * A failed runner and what it threw.
 */
public class Failure
{
	private final Runner	runner;
	private final Throwable	exception;

	public Failure(Runner runner, Throwable exception)
	{
		this.runner = runner;
		this.exception = exception;
	}

	public Runner getRunner()
	{
		return runner;
	}

	public Throwable getException()
	{
		return exception;
	}

	@Override
	public String toString()
	{
		return runner + ": " + exception;
	}
}
