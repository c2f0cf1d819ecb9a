/*
 * Replaces the Xtext UI validator extension for Verilog so that marker creation always gets an
 * empty issue list. Whatever issues validation reports for a file, none of them become markers
 * through this path.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.xtext.ui.validation.DefaultResourceUIValidatorExtension;
import org.eclipse.xtext.validation.Issue;

@SuppressWarnings("restriction")
public class VerilogDefaultResourceUIValidatorExtension extends DefaultResourceUIValidatorExtension {

    @Override
    protected void createMarkers(final IFile markerResource, final List<Issue> issues, final IProgressMonitor monitor)
            throws CoreException {
        // the given issues are ignored; an empty list is passed on instead:
        super.createMarkers(markerResource, new ArrayList<Issue>(), monitor);
    }
}
