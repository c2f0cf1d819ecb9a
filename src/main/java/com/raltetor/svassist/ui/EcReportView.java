/*
 * A view part holding one label that showReport rewrites with the project's name; label exists
 * only once createPartControl has run.
 */
package com.raltetor.svassist.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/**
 * The report view: shows which project its report is for.
 */
public class EcReportView extends ViewPart {
	private Label label;

	@Override
	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.NONE);
	}

	@Override
	public void setFocus() {
		label.setFocus();
	}

	public void showReport(String projectName) {
		label.setText("Report for project " + projectName);
		// Relayout so the label resizes to fit its new text.
		label.getParent().layout();
	}
}
