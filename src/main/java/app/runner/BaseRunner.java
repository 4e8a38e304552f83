package app.runner;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of runners. run() hands each child to runChild, which subclasses override to run
 * children another way (ThreadedRunner runs each on its own thread).
 */
public class BaseRunner implements Runner
{
	private final String		name;
	private final List<Runner>	children	= new ArrayList<Runner>();

	public BaseRunner()
	{
		this((String) null);
	}

	public BaseRunner(Class<? extends RunWith> kls)
	{
		this(kls, kls.getName());
	}

	public BaseRunner(String name)
	{
		this.name = name;
	}

	public BaseRunner(Class<? extends RunWith> kls, String name)
	{
		this(name);
	}

	public void add(Runner r)
	{
		children.add(r);
	}

	public int childCount()
	{
		return children.size();
	}

	@Override
	public int testCount()
	{
		int count = 0;
		for (Runner r : children) {
			count += r.testCount();
		}
		return count;
	}

	@Override
	public void run(RunNotifier notifier)
	{
		for (Runner r : new ArrayList<Runner>(children)) {
			runChild(r, notifier);
		}
	}

	public void runChild(Runner child, RunNotifier notifier)
	{
		child.run(notifier);
	}

	@Override
	public String toString()
	{
		return name;
	}
}
