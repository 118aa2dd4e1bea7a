package com.ralvavio.crystalreports.viewer.updateservice;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

/**
 * Static front for the update service extension; every method quietly does nothing, or returns
 * false, when no extension is found.
 */
public class UpdateManager
{
	/**
	 * The extension instance.
	 */
	private static IUpdateService implementor = null;
	
	/**
	 * Lazy lookup; only a found instance is cached, so while none exists every call repeats the
	 * extension search.
	 */
	private static IUpdateService getExtensionImplementor()
	{
		if (null == implementor) 
		{
			implementor = ExtensionHelper.getFirstClassExtensionInstance("com.businessobjects.crystalreports.viewer.shell.updateService", IUpdateService.class);
		}
		return implementor;
	}
	
	public static boolean updateServiceExists()
	{
		return getExtensionImplementor() != null;
	}
	
    public static void doUpdate()
    {
        if(UpdateManager.updateServiceExists())
        {
        	IUpdateService service = getExtensionImplementor();
        	service.runUpdateService();
        }
    }
    
    /**
     * Sets the Auto Update setting.
     *
     * @param isEnabled boolean representing whether or not auto update is enabled.
     */
    public static void setAutoUpdateEnabled(boolean isEnabled)
    {
        if(UpdateManager.updateServiceExists())
        {
        	IUpdateService service = getExtensionImplementor();
        	service.setAutoUpdateEnabled(isEnabled);
        }
    }

    /**
     * Returns whether or not auto update is enabled.
     *
     * @return boolean representing whether or not auto update is enabled.
     * If Update Service does not exist it will always return false.
     */
    public static boolean isAutoUpdateEnabled()
    {
        // Short-circuit keeps a missing extension from being dereferenced.
        return (UpdateManager.updateServiceExists() && getExtensionImplementor().isAutoUpdateEnabled());
    }

}
