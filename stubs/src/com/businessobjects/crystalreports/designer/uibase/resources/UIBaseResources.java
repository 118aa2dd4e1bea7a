// Stand-in for the designer's UI base texts (NLS bundle UIBaseResources.properties).
package com.businessobjects.crystalreports.designer.uibase.resources;

import org.eclipse.osgi.util.NLS;

/**
 * When the class loads, NLS fills each public static String field from the key of the same name in
 * BUNDLE_NAME.
 */
public final class UIBaseResources extends NLS
{
	private static final String BUNDLE_NAME = "com.businessobjects.crystalreports.designer.uibase.resources.UIBaseResources"; //$NON-NLS-1$

	/** MessageFormat pattern, {0} = application version. */
	public static String SplashHandler_version_label;
	public static String editor_actions_openfile_tooltip;
	public static String editor_error_reporting_message_body;
	public static String editor_action_email_our_apologies;
	public static String editor_action_email_not_supported;
	public static String editor_error_reporting_erorr_mailing_title;
	public static String editor_error_reporting_erorr_mailing_desc;
	public static String editor_error_reporting_erorr_mailing_res;
	public static String editor_error_reporting_attach_report;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, UIBaseResources.class);
	}

	private UIBaseResources()
	{
	}
}
