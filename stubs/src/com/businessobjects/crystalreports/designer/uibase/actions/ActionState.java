// Stand-in for the designer's action state: tracks the active part of each registered window and
// hands it (partChanged) and the active report's document (setDocument) to the registered items.
package com.businessobjects.crystalreports.designer.uibase.actions;

import com.businessobjects.crystalreports.designer.sdk.ICrystalReportsEditor;
import com.businessobjects.crystalreports.designer.uibase.ReportDocumentChangeListener;
import com.businessobjects.crystalreports.designer.uibase.editor.CrystalReportsEditor;
import com.businessobjects.crystalreports.rcputilities.actions.PartSpecificAction;
import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Listeners are items or actions that implement PartSpecificAction and/or
 * ReportDocumentChangeListener; registered with a window they hear that window only, registered
 * with null they hear every registered window. A listener registered while a report editor is
 * active is told of it at once. Every instance shares one state, so the instance the action bar
 * advisor creates and getInstance() see the same windows and listeners.
 */
public class ActionState
{
	private static ActionState instance;

	private static final Map<IWorkbenchWindow, WindowTracker> windows = new HashMap<IWorkbenchWindow, WindowTracker>();

	/** listener -> its window (null = all windows), in registration order */
	private static final Map<Object, IWorkbenchWindow> listeners = new LinkedHashMap<Object, IWorkbenchWindow>();

	public ActionState()
	{
		instance = this;
	}

	/** The instance constructed last (one is made when none was). */
	public static ActionState getInstance()
	{
		if (instance == null)
		{
			new ActionState();
		}
		return instance;
	}

	public void registerWorkbenchWindow(IWorkbenchWindow window)
	{
		if (!windows.containsKey(window))
		{
			WindowTracker tracker = new WindowTracker(window);
			windows.put(window, tracker);
			window.getPartService().addPartListener(tracker);
		}
	}

	/** Stops tracking the window and drops the listeners registered for it. */
	public void unregisterWorkbenchWindow(IWorkbenchWindow window)
	{
		WindowTracker tracker = windows.remove(window);
		if (tracker != null)
		{
			window.getPartService().removePartListener(tracker);
			tracker.setReportEditor(null);
		}
		if (window != null)
		{
			listeners.values().removeIf(w -> w == window);
		}
	}

	public void registerAction(IAction action, IWorkbenchWindow window)
	{
		registerListener(action, window);
	}

	public void registerContribution(IContributionItem item, IWorkbenchWindow window)
	{
		registerListener(item, window);
	}

	/** Registers any listener, e.g. a handler; window null = all windows. */
	public void registerListener(Object listener, IWorkbenchWindow window)
	{
		listeners.put(listener, window);
		WindowTracker tracker = windows.get(window != null ? window : PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		if (tracker != null && tracker.reportEditor != null)
		{
			tell(listener, tracker.reportEditor, tracker.getDocument());
		}
	}

	public void unregisterListener(Object listener)
	{
		listeners.remove(listener);
	}

	/**
	 * The report editor an item follows after partChanged(part): the part when it is a report
	 * editor; none for null or another editor; unchanged for a view.
	 */
	public static CrystalReportsEditor followReportEditor(IWorkbenchPart part, CrystalReportsEditor current)
	{
		if (part instanceof CrystalReportsEditor)
		{
			return (CrystalReportsEditor) part;
		}
		return (part == null || part instanceof IEditorPart) ? null : current;
	}

	private static void send(IWorkbenchWindow window, IWorkbenchPart part, IReportClientDocument doc)
	{
		for (Map.Entry<Object, IWorkbenchWindow> entry : new ArrayList<Map.Entry<Object, IWorkbenchWindow>>(listeners.entrySet()))
		{
			if (entry.getValue() == null || entry.getValue() == window)
			{
				tell(entry.getKey(), part, doc);
			}
		}
	}

	private static void tell(Object listener, IWorkbenchPart part, IReportClientDocument doc)
	{
		if (listener instanceof PartSpecificAction)
		{
			((PartSpecificAction) listener).partChanged(part);
		}
		if (listener instanceof ReportDocumentChangeListener)
		{
			((ReportDocumentChangeListener) listener).setDocument(doc);
		}
	}

	/**
	 * Follows one window's parts and the view changes (PROP_VIEW) of its report editor, which are
	 * sent again as partChanged(editor) so the items refresh.
	 */
	private static class WindowTracker implements IPartListener, IPropertyListener
	{
		private final IWorkbenchWindow window;

		/** the active report editor (an ICrystalReportsEditor), or null */
		private IWorkbenchPart reportEditor;

		WindowTracker(IWorkbenchWindow window)
		{
			this.window = window;
		}

		IReportClientDocument getDocument()
		{
			return reportEditor == null ? null : ((ICrystalReportsEditor) reportEditor).getReportClientDocument();
		}

		void setReportEditor(IWorkbenchPart editor)
		{
			if (reportEditor != editor)
			{
				if (reportEditor != null)
				{
					reportEditor.removePropertyListener(this);
				}
				reportEditor = editor;
				if (editor != null)
				{
					editor.addPropertyListener(this);
				}
			}
		}

		public void partActivated(IWorkbenchPart part)
		{
			if (part instanceof ICrystalReportsEditor)
			{
				setReportEditor(part);
			}
			else if (part instanceof IEditorPart)
			{
				setReportEditor(null);
			}
			send(window, part, getDocument());
		}

		public void partClosed(IWorkbenchPart part)
		{
			if (part instanceof IEditorPart)
			{
				IWorkbenchPage page = window.getActivePage();
				IEditorPart active = page == null ? null : page.getActiveEditor();
				if (part == reportEditor || active == null || active == part)
				{
					setReportEditor(null);
					send(window, null, null);
				}
			}
		}

		public void propertyChanged(Object source, int propId)
		{
			if (propId == CrystalReportsEditor.PROP_VIEW && source == reportEditor)
			{
				send(window, reportEditor, getDocument());
			}
		}

		/**
		 * A report editor the page brings to the top as its active editor (after another closed
		 * while a view stays active, so no activation comes) is followed as if activated.
		 */
		public void partBroughtToTop(IWorkbenchPart part)
		{
			IWorkbenchPage page = window.getActivePage();
			if (part instanceof ICrystalReportsEditor && part != reportEditor && page != null && page.getActiveEditor() == part)
			{
				partActivated(part);
			}
		}

		public void partDeactivated(IWorkbenchPart part)
		{
		}

		public void partOpened(IWorkbenchPart part)
		{
		}
	}
}
