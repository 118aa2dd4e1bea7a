// Stand-in for the platform's visibility property tester. Declared in plugin.xml as property
// tester with namespace com.businessobjects.crystalreports.rcputilities and property "visible";
// args = fully qualified HasVisibility class name[, id of the bundle that loads it (default: the
// viewer)]; the test is true when isVisible() equals the expected value (default true).
package com.businessobjects.crystalreports.rcputilities.actions;

import com.businessobjects.crystalreports.rcputilities.errorhandler.ErrorService;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class VisibilityPropertyTester extends PropertyTester
{
    public interface HasVisibility
    {
        boolean isVisible();
    }

    private static final String DEFAULT_BUNDLE = "com.businessobjects.crystalreports.viewer.shell"; //$NON-NLS-1$

    private final Map<String, HasVisibility> visibilities = new HashMap<String, HasVisibility>();

    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        if (args.length == 0)
            return false;
        String className = String.valueOf(args[0]);
        HasVisibility visibility = visibilities.get(className);
        if (visibility == null)
        {
            String bundleId = args.length > 1 ? String.valueOf(args[1]) : DEFAULT_BUNDLE;
            try
            {
                Class<?> type = Platform.getBundle(bundleId).loadClass(className);
                visibility = (HasVisibility) type.getDeclaredConstructor().newInstance();
            }
            catch (Exception e)
            {
                ErrorService.log(e);
                return false;
            }
            visibilities.put(className, visibility);
        }
        return visibility.isVisible() == !Boolean.FALSE.equals(expectedValue);
    }
}
