/*
 * Runs Xtext's generator once, without MWE2, for the Verilog grammar under the project root given
 * as the first argument. main fills a project config that writes generated sources to
 * target/generated-sources/xtext and stub classes to target/xtext-stubs. It then configures the
 * language's parser and fragments, and passes both to XtextGenerator, whose invoke does the work.
 * Fragments passed through noStub write no stub class.
 */
import org.eclipse.xtext.xtext.generator.AbstractStubGeneratingFragment;
import org.eclipse.xtext.xtext.generator.DefaultGeneratorModule;
import org.eclipse.xtext.xtext.generator.StandardLanguage;
import org.eclipse.xtext.xtext.generator.XtextGenerator;
import org.eclipse.xtext.xtext.generator.formatting.Formatter2Fragment2;
import org.eclipse.xtext.xtext.generator.generator.GeneratorFragment2;
import org.eclipse.xtext.xtext.generator.model.project.RuntimeProjectConfig;
import org.eclipse.xtext.xtext.generator.model.project.StandardProjectConfig;
import org.eclipse.xtext.xtext.generator.parser.antlr.XtextAntlrGeneratorFragment2;
import org.eclipse.xtext.xtext.generator.scoping.ImportNamespacesScopingFragment2;
import org.eclipse.xtext.xtext.generator.serializer.SerializerFragment2;
import org.eclipse.xtext.xtext.generator.validation.ValidatorFragment2;

import java.io.File;

/** Build-only: generates the Verilog runtime from Verilog.xtext into target/, as MWE2 would. */
public class GenerateVerilog {
	public static void main(String[] args) {
		// args[0] is required; making it absolute keeps every derived path absolute, the file:
		// grammar URI included.
		String root = new File(args[0]).getAbsolutePath();
		String gen = root + "/target/generated-sources/xtext";
		// mkdirs answers false without failing when a folder already exists, so reruns need no
		// cleanup.
		new File(gen).mkdirs();
		new File(root + "/target/xtext-stubs").mkdirs();

		StandardProjectConfig project = new StandardProjectConfig();
		project.setBaseName("com.raltetor.svassist.xtext.verilog");
		project.setRootPath(root);
		RuntimeProjectConfig runtime = project.getRuntime();
		runtime.setRoot(root);
		// stubs go to target, uncompiled: VerilogRuntimeModule is the project's own
		runtime.setSrc(root + "/target/xtext-stubs");
		runtime.setSrcGen(gen);
		runtime.setEcoreModel(root + "/target/model");
		DefaultGeneratorModule module = new DefaultGeneratorModule();
		module.setProject(project);

		StandardLanguage language = new StandardLanguage();
		language.setName("com.raltetor.svassist.xtext.verilog.Verilog");
		language.setFileExtensions("v");
		// With a root of /work/p this gives file:/work/p/src/main/java/.../Verilog.xtext.
		language.setGrammarUri("file:" + root + "/src/main/java/com/raltetor/svassist/xtext/verilog/Verilog.xtext");
		XtextAntlrGeneratorFragment2 parser = new XtextAntlrGeneratorFragment2();
		// False has the ANTLR fragment write a separate lexer grammar instead of one combined
		// grammar.
		parser.setCombinedGrammar(false);
		language.setParserGenerator(parser);
		language.setValidator(noStub(new ValidatorFragment2()));
		language.setScopeProvider(noStub(new ImportNamespacesScopingFragment2()));
		language.setSerializer(noStub(new SerializerFragment2()));
		language.setGenerator(noStub(new GeneratorFragment2()));
		language.setFormatter(noStub(new Formatter2Fragment2()));

		XtextGenerator generator = new XtextGenerator();
		generator.setConfiguration(module);
		generator.addLanguage(language);
		generator.invoke(null);
	}

	/**
	 * Turns the fragment's stub off and returns the same object, typed as its own class, so each
	 * setter above can take it inline.
	 */
	private static <T extends AbstractStubGeneratingFragment> T noStub(T fragment) {
		fragment.setGenerateStub(false);
		return fragment;
	}
}
