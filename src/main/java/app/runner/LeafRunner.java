package app.runner;

/**
 * One test of a JUnit description tree. It counts as one test; running it only reports that it
 * started, because the class runner that owns the description does the real work.
 */
public class LeafRunner implements Runner
{
	private final org.junit.runner.Description	description;

	public LeafRunner(org.junit.runner.Description description)
	{
		this.description = description;
	}

	public org.junit.runner.Description getDescription()
	{
		return description;
	}

	@Override
	public int testCount()
	{
		return 1;
	}

	@Override
	public void run(RunNotifier notifier)
	{
		notifier.fireTestStarted(this);
	}

	@Override
	public String toString()
	{
		return description.getDisplayName();
	}
}
