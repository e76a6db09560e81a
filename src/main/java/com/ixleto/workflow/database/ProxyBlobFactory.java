package com.ixleto.workflow.database;

import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

/**
 * This class is a factory class which makes the
 * desired proxy blob instance available to the user.
 */
public final class ProxyBlobFactory {

	private static WFLogger mLog = WFLogger.getInstance(ProxyBlobFactory.class.getName());

	private static ProxyBlob mDefaultProxyBlob;

	private static final String BLOB_IMPL_CLASSNAME_KEY = "BLOB_IMPL_CLASS";

	static {
		try {
			String lProxyBlobClassName = PropertiesReader.getProperty(BLOB_IMPL_CLASSNAME_KEY);
			if (mLog.isDebugEnabled())
				mLog.debug("Class name " + lProxyBlobClassName);
			// The thread's context loader is used, so the class named in BLOB_IMPL_CLASS can come
			// from the application's class loader.
			ClassLoader lCurrentClassloader = Thread.currentThread().getContextClassLoader();
			if (mLog.isDebugEnabled())
				mLog.debug("Got loader");
			// The named class needs a public no-argument constructor and must implement ProxyBlob.
			// Otherwise the cast or instantiation fails and the catch below handles it.
			mDefaultProxyBlob = (ProxyBlob) Class.forName(lProxyBlobClassName, true, lCurrentClassloader).newInstance();
			if (mLog.isDebugEnabled())
				mLog.debug("Blobclass loaded");
		} catch (Exception e) {
			mLog.fatal("Could not load Proxy Blob class " + e.toString());
		}
	}

	/**
	 * hidden constructor
	 */
	private ProxyBlobFactory() {
		if (mLog.isDebugEnabled())
			mLog.debug("Pvt constructor");
	}

	/**
	 * This method returns the default ProxyBlob object instance.
	 * The implementation class is taken from the BLOB_IMPL_CLASS property.
	 */
	public static ProxyBlob getDefaultProxyBlob() {
		return mDefaultProxyBlob;
	}

	/**
	 * This method returns the default ProxyClob object instance.
	 * This is the same that is being used is Blobs. This method is added, so that a consumer does not have
	 * to worry about whether the method has been declared in a clob or blob class.
	 */

	public static ProxyBlob getDefaultProxyClob() {
		return mDefaultProxyBlob;
	}

} //~ ProxyBlobFactory
