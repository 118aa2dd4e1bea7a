package teststarter;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Started with the framework in the test configuration: starts the viewer's test runner (in the
 * test fragment) on a thread of its own, before the program opens its first dialog.
 */
public class TestStarter implements BundleActivator
{
	public void start(BundleContext context) throws Exception
	{
		Class<?> runner = Platform.getBundle("com.businessobjects.crystalreports.viewer.shell")
				.loadClass("com.ralvavio.crystalreports.viewer.TestRunner");
		Thread thread = new Thread((Runnable) runner.getDeclaredConstructor().newInstance(), "test runner");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop(BundleContext context)
	{
	}
}
