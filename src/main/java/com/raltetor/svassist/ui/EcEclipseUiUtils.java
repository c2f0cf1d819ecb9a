package com.raltetor.svassist.ui;

import com.raltetor.svassist.common.util.EcLog;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EcEclipseUiUtils {

	/**
	 * Has the report view with the given id, where it is open in the active page, show the report
	 * for the given project; this runs on the workbench's UI thread, and does nothing when no workbench runs.
	 */
	public static void updateReportView(final String projectName, final String viewId) {
		if (!PlatformUI.isWorkbenchRunning()) {
			EcLog.debug("No workbench runs: view " + viewId + " not updated for project " + projectName);
			return;
		}
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window == null ? null : window.getActivePage();
			IViewPart view = page == null ? null : page.findView(viewId);
			if (view instanceof EcReportView) {
				((EcReportView) view).showReport(projectName);
			}
		});
	}
}
