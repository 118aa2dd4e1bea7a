/*
 * Drives the Help commands through the window's command service and checks what they visibly do. A
 * dialog is answered by a timer that onDialog arms before execute opens it: the timer polls for
 * the shell by its title, runs a check on it and presses OK. Feedback mail goes to the folder
 * named by the outbox property, one numbered folder per message. Launching help is observed
 * through a desktop entry that records the path it was given. After each test, cleanUp closes
 * editors, clears the property and deletes both the temporary folder and the install's help
 * folder.
 */
package com.ralvavio.crystalreports.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralvavio.crystalreports.viewer.resources.ResourceHandler.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.commands.ICommandService;
import org.junit.After;
import org.junit.Test;

import com.businessobjects.crystalreports.designer.uibase.eula.EulaService;
import com.businessobjects.crystalreports.designer.uibase.resources.UIBaseResources;
import com.businessobjects.crystalreports.designer.uibase.workbench.WorkbenchHelper;

/**
 * The Help menu: about with the licence agreement, customer support, customer feedback, help.
 */
public class HelpMenuTest
{
	/**
	 * COMMANDS is the prefix for the short command names passed to enabled and execute. OUTBOX is
	 * the system property naming the folder that receives feedback messages.
	 */
	private static final String COMMANDS = "com.businessobjects.crystalreports.commands.", OUTBOX = "com.ralvavio.cr.outbox";

	/**
	 * Every file a test writes goes under dir, which cleanUp deletes recursively; outbox sits
	 * inside it, so messages are removed as well.
	 */
	private final File dir = new File(System.getProperty("java.io.tmpdir"), "help-menu-test"), outbox = new File(dir, "outbox");

	/**
	 * Set inside answerFeedback's dialog callback from the attach box's enabled state, and read
	 * once execute has returned.
	 */
	private boolean attachEnabled;

	/**
	 * Tests create this folder under the install location to enable Help; cleanUp deletes it so
	 * the next test again starts with Help disabled.
	 */
	private final File help = new File(Platform.getInstallLocation().getURL().getPath(), "help");

	@After
	public void cleanUp()
	{
		// Closing without saving keeps the report opened by the attachment test from reaching
		// later tests, which expect no attachment.
		UiTestHelper.window().getActivePage().closeAllEditors(false);
		// feedbackNeedsAMailerAndShowsItsFailure first asserts that feedback is disabled while
		// this property is unset, so it must not carry over.
		System.clearProperty(OUTBOX);
		delete(dir);
		delete(help);
	}

	@Test
	public void aboutShowsNameLegalTextBannerAndLicence() throws Exception
	{
		// A label with an image is recorded as banner rather than by its text; the licence text
		// comes from the first Text widget of the dialog.
		String name = ApplicationWorkbenchWindowAdvisor_Crystal_Reports_Viewer_XI;
		List<String> seen = new ArrayList<String>();
		onDialog("About " + name, shell -> {
			for (Label label : UiTestHelper.all(shell, Label.class))
				seen.add(label.getImage() != null ? "banner" : label.getText());
			seen.add(UiTestHelper.all(shell, Text.class).get(0).getText());
		});
		// onDialog was armed just before, so its timer finds the About shell while this call is
		// still running the dialog.
		execute("about");
		assertTrue(seen.toString(), seen.containsAll(List.of("banner", name, AboutDialog_Copyright_Info_Label, EulaService.getAgreementText())));
	}

	/** Depends on the recording firefox of build/run-tests, which appends each URL to $FIREFOX_RECORD. */
	@Test
	public void supportLinksOpenTheSupportAndStoreSites() throws Exception
	{
		// The recording browser appends each opened URL to this file; read returns empty text
		// until the file exists, so waitFor keeps polling.
		File record = new File(System.getenv("FIREFOX_RECORD"));
		onDialog(CustomerSupportAction_dialog_title, shell -> {
			// Selecting every link fires both the support link and the store link, and the
			// assertion waits for both URLs.
			for (Link link : UiTestHelper.all(shell, Link.class))
				link.notifyListeners(SWT.Selection, new Event());
		});
		execute("support");
		assertTrue(UiTestHelper.waitFor(() -> read(record).contains(CustomerSupportAction_link_url)
				&& read(record).contains(CustomerSupportAction_estore_url)));
	}

