/*
 * Stand-in for the host that Eclipse is (its OSGi framework and workspace), which cannot be installed here:
 * plain proxies of Bundle, BundleContext and the workspace's interfaces that answer just what is called,
 * recording the names of the calls made on them. Not part of the plug-in.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Binder;
import com.google.inject.Module;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.internal.util.PrefUtil;
import org.eclipse.xtext.ui.shared.internal.SharedContributionWithJDT;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class HostStandIn implements InvocationHandler {
	private final String symbolicName;
	public final List<String> calls = new ArrayList<>();

	public HostStandIn(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	/** What starting the runtime and the workbench leaves behind for the plug-ins started after them. */
	public static void startPlatform() throws Exception {
		Field initialized = InternalPlatform.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(InternalPlatform.getDefault(), true);
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		for (URL url : Collections.list(HostStandIn.class.getClassLoader().getResources("plugin.xml"))) {
			Manifest manifest = new Manifest(new URL(url, "META-INF/MANIFEST.MF").openStream());
			String name = manifest.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
			registry.addContribution(url.openStream(), new RegistryContributor(name, name, null, null), false, name, null, token);
		}
		String workspace = "<plugin><extension point=\"org.eclipse.xtext.ui.shared.overridingGuiceModule\"><module class=\""
				+ WorkspaceModule.class.getName() + "\"/></extension><extension point=\"org.eclipse.xtext.ui.shared.sharedStateContributingModule\">"
				+ "<module class=\"" + JavaProjectsModule.class.getName() + "\"/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(workspace.getBytes()), new RegistryContributor("host", "host", null, null), false, "host", null, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		System.setProperty("osgi.nl", Locale.getDefault().toString());
		PreferenceStore preferences = new PreferenceStore();
		PrefUtil.setUICallback(new PrefUtil.ICallback() {
			public IPreferenceStore getPreferenceStore() {
				return preferences;
			}

			public void savePreferences() {
			}
		});
	}

	public <T> T as(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		calls.add(method.getName());
		switch (method.getName()) {
		case "getSymbolicName":
		case "toString":
			return symbolicName;
		case "getBundle":
			return as(Bundle.class);
		case "getBundleContext":
			return as(BundleContext.class);
		case "createFilter":
			return FrameworkUtil.createFilter((String) args[0]);
		case "loadClass":
			return Class.forName((String) args[0]);
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		}
		Class<?> type = method.getReturnType();
		if (type.isInterface()) {
			return as(type);
		}
		if (type.isArray()) {
			return Array.newInstance(type.getComponentType(), 0);
		}
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** Gives Xtext's shared bundle the workspace that Eclipse would. */
	public static class WorkspaceModule implements Module {
		public void configure(Binder binder) {
			binder.bind(IWorkspace.class).toInstance(new HostStandIn("workspace").as(IWorkspace.class));
		}
	}

	/** Gives Xtext's shared bundle the contribution it makes where Eclipse runs with JDT. */
	public static class JavaProjectsModule implements Module {
		public void configure(Binder binder) {
			try {
				Constructor<?> jdt = Class.forName(SharedContributionWithJDT.class.getName() + "$Delegate").getDeclaredConstructor();
				jdt.setAccessible(true);
				binder.install((Module) jdt.newInstance());
			} catch (ReflectiveOperationException e) {
				binder.addError(e);
			}
		}
	}
}
