package com.raltetor.svassist.xtext.verilog.ui.internal;

import com.google.common.collect.Maps;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.raltetor.svassist.xtext.verilog.VerilogRuntimeModule;
import com.raltetor.svassist.xtext.verilog.ui.AbstractVerilogUiModule;
import com.raltetor.svassist.xtext.verilog.ui.VerilogUiModule;

import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.ui.shared.SharedStateModule;
import org.eclipse.xtext.util.Modules2;
import org.osgi.framework.BundleContext;

/**
 * This class controls the life cycle of the Verilog editor plugin bundle.
 * This activator instantiates the language infrastructure and provides access
 * to it for other plugins.
 */
public class VerilogActivator extends AbstractUIPlugin {
	private static VerilogActivator instance;

	private static final Logger logger = Logger.getLogger(VerilogActivator.class);
	private Map<String, Injector> injectors = Collections.synchronizedMap(Maps.<String, Injector> newHashMapWithExpectedSize(1));
	public static final String COM_MENTOR_SVASSIST_XTEXT_VERILOG_VERILOG;
	private static boolean suppressInit;
	private static final String[] strings;
	static {
		setSuppressInit(false);
	    	int index = -1;
	    	final String[] strs = new String[4];
	    	int offs = 0;
	        // decode the encoded string table, in two passes with different keys
	        String s = "!v;=R)C6|\"|Rf\\4x%`I;[la\"vX<\u00014|$zL'HlO3aI$@%+!v;=R)C6|\"|Rf\\4x%`I;[la\"vX<\u00014|$zL'HlO3aI$@%";
	        int len = s.length();
	        char chunkLen = '+';
	        while (true) {
                String ss = s.substring(++index, index + chunkLen);
                strs[offs++] = decode(6, toXorChars(ss));
                index += chunkLen;
                if (index >= len)
                    break;
                chunkLen = s.charAt(index);
	        }
	        s = "p\u000cK\u000b1X{B\u0002\u0002\u0004&Y:B\u0008\u0002\u000e:V>U\u0019M\u0015tZ4DM\u001ep\u000cK\u000b1X{B\u0002\u0002\u0004&Y:B\u0008\u0002\u000e:V>U\u0019M\u0015tZ4DM";
	        len = s.length();
	        chunkLen = '\u001e';
	        index = -1;
	        while (true) {
                String ss = s.substring(++index, index + chunkLen);
                strs[offs++] = decode(114, toXorChars(ss));
                index += chunkLen;
                if (index >= len)
                    break;
                chunkLen = s.charAt(index);
	        }
	        strings = strs;
		COM_MENTOR_SVASSIST_XTEXT_VERILOG_VERILOG = strings[0];
	}

	public VerilogActivator() {}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		injectors.clear();
		instance = null;
		super.stop(context);
	}

	public static VerilogActivator getInstance() {
		return instance;
	}

	public Injector getInjector(String language) {
		// access to the injectors map is synchronized
		Injector theInjector = null;
		boolean tmpSuppressInit = getSuppressInit();
		synchronized (injectors) {
			Injector result = injectors.get(language);
			if (result == null) {
				injectors.put(language, result = createInjector(language));
			}
			theInjector = result;
		}
		if (AbstractVerilogUiModule.getState() != null) {
			setSuppressInit(!tmpSuppressInit);
		}
		return theInjector;
	}

	protected Injector createInjector(String language) {
		boolean canInit = canInitialize();
		Injector theInjector = null;
		try {
			Module runtimeModule = createRuntimeModule(language);
			Module sharedStateModule = createSharedStateModule();
			Module uiModule = createUiModule(language);
			Module mergedModule = Modules2.mixin(runtimeModule, sharedStateModule, uiModule);
			theInjector = Guice.createInjector(mergedModule);
		} catch (Exception e) {
			logger.error(strings[3] + language);
			logger.error(e.getMessage(), e);
			throw new RuntimeException(strings[2] + language, e);
		}
		if (!canInit) {
			AbstractVerilogUiModule.setState(new int[1]);
		}
		return theInjector;
	}

	protected Module createRuntimeModule(String language) {
		if (strings[1].equals(language)) {
			return new VerilogRuntimeModule();
		}

		throw new IllegalArgumentException(language);
	}

	protected Module createUiModule(String language) {
		if (strings[0].equals(language))
			return new VerilogUiModule(this);

		throw new IllegalArgumentException(language);
	}

	protected Module createSharedStateModule() {
		return new SharedStateModule();
	}

	public static void setSuppressInit(boolean s) {
		suppressInit = s;
	}

	public static boolean getSuppressInit() {
		return suppressInit;
	}

	public static boolean canInitialize() {
		return !getSuppressInit();
	}

	    static private char[] toXorChars(String s) {
            char[] cs = s.toCharArray();
	        if (cs.length < 2) {
                cs[0] = (char) (cs[0] ^ 0x29);
	        }
	        return cs;
	    }

	    static private String decode(int key1, char[] cs) {
            for (int i1 = 0; i1 < cs.length; i1 += 1) {
                cs[i1] = (char) (cs[i1] ^ (key1 ^ (i1 % 7 == 0 ? 0x44 : i1 % 7 == 1 ? 0x1F : i1 % 7 == 2 ? 0x50 : i1 % 7 == 3 ? 0x15 : i1 % 7 == 4 ? 0x26 : i1 % 7 == 5 ? 0x4E : 0x29)));
            }
            return new String(cs).intern();
        }
}
