/*
 * Tests the plug-in's editor, builder and validation jobs through the injector its activator hands
 * to plugin.xml's extensions. Each test writes the same small Verilog file into its own project
 * folder through top and drives it with VerilogExample's helpers. start makes sure the host runs
 * and an activator is started before each test.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import static com.raltetor.svassist.xtext.verilog.ui.VerilogExample.*;
import static org.junit.Assert.*;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.raltetor.svassist.common.util.EcLog;
import com.raltetor.svassist.xtext.verilog.ui.internal.VerilogActivator;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.builder.IXtextBuilderParticipant;
import org.eclipse.xtext.parser.antlr.Lexer;
import org.eclipse.xtext.tasks.ITaskFinder;
import org.eclipse.xtext.ui.LexerUIBindings;
import org.eclipse.xtext.ui.editor.findrefs.ReferenceQueryExecutor;
import org.eclipse.xtext.ui.editor.hover.IEObjectHoverProvider;
import org.eclipse.xtext.ui.editor.hover.html.DefaultEObjectHoverProvider;
import org.eclipse.xtext.ui.tasks.TaskMarkerTypeProvider;
import org.eclipse.xtext.ui.validation.IResourceUIValidatorExtension;
import org.eclipse.xtext.ui.validation.MarkerTypeProvider;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.CheckType;
import org.eclipse.xtext.validation.Issue;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/** The plug-in's jobs, through the injector that VerilogActivator makes for plugin.xml's extensions. */
public class VerilogUiTest {
	private static final String LANGUAGE = VerilogActivator.COM_MENTOR_SVASSIST_XTEXT_VERILOG_VERILOG;

	/**
	 * One folder serves the whole class, so each test passes top a different project name:
	 * newFolder fails on a name it has already made.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		startHost();
		// lifeCycleAndInjectors stops its activator, leaving no instance; the next test starts a
		// fresh one here.
		if (VerilogActivator.getInstance() == null) {
			new VerilogActivator().start(CONTEXT);
		}
	}

	/**
	 * A new factory each time, yet it hands out the running activator's cached injector.
	 */
	private static Injector injector() {
		return new VerilogExecutableExtensionFactory().getInjector();
	}

	/** Module top of a file in the given project; gone is no module. */
	private static EObject top(String project) throws Exception {
		File file = new File(folder.newFolder(project), "top.v");
		Files.write(file.toPath(), "// TODO connect\nmodule sub(a);\nendmodule\nmodule top(clk);\n  sub u1(clk);\n  gone u2();\nendmodule\n".getBytes());
		// The root holds sub then top, so index 1 is module top; top's first child is port clk,
		// and u2 instantiates gone, which no module declares.
		return load(injector(), file).getContents().get(0).eContents().get(1);
	}

