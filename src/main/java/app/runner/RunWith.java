package app.runner;

/**
 * A runner that describes itself. RunNotifier.runAnnotated asks for the description inside
 * runSafely, so whatever it throws is recorded as a failure.
 */
public interface RunWith extends Runner
{
	org.junit.runner.Description getDescription();
}
