package app.runner;

/**
 * Thrown when a test's assumption does not hold; recorded apart from the failures.
 */
public class AssumptionFailure extends RuntimeException
{
	private static final long	serialVersionUID	= 1L;

	public AssumptionFailure(String message)
	{
		super(message);
	}

	public AssumptionFailure(String message, Throwable cause)
	{
		super(message, cause);
	}
}
