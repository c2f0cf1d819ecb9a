/*
 * Drives the Verilog UI plug-in with no Eclipse running. startHost sets up the platform through
 * HostStandIn and starts the bundles the plug-in needs. main then starts VerilogActivator, takes
 * the injector the extension factory hands out, and loads one file. It prints what hover, find
 * references, tasks and the highlighting lexer make of that file, then runs the builder
 * participant. VerilogUiTest imports these helpers and, like main, calls them after startHost and
 * a started activator.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.raltetor.svassist.xtext.verilog.ui.internal.VerilogActivator;
import com.raltetor.svassist.xtext.verilog.verilog.XTModuleDeclaration;
import com.raltetor.svassist.xtext.verilog.verilog.XTPortIdentifier;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.xtext.builder.IXtextBuilderParticipant;
import org.eclipse.xtext.builder.impl.BuildContext;
import org.eclipse.xtext.parser.antlr.Lexer;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.resource.impl.DefaultResourceDescriptionDelta;
import org.eclipse.xtext.tasks.ITaskFinder;
import org.eclipse.xtext.tasks.Task;
import org.eclipse.xtext.ui.LexerUIBindings;
import org.eclipse.xtext.ui.editor.findrefs.ReferenceQueryExecutor;
import org.eclipse.xtext.ui.editor.hover.IEObjectHoverProvider;
import org.eclipse.xtext.ui.editor.hover.html.DefaultEObjectHoverProvider;
import org.eclipse.xtext.ui.tasks.TaskMarkerTypeProvider;
import org.osgi.framework.BundleContext;

/**
 * Plays Eclipse's part for one Verilog file given on the command line: starts the plug-in, gets its injector
 * as plugin.xml's extensions do, and prints what each job makes of the file.
 */
public class VerilogExample {
	static final String BUNDLE = "com.raltetor.svassist.xtext.verilog.ui";
	/**
	 * Interface-typed answers of this proxy are proxies on the same handler, so
	 * CONTEXT.getBundle().getSymbolicName() also gives BUNDLE.
	 */
	static final BundleContext CONTEXT = new HostStandIn(BUNDLE).as(BundleContext.class);
	/**
	 * Read and set only inside the synchronized startHost, so the host starts once per JVM however
	 * many tests call it.
	 */
	private static boolean hostStarted;

	/** Starts what Eclipse runs before the plug-in. */
	static synchronized void startHost() throws Exception {
		// startPlatform comes first so the platform fields it sets by reflection exist before any
		// activator starts; each activator gets a context answering with its own bundle's name.
		if (!hostStarted) {
			HostStandIn.startPlatform();
			new ResourcesPlugin().start(new HostStandIn("org.eclipse.core.resources").as(BundleContext.class));
			new JavaCore().start(new HostStandIn("org.eclipse.jdt.core").as(BundleContext.class));
			new org.eclipse.xtext.builder.internal.Activator().start(new HostStandIn("org.eclipse.xtext.builder").as(BundleContext.class));
			new org.eclipse.xtext.ui.shared.internal.Activator().start(new HostStandIn("org.eclipse.xtext.ui.shared").as(BundleContext.class));
			hostStarted = true;
		}
	}

