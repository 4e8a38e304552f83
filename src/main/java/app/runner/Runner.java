package app.runner;

/**
 * A unit that can be counted and run against a RunNotifier: a single test, a class or a group.
 */
public interface Runner
{
	int testCount();

	void run(RunNotifier notifier);
}
