/*
 * Marker type provider for Verilog whose initialize does nothing, so the inherited language-aware
 * setup is skipped.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.LanguageInfo;
import org.eclipse.xtext.ui.validation.LanguageAwareMarkerTypeProvider;

public class VerilogLanguageAwareMarkerTypeProvider extends LanguageAwareMarkerTypeProvider {

    @Override
    public void initialize(final LanguageInfo info, final AbstractUIPlugin plugin) {
        // do nothing
    }

}
