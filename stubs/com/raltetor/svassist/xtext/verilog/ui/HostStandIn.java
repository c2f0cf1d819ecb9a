/*
 * Stand-in for Eclipse, the host, which cannot be installed here: proxies of OSGi's and the workbench's interfaces
 * that answer just what is called, recording the calls, and the state the platform's start leaves, set by reflection.
 */
package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Scopes;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.internal.content.ContentTypeManager;
import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.internal.runtime.MetaDataKeeper;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.util.PrefUtil;
import org.eclipse.xtext.ui.containers.JavaProjectsState;
import org.eclipse.xtext.ui.containers.JavaProjectsStateHelper;
import org.eclipse.xtext.ui.resource.IStorage2UriMapperJdtExtensions;
import org.eclipse.xtext.ui.resource.JarEntryLocator;
import org.eclipse.xtext.ui.resource.Storage2UriMapperJavaImpl;
import org.eclipse.xtext.ui.util.JavaProjectClasspathChangeAnalyzer;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.util.tracker.ServiceTracker;

public class HostStandIn implements InvocationHandler {
	private final String symbolicName;
	private static final java.nio.file.Path WORKSPACE = Paths.get(System.getProperty("java.io.tmpdir"), "verilog-workspace");
	public final List<String> calls = new ArrayList<>();

	public HostStandIn(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	public static void startPlatform() throws Exception {
		set(InternalPlatform.getDefault(), "initialized", true);
		set(MetaDataKeeper.getMetaArea(), "initialized", true);
		set(MetaDataKeeper.getMetaArea(), "location", new Path(WORKSPACE.toString()).append(".metadata"));
		BundleContext host = new HostStandIn("org.eclipse.core.runtime").as(BundleContext.class);
		set(InternalPlatform.getDefault(), "context", host);
		set(InternalPlatform.getDefault(), "fwkWiring", new HostStandIn("wiring").as(FrameworkWiring.class));
		track(host, "instanceLocation", new HostStandIn("instance").as(Location.class));
		track(host, "contentTracker", ContentTypeManager.getInstance());
		track(host, "preferencesTracker", PreferencesService.getDefault());
		System.setProperty("osgi.nl", Locale.getDefault().toString());
		PrefUtil.setUICallback(new HostStandIn("preferences").as(PrefUtil.ICallback.class));
		EcorePlugin.ExtensionProcessor.process(null);
		String contribution = "<plugin><extension point=\"org.eclipse.xtext.ui.shared.overridingGuiceModule\"><module class=\""
				+ WorkbenchModule.class.getName() + "\"/></extension><extension point=\"org.eclipse.xtext.ui.shared.sharedStateContributingModule\">"
				+ "<module class=\"" + JavaProjectsModule.class.getName() + "\"/></extension></plugin>";
		RegistryFactory.getRegistry().addContribution(new ByteArrayInputStream(contribution.getBytes()), new RegistryContributor("host", "host", null, null), false, "host", null, null);
	}

	private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Has the platform find the service where it would track the framework's. */
	private static void track(BundleContext host, String tracker, Object service) throws ReflectiveOperationException {
		set(InternalPlatform.getDefault(), tracker, new ServiceTracker<Object, Object>(host, Object.class.getName(), null) {
			public Object getService() {
				return service;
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
		case "isAccessible":
			return true;
		case "getURL":
			return WORKSPACE.toUri().toURL();
		case "createFilter":
			return FrameworkUtil.createFilter((String) args[0]);
		case "getProperty":
			// Reads JVM system properties only; an OSGi BundleContext looks up framework
			// properties first and falls back to system properties.
			return System.getProperty((String) args[0]);
		case "loadClass":
			// Loads through Class.forName with this class's loader, not the bundle's own loader as
			// OSGi's Bundle.loadClass does.
			return Class.forName((String) args[0]);
		}
		// Any other method only records its name and answers an empty list, another proxy, an
		// empty array, zero, false or null; a proxied BundleContext, for one, registers no service
		// and a proxied IFile creates no marker.
		Class<?> type = method.getReturnType();
		if (type.isAssignableFrom(List.class)) {
			return Collections.emptyList();
		}
		if (type.isInterface()) {
			return as(type);
		}
		if (type.isArray()) {
			return Array.newInstance(type.getComponentType(), 0);
		}
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** Gives Xtext's shared bundle a workbench, which Eclipse's is and which is not shown here. */
	public static class WorkbenchModule implements Module {
		public void configure(Binder binder) {
			binder.bind(IWorkbench.class).toInstance(new HostStandIn("workbench").as(IWorkbench.class));
		}
	}

	/** Gives Xtext's shared bundle the Java projects state, as its JDT contribution does. */
	public static class JavaProjectsModule implements Module {
		public void configure(Binder binder) {
			binder.bind(JarEntryLocator.class);
			binder.bind(JavaProjectClasspathChangeAnalyzer.class);
			binder.bind(JavaProjectsStateHelper.class);
			binder.bind(JavaProjectsState.class);
			binder.bind(IStorage2UriMapperJdtExtensions.class).to(Storage2UriMapperJavaImpl.class);
			binder.bind(Storage2UriMapperJavaImpl.class).in(Scopes.SINGLETON);
		}
	}
}
