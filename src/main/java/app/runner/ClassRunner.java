package app.runner;

import java.util.List;

/**
 * All counting, running, filtering and sorting go to the delegate built from the test class. Child
 * runners and listener events are resolved through the RunnerCache.
 */
public class ClassRunner implements Runner, org.b.e.a.b_2, org.b.e.a.d_2, org.b.e.b_2
{
	private final RunnerCache	cache;
	private final Class<?>		testClass;
	private final org.b.e.l	delegate;

	public ClassRunner(Class<?> kls)
	{
		this(kls, RunnerCache.getInstance());
	}

	public ClassRunner(Class<?> kls, RunnerCache cache)
	{
		this.cache = cache;
		this.testClass = kls;
		// Built once per instance. Filters and sorters given to this runner act on the same
		// delegate that run() later executes.
		this.delegate = org.b.e.i.b(kls).a();
	}

	@Override
	public int testCount()
	{
		return delegate.h();
	}

	@Override
	public void run(final RunNotifier notifier)
	{
		// The delegate's events reach this notifier through the cache's listener, which maps each
		// of them to a Runner.
		delegate.a(cache.createListener(notifier, this));
	}

	public List<Runner> getChildren()
	{
		return cache.getChildRunners(d());
	}

	public Class<?> getTestClass()
	{
		return testClass;
	}

	@Override
	public org.b.e.c_2 d()
	{
		return prune(delegate.d());
	}

	/**
	 * Copies the tree without the nodes for which isIgnored holds. Such a node becomes
	 * org.b.e.c_2.a, and a child whose pruned result has f() true is not added to its parent.
	 */
	private org.b.e.c_2 prune(org.b.e.c_2 d)
	{
		org.b.e.c_2 desc;
		if (isIgnored(d)) {
			desc = org.b.e.c_2.a;
		}
		else {
			desc = d.g();
			for (org.b.e.c_2 child : d.b()) {
				org.b.e.c_2 ds = prune(child);
				if (!ds.f()) {
					desc.a(ds);
				}
			}
		}
		return desc;
	}

	private boolean isIgnored(org.b.e.c_2 child)
	{
		// A node counts as ignored whenever b(org.b.k.class) returns non-null.
		return child.b(org.b.k.class) != null;
	}

	@Override
	public String toString()
	{
		return testClass.getName();
	}

	@Override
	public void a(org.b.e.a.a_2 filter) throws org.b.e.a.c_2
	{
		filter.a(delegate);
	}

	@Override
	public void a(org.b.e.a.e_2 sorter)
	{
		sorter.a(delegate);
	}
}