	@Test
	public void feedbackMailsTheCategoryWithTheOpenReportAttached() throws Exception
	{
		// A report open in an editor is what makes the feedback dialog enable its attach box.
		File report = write(new File(dir, "fb.rpt"), "title: Feedback\npage:\nText\n");
		assertTrue(WorkbenchHelper.openDocument(report.getPath()));
		System.setProperty(OUTBOX, outbox.getPath());
		answerFeedback(CustomerFeedbackAction_comment_idea);
		execute("feedback");
		assertTrue(attachEnabled);
		// The attachment line follows the subject within the header block of message 1, and the
		// report itself is copied into that message's folder.
		assertEquals(subject("Suggestion") + "\nAttachment: fb.rpt", header(1));
		assertTrue(new File(outbox, "message-1/fb.rpt").isFile());
	}

	@Test
	public void feedbackSubjectPerCategoryAndNoAttachmentWithoutReport() throws Exception
	{
		System.setProperty(OUTBOX, outbox.getPath());
		String[] radios = { CustomerFeedbackAction_comment_rendering, CustomerFeedbackAction_comment_navigation,
				CustomerFeedbackAction_comment_idea, CustomerFeedbackAction_comment_other };
		// subjects[i] pairs with radios[i]; the trailing space in the navigation subject must be
		// matched exactly.
		String[] subjects = { "Report Display/Printing", "Navigation ", "Suggestion", "Other" };
		// Each round sends one more message into the same outbox, so round i is checked against
		// message i + 1.
		for (int i = 0; i < radios.length; i++)
		{
			answerFeedback(radios[i]);
			execute("feedback");
			// No report is open in this test, so the attach box stays disabled for every category.
			assertFalse(attachEnabled);
			assertEquals(subject(subjects[i]), header(i + 1));
		}
	}

	@Test
	public void feedbackNeedsAMailerAndShowsItsFailure() throws Exception
	{
		assertFalse(enabled("feedback"));
		// Pointing the property at a plain file enables the command but makes sending fail, and
		// the failure shows the mailing error dialog.
		System.setProperty(OUTBOX, write(outbox, "a file, not a folder").getPath());
		assertTrue(enabled("feedback"));
		answerFeedback(CustomerFeedbackAction_comment_other);
		// With a null action only the dialog's appearance is recorded in shown; OK is still
		// pressed to close it.
		boolean[] shown = onDialog(UIBaseResources.editor_error_reporting_erorr_mailing_title, null);
		execute("feedback");
		assertTrue(shown[0]);
	}

	@Test
	public void helpLaunchesTheInstalledHelpFileWithTheSystemProgram() throws Exception
	{
		// The test install has no help folder: the program's Help command is disabled.
		assertFalse(enabled("help"));
		// chm is the English help file; record collects each path handed to the registered
		// program.
		File chm = write(new File(help, "en/crviewer.chm"), "help"), record = new File(help, "launched");
		// These two files register a program that appends its file argument to record and make it
		// the default for the help file type, in the data and config homes that the environment
		// names.
		write(new File(System.getenv("XDG_DATA_HOME"), "applications/helprec.desktop"), "[Desktop Entry]\nType=Application\nName=helprec\n"
				+ "Exec=sh -c 'echo \"$1\" >> " + record + "' x %f\nMimeType=application/vnd.ms-htmlhelp;\n");
		write(new File(System.getenv("XDG_CONFIG_HOME"), "mimeapps.list"), "[Default Applications]\napplication/vnd.ms-htmlhelp=helprec.desktop\n");
		// The command's enabled state was read before the file existed; a new handler sees the
		// file just written.
		OpenHelpHandler handler = new OpenHelpHandler();
		assertTrue(handler.isEnabled());
		handler.execute(new ExecutionEvent());
		// The launch runs in another process, so the test waits until record holds exactly the
		// help file's path followed by one newline.
		assertTrue(UiTestHelper.waitFor(() -> read(record).equals(chm.getPath() + "\n")));
	}

