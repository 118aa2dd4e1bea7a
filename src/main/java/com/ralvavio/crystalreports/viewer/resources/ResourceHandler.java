package com.ralvavio.crystalreports.viewer.resources;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class encapsulating the externalizations for this plugin.
 * 
 */
public final class ResourceHandler extends NLS {

	private static final String BUNDLE_NAME = "com.ralvavio.crystalreports.viewer.resources.Resources"; //$NON-NLS-1$

	public static String CloseViewButton_tooltip;

	//
	// Application Window Advisor.
	//

	public static String ApplicationWorkbenchWindowAdvisor_Crystal_Reports_Viewer_XI;
	public static String ApplicationWorkbenchWindowAdvisor_Crystal_Reports_Viewer_XI_Filename;

	//
	// Auto Update Actions
	//

	public static String ToggleAutoUpdateAction_Disable_Auto_Update;
	public static String ToggleAutoUpdateAction_Enable_Auto_Update;

	//
	// Community View
	//

	/** Title for the Community tab (i.e. "Community" */
	public static String Community_community_headlines;

	/**
	 * Shown in the Community View--used to select another RSS feed(i.e.
	 * "More Stories"
	 */
	public static String Community_more_stories;

	/** Shown as an alternate text for the Community browser tooltip */
	public static String Community_story_tooltip;

	/**
	 * Shown in the dropdown next to the button on the Community Section(i.e.
	 * "Tips and Tricks")
	 */
	public static String Community_all_headlines;

	/**
	 * Shown as the button to hide the community section (i.e. "Hide Community
	 * Section")
	 */
	public static String Community_hide_headlines;

	/**
	 * Shown as the button to show the community section (i.e. "Show Community
	 * Section")
	 */
	public static String Community_show_headlines;

	/**
	 * The URL for the Community Panel for the Crystal Report Viewer View.
	 */
	public static String Community_panel_url;

	/**
	 * The default address of the RSS feed shown in the community panel.
	 */
	public static String Community_panel_mini_url;

	//
	// Customer Feedback Action
	//

	public static String CustomerFeedbackAction_tell_us_about_your_experience;

	public static String CustomerFeedbackAction_comment_rendering;

	public static String CustomerFeedbackAction_general_feedback;

	public static String CustomerFeedbackAction_comment_navigation;

	public static String CustomerFeedbackAction_comment_idea;

	public static String CustomerFeedbackAction_comment_other;

	public static String CustomerFeedbackAction_compose_email;

	//
	// General Information Dialog
	//

	public static String AboutDialog_Copyright_Info_Label;

	//
	// OpenReportFromServerAction
	//

	/**
	 * The name of the action that opens a report from the server and also the
	 * menu item that can be used to execute the action.
	 */
	public static String OpenFromServerMenuContributionItem_Open_From_Server;

	/**
	 * The name of the open from server menu contribution item.
	 */
	public static String OpenFromServerMenuContributionItem_Open_From_Server_Name;

	//
	// SaveToServerMenuContributionItem
	//

	/**
	 * The name of the action that saves a report to the server and also the
	 * menu item that can be used to execute the action.
	 */
	public static String SaveToServerMenuContributionItem_Save_To_Server;

	/**
	 * The name of the save to server menu contribution item.
	 */
	public static String SaveToServerMenuContributionItem_Save_To_Server_Name;

	//
	// ConfigureServerConnectionsAction
	//

	/**
	 * The dialog title shown when a dialog is popped up for server connections
	 * configuration.
	 */
	public static String ConfigureServerConnectionsAction_Dialog_Title;

	//
	// Dialogs
	//

	/** The text on the ok button. */
	public static String Dialog_Button_Ok;

	/** The text on the cancel button. */
	public static String Dialog_Button_Cancel;

	//
	// Customer Support Action
	//

	public static String CustomerSupportAction_item1_text;

	public static String CustomerSupportAction_item2_text;

	public static String CustomerSupportAction_item3_text;

	public static String CustomerSupportAction_estore_url;

	public static String CustomerSupportAction_link_url;

	public static String CustomerSupportAction_dialog_title;

	//
	// Splash Handler
	//

	public static String CrystalViewerSplashHandler_copyright_label;

	//
	// Editor Action
	//

	public static String editor_action_export;

	public static String editor_action_export_menuText;

	public static String configure_server_error_message;

	public static String configure_server_error_title;

	private ResourceHandler() {
	}

	/**
	 * Initializes the static class.
	 */
	static {
		NLS.initializeMessages(BUNDLE_NAME, ResourceHandler.class);
	}
}
