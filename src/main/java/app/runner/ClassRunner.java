/*
 * Wraps the JUnit runner that Request.aClass builds for one test class and presents it as this
 * package's Runner. Test counting, running, filtering and sorting all act on that JUnit runner.
 * run hands JUnit a notifier made by the RunnerCache, which turns JUnit events into calls on the
 * caller's notifier that carry cached Runner objects. getDescription returns JUnit's tree with
 * @Ignore nodes dropped, and getChildren maps that pruned tree to runners through the same cache.
 */
package app.runner;

import java.util.List;

public class ClassRunner implements Runner, org.junit.runner.manipulation.Filterable, org.junit.runner.manipulation.Sortable, org.junit.runner.Describable
{
	private final RunnerCache	cache;
	private final Class<?>		testClass;
	private final org.junit.runner.Runner	delegate;

	public ClassRunner(Class<?> kls)
	{
		// Defaults to the shared RunnerCache instance, so every ClassRunner built this way uses
		// one common cache of description-to-runner mappings.
		this(kls, RunnerCache.getInstance());
	}

	public ClassRunner(Class<?> kls, RunnerCache cache)
	{
		this.cache = cache;
		this.testClass = kls;
		// Built once, and filter and sort apply to this same instance, so later counts and runs
		// reflect them.
		this.delegate = org.junit.runner.Request.aClass(kls).getRunner();
	}

	@Override
	public int testCount()
	{
		return delegate.testCount();
	}

	@Override
	public void run(final RunNotifier notifier)
	{
		delegate.run(cache.createListener(notifier, this));
	}

	public List<Runner> getChildren()
	{
		return cache.getChildRunners(getDescription());
	}

	public Class<?> getTestClass()
	{
		return testClass;
	}

	@Override
	public org.junit.runner.Description getDescription()
	{
		return prune(delegate.getDescription());
	}

	/**
	 * Copies the tree without the nodes for which isIgnored holds. Such a node becomes
	 * Description.EMPTY, and a child whose pruned result is empty is not added to its parent.
	 */
	private org.junit.runner.Description prune(org.junit.runner.Description d)
	{
		org.junit.runner.Description desc;
		if (isIgnored(d)) {
			desc = org.junit.runner.Description.EMPTY;
		}
		else {
			desc = d.childlessCopy();
			for (org.junit.runner.Description child : d.getChildren()) {
				org.junit.runner.Description ds = prune(child);
				if (!ds.isEmpty()) {
					desc.addChild(ds);
				}
			}
		}
		return desc;
	}

	private boolean isIgnored(org.junit.runner.Description child)
	{
		// A node counts as ignored whenever getAnnotation(Ignore.class) returns non-null.
		return child.getAnnotation(org.junit.Ignore.class) != null;
	}

	@Override
	public String toString()
	{
		return testClass.getName();
	}

	@Override
	public void filter(org.junit.runner.manipulation.Filter filter) throws org.junit.runner.manipulation.NoTestsRemainException
	{
		filter.apply(delegate);
	}

	@Override
	public void sort(org.junit.runner.manipulation.Sorter sorter)
	{
		sorter.apply(delegate);
	}
}
