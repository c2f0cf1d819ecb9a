package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.raltetor.svassist.xtext.verilog.VerilogStandaloneSetupGenerated;
import com.raltetor.svassist.xtext.verilog.ui.internal.VerilogActivator;

import java.io.File;
import java.lang.reflect.Method;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;
import org.apache.log4j.BasicConfigurator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.parser.antlr.Lexer;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.tasks.ITaskFinder;
import org.eclipse.xtext.tasks.Task;
import org.eclipse.xtext.ui.LexerUIBindings;
import org.eclipse.xtext.ui.editor.hover.IEObjectHoverProvider;
import org.eclipse.xtext.ui.editor.hover.html.DefaultEObjectHoverProvider;
import org.eclipse.xtext.ui.tasks.TaskMarkerTypeProvider;
import org.osgi.framework.BundleContext;

/**
 * Plays Eclipse's part for one Verilog file given on the command line: starts the plug-in, gets its injector
 * as plugin.xml's extensions do, and prints what each job makes of the file.
 */
public class VerilogExample {
	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		File file = new File(args[0]).getAbsoluteFile();
		BundleContext context = new HostStandIn("com.raltetor.svassist.xtext.verilog.ui").as(BundleContext.class);
		HostStandIn.startPlatform();
		new org.eclipse.xtext.ui.shared.internal.Activator().start(new HostStandIn("org.eclipse.xtext.ui.shared").as(BundleContext.class));
		VerilogActivator activator = new VerilogActivator();
		activator.start(context);
		Injector injector = new VerilogExecutableExtensionFactory().getInjector();
		new VerilogStandaloneSetupGenerated().register(injector);

		Resource resource = injector.getInstance(XtextResourceSet.class).getResource(URI.createFileURI(file.getPath()), true);
		Method firstLine = DefaultEObjectHoverProvider.class.getDeclaredMethod("getFirstLine", EObject.class);
		firstLine.setAccessible(true);
		IEObjectHoverProvider hover = injector.getInstance(IEObjectHoverProvider.class);
		for (EObject o : (Iterable<EObject>) resource::getAllContents) {
			System.out.println("hover: " + firstLine.invoke(hover, o));
		}
		TaskMarkerTypeProvider markerTypes = injector.getInstance(TaskMarkerTypeProvider.class);
		for (Task task : injector.getInstance(ITaskFinder.class).findTasks(resource)) {
			System.out.println("task: " + task.getTag().getName() + task.getDescription() + " -> " + markerTypes.getMarkerType(task));
		}
		Lexer lexer = injector.getInstance(Key.get(Lexer.class, Names.named(LexerUIBindings.HIGHLIGHTING)));
		lexer.setCharStream(new ANTLRStringStream(new String(java.nio.file.Files.readAllBytes(file.toPath()))));
		int tokens = 0;
		while (lexer.nextToken().getType() != Token.EOF) {
			tokens++;
		}
		System.out.println("highlighting tokens: " + tokens);
		activator.stop(context);
	}
}