	private static String pluginXml(String path) throws Exception {
		// plugin.xml is resolved against the working directory, so the tests run from the project
		// root.
		return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource("plugin.xml"));
	}

	@Test
	public void lifeCycleAndInjectors() throws Exception {
		VerilogActivator activator = new VerilogActivator();
		activator.start(CONTEXT);
		assertSame(activator, VerilogActivator.getInstance());
		Injector injector = activator.getInjector(LANGUAGE);
		assertSame(injector, activator.getInjector(LANGUAGE));
		// An unknown language name throws, with the name at the end of the message.
		assertTrue(assertThrows(RuntimeException.class, () -> activator.getInjector("Vhdl")).getMessage().endsWith("Vhdl"));
		activator.stop(CONTEXT);
		assertNull(VerilogActivator.getInstance());
		// After stop, getInjector no longer returns the cached injector.
		assertNotSame(injector, activator.getInjector(LANGUAGE));
	}

	@Test
	public void factoryHandsOnBundleAndInjector() throws Exception {
		VerilogExecutableExtensionFactory factory = new VerilogExecutableExtensionFactory();
		assertEquals(BUNDLE, factory.getBundle().getSymbolicName());
		assertSame(VerilogActivator.getInstance().getInjector(LANGUAGE), factory.getInjector());
		assertTrue(createExtension("org.eclipse.xtext.builder.participant") instanceof VerilogXtextBuilderParticipant);
	}

	@Test
	public void highlightingLexerSplitsVerilog() {
		Lexer lexer = injector().getInstance(Key.get(Lexer.class, Names.named(LexerUIBindings.HIGHLIGHTING)));
		// Six tokens, whitespace counted: module, space, m, ;, space, endmodule.
		assertEquals(6, countTokens(lexer, "module m; endmodule"));
	}

	@Test
	public void hoverNamesModulesAndPorts() throws Exception {
		EObject top = top("hover");
		IEObjectHoverProvider hover = injector().getInstance(IEObjectHoverProvider.class);
		String module = firstLine(hover, top);
		String port = firstLine(hover, top.eContents().get(0));
		assertTrue(module, module.contains("top") && port.contains("clk"));
		// Stripped of their names, the two lines still differ, so modules and ports get different
		// text.
		assertNotEquals(module.replace("top", ""), port.replace("clk", ""));
		// The root is neither module nor port, and gets the default provider's line.
		assertEquals(firstLine(injector().getInstance(DefaultEObjectHoverProvider.class), top.eContainer()), firstLine(hover, top.eContainer()));
	}

	@Test
	public void tasksGetThePluginXmlMarkerType() throws Exception {
		Resource resource = top("tasks").eResource();
		assertEquals(BUNDLE + "." + pluginXml("//extension[@point='org.eclipse.core.resources.markers']/@id"),
				injector().getInstance(TaskMarkerTypeProvider.class).getMarkerType(injector().getInstance(ITaskFinder.class).findTasks(resource).get(0)));
	}

	@Test
	public void builderReportsTheFirstBuiltProject() throws Exception {
		StringWriter log = new StringWriter();
		Logger.getLogger(EcLog.class).setLevel(Level.DEBUG);
		Logger.getLogger(EcLog.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		build(injector(), (IXtextBuilderParticipant) createExtension("org.eclipse.xtext.builder.participant"), top("first").eResource(), top("second").eResource());
		// Two added projects follow a removed one, yet only first and the view id from plugin.xml
		// may be logged, never second or deleted.
		assertTrue(log.toString(), log.toString().contains(" first") && log.toString().contains(pluginXml("//view/@id")));
		assertFalse(log.toString(), log.toString().contains("second") || log.toString().contains("deleted"));
	}

	@Test
	public void validatorErasesAndCreatesNoMarkers() throws Exception {
		// The IFile proxy does nothing but record method names in calls.
		HostStandIn file = new HostStandIn("top.v");
		injector().getInstance(IResourceUIValidatorExtension.class).updateValidationMarkers(file.as(IFile.class), top("validation").eResource(), CheckMode.ALL, new NullProgressMonitor());
		assertTrue(file.calls.toString(), file.calls.contains("deleteMarkers") && !file.calls.contains("createMarker"));
	}

	@Test
	public void markerTypeProviderKeepsItsDefaults() {
		Issue.IssueImpl issue = new Issue.IssueImpl();
		issue.setType(CheckType.FAST);
		// The injected provider must answer null for an issue with only its type set.
		assertNull(injector().getInstance(MarkerTypeProvider.class).getMarkerType(issue));
	}

	@Test
	public void findReferencesLabelHasThePluginPrefix() throws Exception {
		EObject top = top("references");
		ReferenceQueryExecutor plain = new ReferenceQueryExecutor();
		// plain has the injector's members but is not the bound class, so it gives the reference
		// label without the plug-in's change.
		injector().injectMembers(plain);
		String label = injector().getInstance(ReferenceQueryExecutor.class).getLabel(top);
		assertNotEquals(plain.getLabel(top), label);
		// The bound label ends with plain's text from top onward, so only what precedes the name
		// differs.
		assertTrue(label, label.endsWith(plain.getLabel(top).substring(plain.getLabel(top).indexOf("top"))));
	}
}
