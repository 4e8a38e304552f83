package app.runner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keys are compared by their equals and hashCode, so two equal descriptors share one cached
 * runner.
 */
public class RunnerCache extends HashMap<org.junit.runner.Description, Runner>
{
	private static final long	serialVersionUID	= 1L;

	private static final RunnerCache INSTANCE = new RunnerCache();

	public static RunnerCache getInstance()
	{
		return INSTANCE;
	}

	public Runner getRunner(org.junit.runner.Description d)
	{
	    Runner r;
		// When d.isSuite() holds, a new runner is built on every call and nothing is stored. Otherwise
		// the first call builds and caches the runner, and later calls return that same instance.
		if (d.isSuite()) {
			r = createRunner(d);
		}
		else {
			if (!containsKey(d)) {
				put(d, createRunner(d));
			}
			r = get(d);

		}
		return r;
	}

	/**
	 * Recursive. A node where d.isTest() holds becomes a LeafRunner. Any other node becomes a
	 * BaseRunner whose children come through getRunner, so cached children are shared.
	 */
	Runner createRunner(org.junit.runner.Description d)
	{
	    Runner r;
		if (d.isTest()) {
			r = new LeafRunner(d);
		}
		else {
			BaseRunner br = new BaseRunner(d.getDisplayName());
			for (org.junit.runner.Description child : d.getChildren()) {
				br.add(getRunner(child));
			}
			r = br;
		}
		return r;
	}

	/**
	 * Every callback maps its descriptor back to a runner before forwarding it, so the notifier
	 * only ever sees Runner objects.
	 */
	public org.junit.runner.notification.RunNotifier createListener(final RunNotifier n, final ClassRunner r)
	{
	    org.junit.runner.notification.RunNotifier l = new org.junit.runner.notification.RunNotifier();
		l.addListener(new org.junit.runner.notification.RunListener() {
			@Override
			public void testFailure(org.junit.runner.notification.Failure f) throws Exception
			{
				n.fireTestFailure(getRunner(f.getDescription()), f.getException());
			}

			@Override
			public void testStarted(org.junit.runner.Description d) throws Exception
			{
				n.fireTestStarted(getRunner(d));
			}

			@Override
			public void testFinished(org.junit.runner.Description d) throws Exception
			{
				n.addExpectedTests(getRunner(d));
			}
		});
		
		return l;
	}

	public List<Runner> getChildRunners(org.junit.runner.Description d)
	{
	    List<Runner> l;
		if (d.isTest()) {
			// Arrays.asList gives a fixed-size list, so callers cannot add to the result for a
			// leaf.
			l = Arrays.asList(new Runner[] { getRunner(d) });
		}
		else {
			l = new ArrayList<Runner>();
			for (org.junit.runner.Description child : d.getChildren()) {
				l.add(getRunner(child));
			}
		}
		return l;
	}
}
