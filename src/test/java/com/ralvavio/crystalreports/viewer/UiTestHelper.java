package com.ralvavio.crystalreports.viewer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * What the tests do as a user would: let the UI run, answer dialogs, find widgets.
 */
public class UiTestHelper
{
	public static IWorkbenchWindow window()
	{
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
	}

	/** Executes the command through the window's handler service, as its menu item does. */
	public static void execute(String commandId) throws Exception
	{
		((IHandlerService) window().getService(IHandlerService.class)).executeCommand(commandId, null);
	}

	/** Calls the workbench's non-public getter. */
	public static Object invoke(Object target, Class<?> type, String getter) throws Exception
	{
		Method method = type.getDeclaredMethod(getter);
		method.setAccessible(true);
		return method.invoke(target);
	}

	/** Processes events for the given time. */
	public static void runEvents(long millis)
	{
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
				try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
	}

	/** Processes events until the condition holds; false after 10 seconds. */
	public static boolean waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				return false;
			runEvents(20);
		}
		return true;
	}

	/** Presses the button with the given JFace id in the open shell with that title. */
	public static boolean press(String shellTitle, int buttonId)
	{
		Shell shell = shell(shellTitle);
		Button button = shell == null ? null : find(shell, Button.class, Integer.valueOf(buttonId));
		if (button == null || !button.isEnabled())
			return false;
		button.notifyListeners(SWT.Selection, new Event());
		return true;
	}

	/** Presses the button once the dialog with that title is open (for modal dialogs). */
	public static void answer(final String shellTitle, final int buttonId)
	{
		final Display display = Display.getCurrent();
		display.timerExec(100, new Runnable()
		{
			public void run()
			{
				if (!press(shellTitle, buttonId))
					display.timerExec(100, this);
			}
		});
	}

	/** Posts a real click at the display point, through the X server. */
	public static void click(Point at)
	{
		for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp })
		{
			Event event = new Event();
			event.type = type;
			event.button = 1;
			event.x = at.x;
			event.y = at.y;
			Display.getCurrent().post(event);
		}
	}

	/** Posts the keys of the text ('\f' = Ctrl+L), with the Shift or Ctrl they need. */
	public static void type(String text)
	{
		for (char c : text.toCharArray())
		{
			int modifier = c == '\f' ? SWT.CTRL : Character.isUpperCase(c) || "~!@#$%^&*()_+{}|:\"<>?".indexOf(c) >= 0 ? SWT.SHIFT : 0;
			char key = c == '\f' ? 'l' : c;
			int code = key == SWT.CR || key == SWT.ESC ? key : 0;
			post(SWT.KeyDown, (char) 0, modifier);
			post(SWT.KeyDown, key, code);
			post(SWT.KeyUp, key, code);
			post(SWT.KeyUp, (char) 0, modifier);
		}
	}

	private static void post(int type, char c, int keyCode)
	{
		Event event = new Event();
		event.type = type;
		event.character = c;
		event.keyCode = keyCode;
		Display.getCurrent().post(event);
	}

	public static Shell shell(String title)
	{
		for (Shell shell : Display.getCurrent().getShells())
			if (!shell.isDisposed() && shell.isVisible() && title.equals(shell.getText()))
				return shell;
		return null;
	}

	/** The first control of that type below the root whose data is the given one (any if null). */
	public static <T extends Control> T find(Control root, Class<T> type, Object data)
	{
		if (type.isInstance(root) && (data == null || data.equals(root.getData())))
			return type.cast(root);
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
			{
				T found = find(child, type, data);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Every control of that type below the root, the root included. */
	public static <T> List<T> all(Control root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(all(child, type));
		return found;
	}
}
