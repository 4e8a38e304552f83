package app.runner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Keys are compared by their equals and hashCode, so two equal descriptors share one cached
 * runner.
 */
public class RunnerCache extends HashMap<org.b.e.c_2, Runner>
{
	private static final long	serialVersionUID	= 1L;

	private static final RunnerCache INSTANCE = new RunnerCache();

	public static RunnerCache getInstance()
	{
		return INSTANCE;
	}

	public Runner getRunner(org.b.e.c_2 d)
	{
	    Runner r;
		// When d.c() holds, a new runner is built on every call and nothing is stored. Otherwise
		// the first call builds and caches the runner, and later calls return that same instance.
		if (d.c()) {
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
	 * Recursive. A node where d.d() holds becomes a LeafRunner. Any other node becomes a
	 * BaseRunner whose children come through getRunner, so cached children are shared.
	 */
	Runner createRunner(org.b.e.c_2 d)
	{
	    Runner r;
		if (d.d()) {
			r = new LeafRunner(d);
		}
		else {
			BaseRunner br = new BaseRunner(d.a());
			for (org.b.e.c_2 child : d.b()) {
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
	public org.b.e.b.c_2 createListener(final RunNotifier n, final ClassRunner r)
	{
	    org.b.e.b.c_2 l = new org.b.e.b.c_2();
		l.a(new org.b.e.b.b_2() {
			@Override
			public void a(org.b.e.b.a_2 f) throws Exception
			{
				n.fireTestFailure(getRunner(f.b()), f.c());
			}

			@Override
			public void a(org.b.e.c_2 d) throws Exception
			{
				n.fireTestStarted(getRunner(d));
			}

			@Override
			public void b(org.b.e.c_2 d) throws Exception
			{
				n.addExpectedTests(getRunner(d));
			}
		});
		
		return l;
	}

	public List<Runner> getChildRunners(org.b.e.c_2 d)
	{
	    List<Runner> l;
		if (d.d()) {
			// Arrays.asList gives a fixed-size list, so callers cannot add to the result for a
			// leaf.
			l = Arrays.asList(new Runner[] { getRunner(d) });
		}
		else {
			l = new ArrayList<Runner>();
			for (org.b.e.c_2 child : d.b()) {
				l.add(getRunner(child));
			}
		}
		return l;
	}
}