	@Test
	public void helpFolderIsTheLocalesThenTheLanguagesThenEnglish() throws Exception
	{
		// The default locale is process-wide, so the old one is restored in finally even when an
		// assertion fails.
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.CANADA_FRENCH);
		try
		{
			// Each folder, once there, is chosen over the previous one: without the file help is off.
			for (String folder : new String[] { "en", "fr", "fr_CA" })
			{
				// With French Canada as locale, each folder is created in turn from least to most
				// specific. A newly created folder without its file switches help off even though
				// a less specific folder has one; for example, fr without crviewer.chm disables
				// help although en has the file.
				new File(help, folder).mkdirs();
				assertFalse(folder, new OpenHelpHandler().isEnabled());
				write(new File(help, folder + "/crviewer.chm"), "help");
				assertTrue(folder, new OpenHelpHandler().isEnabled());
			}
		}
		finally
		{
			Locale.setDefault(old);
		}
	}

	/** The header lines of the n-th message. */
	private String header(int n)
	{
		// Messages are numbered from 1, and the header is the text of message.txt before its first
		// blank line.
		return read(new File(outbox, "message-" + n + "/message.txt")).split("\n\n")[0];
	}

	private static String subject(String category)
	{
		// The expected subject embeds the running bundle's Bundle-Version header, so it follows
		// version changes without edits here.
		return "To: feedback@mail.example\nSubject: Feedback (version " + Activator.getDefault().getBundle().getHeaders().get("Bundle-Version") + "): " + category;
	}

	/** Picks the category, notes whether the attach box is enabled and ticks it if so, composes the mail. */
	private void answerFeedback(String category)
	{
		// The category radio is matched by its label. The assignment inside setSelection records
		// whether the attach box is enabled and ticks it only in that case.
		onDialog(CustomerFeedbackAction_general_feedback, shell -> {
			for (Button button : UiTestHelper.all(shell, Button.class))
				if (button.getText().equals(category))
					button.setSelection(true);
				else if (button.getText().equals(UIBaseResources.editor_error_reporting_attach_report))
					button.setSelection(attachEnabled = button.isEnabled());
		});
	}

	/** Once the dialog with that title is open, runs the action on it and presses OK. */
	private static boolean[] onDialog(String title, Consumer<Shell> action)
	{
		// A one-element array lets the timer's runnable report back after onDialog has already
		// returned.
		boolean[] shown = new boolean[1];
		Display display = Display.getCurrent();
		// Polls every 100 ms for up to 100 retries, about ten seconds, then stops silently,
		// leaving shown[0] false.
		display.timerExec(100, new Runnable()
		{
			int tries;

			public void run()
			{
				Shell shell = UiTestHelper.shell(title);
				if (shell == null && tries++ < 100)
					display.timerExec(100, this);
				else if (shell != null)
					try
					{
						// shown is set before the action runs, so the dialog counts as seen even
						// if the check throws.
						shown[0] = true;
						if (action != null)
							action.accept(shell);
					}
					finally
					{
						// OK is pressed in finally so a failing check does not leave a modal
						// dialog open; when no OK button is pressed, the shell is closed instead.
						if (!UiTestHelper.press(title, IDialogConstants.OK_ID))
							shell.close();
					}
			}
		});
		return shown;
	}

	private static boolean enabled(String command)
	{
		return ((ICommandService) UiTestHelper.window().getService(ICommandService.class)).getCommand(COMMANDS + command).isEnabled();
	}

	private static void execute(String command) throws Exception
	{
		UiTestHelper.execute(COMMANDS + command);
	}

	private static File write(File file, String text) throws Exception
	{
		// Parent folders such as help/en or the outbox's folder may not exist yet.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	private static String read(File file)
	{
		// Any read failure, such as a file not yet written, yields empty text, so waitFor
		// predicates simply keep polling.
		try { return Files.readString(file.toPath()); } catch (Exception e) { return ""; }
	}

	private static void delete(File file)
	{
		// Children are deleted before their folder, since a non-empty folder is not removed;
		// listFiles returns null for plain files and for missing paths.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
