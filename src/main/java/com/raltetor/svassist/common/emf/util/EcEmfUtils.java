package com.raltetor.svassist.common.emf.util;

import org.eclipse.emf.common.util.URI;

public class EcEmfUtils {

	/**
	 * Returns the name of the workspace project that a platform resource URI
	 * (<code>platform:/resource/&lt;project&gt;/...</code>) lies in, or null for any other URI.
	 */
	public static String getProjectName(URI uri) {
		if (uri == null || !uri.isPlatformResource() || uri.segmentCount() < 2) {
			return null;
		}
		return URI.decode(uri.segment(1));
	}
}