	/** Makes plugin.xml's extension of the point, as Eclipse does. */
	static Object createExtension(String point) throws Exception {
		// Takes the first element contributed under BUNDLE and skips the rest, such as the host
		// contribution HostStandIn adds; when BUNDLE contributed none, the point id is thrown as
		// an IllegalArgumentException.
		for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(point)) {
			if (element.getContributor().getName().equals(BUNDLE)) {
				return element.createExecutableExtension("class");
			}
		}
		throw new IllegalArgumentException(point);
	}

	/** Loads the file as platform:/resource/<its folder>/<its name>. */
	static Resource load(Injector injector, File file) {
		ResourceSet resourceSet = injector.getInstance(XtextResourceSet.class);
		// The folder name becomes the project segment: /tmp/x/first/top.v loads as
		// platform:/resource/first/top.v, whose project EcEmfUtils.getProjectName reads as first.
		URI uri = URI.createPlatformResourceURI(file.getParentFile().getName() + "/" + file.getName(), true);
		resourceSet.getURIConverter().getURIMap().put(uri, URI.createFileURI(file.getPath()));
		return resourceSet.getResource(uri, true);
	}

	/** Builds the resources after a deleted one, as Xtext's builder does. */
	static void build(Injector injector, IXtextBuilderParticipant participant, Resource... resources) throws Exception {
		IResourceDescription.Manager descriptions = injector.getInstance(IResourceDescription.Manager.class);
		// At least one resource is required, else resources[0] throws; the first one's resource
		// set hosts the deleted resource.
		ResourceSet resourceSet = resources[0].getResourceSet();
		List<IResourceDescription.Delta> deltas = new ArrayList<>();
		// The first delta has an old description and no new one, a removal of
		// platform:/resource/deleted/gone.v; each given resource then follows as an addition, in
		// argument order.
		deltas.add(new DefaultResourceDescriptionDelta(descriptions.getResourceDescription(
				resourceSet.createResource(URI.createPlatformResourceURI("deleted/gone.v", true))), null));
		for (Resource resource : resources) {
			deltas.add(new DefaultResourceDescriptionDelta(null, descriptions.getResourceDescription(resource)));
		}
		// Only the resource set and the deltas are given; the other BuildContext arguments and the
		// progress monitor are null.
		participant.build(new BuildContext(null, resourceSet, deltas, null, null), null);
	}

	static String firstLine(IEObjectHoverProvider hover, EObject o) throws Exception {
		// getFirstLine is not public, hence reflection; hover must be a
		// DefaultEObjectHoverProvider, or invoke throws IllegalArgumentException.
		Method firstLine = DefaultEObjectHoverProvider.class.getDeclaredMethod("getFirstLine", EObject.class);
		firstLine.setAccessible(true);
		return (String) firstLine.invoke(hover, o);
	}

	static int countTokens(Lexer lexer, String text) {
		// The lexer is reset onto the text; every token before EOF counts, hidden-channel ones
		// such as whitespace included, since nextToken returns them too.
		lexer.setCharStream(new ANTLRStringStream(text));
		int tokens = 0;
		while (lexer.nextToken().getType() != Token.EOF) {
			tokens++;
		}
		return tokens;
	}

	public static void main(String[] args) throws Exception {
		// EcLog's logger lies under this name, so its debug lines print.
		Logger.getLogger("com.raltetor").setLevel(Level.DEBUG);
		File file = new File(args[0]).getAbsoluteFile();
		startHost();
		VerilogActivator activator = new VerilogActivator();
		activator.start(CONTEXT);
		// Asked after the activator starts, the factory hands out that activator's injector, as
		// VerilogUiTest checks.
		Injector injector = new VerilogExecutableExtensionFactory().getInjector();

		Resource resource = load(injector, file);
		IEObjectHoverProvider hover = injector.getInstance(IEObjectHoverProvider.class);
		ReferenceQueryExecutor references = injector.getInstance(ReferenceQueryExecutor.class);
		// The method reference makes getAllContents an Iterable, so the loop visits every object
		// in the resource tree.
		for (EObject o : (Iterable<EObject>) resource::getAllContents) {
			if (o instanceof XTModuleDeclaration || o instanceof XTPortIdentifier) {
				System.out.println("hover: " + firstLine(hover, o));
			}
			if (o instanceof XTModuleDeclaration) {
				System.out.println("find references: " + references.getLabel(o));
			}
		}
		TaskMarkerTypeProvider markerTypes = injector.getInstance(TaskMarkerTypeProvider.class);
		for (Task task : injector.getInstance(ITaskFinder.class).findTasks(resource)) {
			System.out.println("task: " + task.getTag().getName() + task.getDescription() + " -> " + markerTypes.getMarkerType(task));
		}
		Lexer lexer = injector.getInstance(Key.get(Lexer.class, Names.named(LexerUIBindings.HIGHLIGHTING)));
		System.out.println("highlighting tokens: " + countTokens(lexer, new String(Files.readAllBytes(file.toPath()))));
		build(injector, (IXtextBuilderParticipant) createExtension("org.eclipse.xtext.builder.participant"), resource);
		activator.stop(CONTEXT);
	}
}
