/*
 * Guice UI module for the Verilog editor that points hover, task markers, builder participation,
 * find-references, resource validation and marker types at Verilog classes. The explicit bindings
 * in configure are made before the binder goes to the inherited configure. It also links two
 * static fields: one shared with the builder participant, the other held by the abstract module.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Binder;
import com.raltetor.svassist.xtext.verilog.ui.Hovering.VerilogEObjectHoverProvider;
import com.raltetor.svassist.xtext.verilog.ui.TaskMarker.VerilogTaskMarkerProvider;
import com.raltetor.svassist.xtext.verilog.ui.findrefs.VerilogReferenceQueryExecutor;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.builder.IXtextBuilderParticipant;
import org.eclipse.xtext.ui.editor.findrefs.ReferenceQueryExecutor;
import org.eclipse.xtext.ui.editor.hover.IEObjectHoverProvider;
import org.eclipse.xtext.ui.tasks.TaskMarkerTypeProvider;
import org.eclipse.xtext.ui.validation.IResourceUIValidatorExtension;
import org.eclipse.xtext.ui.validation.MarkerTypeProvider;

/**
 * Use this class to register components to be used within the IDE.
 */
@SuppressWarnings("restriction")
public class VerilogUiModule extends AbstractVerilogUiModule {
    public VerilogUiModule(final AbstractUIPlugin plugin) {
        super(plugin);
    }

    public Class<? extends IEObjectHoverProvider> bindIEObjectHoverProvider() {
        return VerilogEObjectHoverProvider.class;
    }

    @Override
    public void configure(final Binder binder) {

        binder.bind(TaskMarkerTypeProvider.class).to(VerilogTaskMarkerProvider.class);
        binder.bind(IXtextBuilderParticipant.class).to(VerilogXtextBuilderParticipant.class);
        // The builder participant's static modules array is read before any binding is made, and
        // its value decides, once super.configure has returned, whether the abstract module's
        // static state gets set.
        AbstractVerilogUiModule[] guardian=VerilogXtextBuilderParticipant.getModules();
        // Use our own reference query executor:
        binder.bind(ReferenceQueryExecutor.class).to(VerilogReferenceQueryExecutor.class);

        binder.bind(IResourceUIValidatorExtension.class).to(VerilogDefaultResourceUIValidatorExtension.class);

        super.configure(binder);
    // A non-null modules array leads to a fresh state array. The abstract module's token-def
    // binding sets the modules array when that state is non-null, so each static field can switch
    // on the other.
    if(guardian!=null){AbstractVerilogUiModule.setState(new int[3]);}
}

    public Class<? extends MarkerTypeProvider> bindMarkerTypeProvider() {
        return VerilogLanguageAwareMarkerTypeProvider.class;
    }

}
