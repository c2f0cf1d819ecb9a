/*
 * Stand-in for EMF's org.eclipse.emf.edit.ui AdapterFactoryLabelProvider, which no registry reached here serves:
 * only what Xtext 2.10 calls (its constructor, and the ILabelProvider it is), labelling through the adapter
 * factory's IItemLabelProvider. Eclipse, the host, brings the real bundle.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;

public class AdapterFactoryLabelProvider extends LabelProvider {
	protected AdapterFactory adapterFactory;

	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	@Override
	public String getText(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		return provider != null ? provider.getText(object) : super.getText(object);
	}
}
