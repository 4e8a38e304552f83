package app.runner;

/**
 * A piece of work run by RunNotifier.runSafely.
 */
public abstract class Statement
{
	public abstract void evaluate() throws Throwable;
}
