package com.ixleto.workflow.archive.idb;

import com.ixleto.workflow.tools.WFLogger;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public class WFIDBArchival {

	/*****************************************************************************************
	 * Instance object to store the logger instance.
	 *****************************************************************************************/
	private static WFLogger mLog = WFLogger.getInstance(WFIDBArchival.class.getName());

	/*****************************************************************************************
	 * This method deletes the cached IBD files of the given ids.
	 * 
	 * @param pAbsIds
	 *            Comma separated ID's
	 * @return result of the last delete, false if no file was deleted or any error occurs
	 * @throws Exception
	 *             if any error occurs
	 *****************************************************************************************/
	public boolean archiveIBDFiles(String pAbsIds) throws Exception {
		if (mLog.isDebugEnabled()) {
			mLog.debug("archiveIBDFiles");
		}
		long lAbsId = 0;
		String lAbsPath = "";
		boolean lStatus = false;
		// The ids are split on commas only, so a token with spaces or an empty string between
		// commas makes Long.parseLong throw and the whole call returns false.
		StringTokenizer lStrTok = new StringTokenizer(pAbsIds, ",");
		try {
			while (lStrTok.hasMoreElements()) {
				lAbsId = Long.parseLong(lStrTok.nextToken());
				if (mLog.isDebugEnabled()) {
					mLog.debug("lAbsId =" + lAbsId);
				}
				// Each id is resolved separately; a null path means the ini file could not be read
				// and that id is skipped without changing the status.
				lAbsPath = getAbsIdCachePath(lAbsId);
				if (mLog.isDebugEnabled()) {
					mLog.debug("lAbsPath  =" + lAbsPath);
				}
				if (lAbsPath != null) {
					// Only the outcome of the last delete is kept, so earlier results for other
					// ids are overwritten.
					lStatus = delete(lAbsPath);
				}
			}
			return lStatus;

		} catch (Exception ex) {
			mLog.fatal("Error in archiveIBDFiles ", ex);
			return false;
		}

	}

	/*****************************************************************************************
	 * This method returns the cached IBD file path of the given id.
	 * 
	 * @param pAbsId
	 *            ID whose IBD file is to be deleted from the IBD Cache.
	 * @return IBD file path, or null if any error occurs
	 * @throws Exception
	 *             if any error occurs
	 *****************************************************************************************/
	public String getAbsIdCachePath(long pAbsId) throws Exception {
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering getAbsIdCachePath");
		}
		InputStream lInStream = null;
		int lDirCount = 0;
		String lFileDir = null;
		String lAbsIdPath = null;
		int lAbDirs = 0;
		try {
			lInStream = loadFile("appserver_imgserver.ini");
			// Only logged here; the load on the null stream then throws and the catch returns
			// null.
			if (lInStream == null) {
				mLog.fatal("appserver_imgserver.ini is not set in classpath");
			}
			Properties lProp = new Properties();
			lProp.load(lInStream);
			// IDB_CACHE_ABS_FOLDERS must be an integer above zero; a missing value or zero throws
			// here or at the modulo and the method returns null.
			lDirCount = Integer.parseInt(lProp.getProperty("IDB_CACHE_ABS_FOLDERS"));
			lFileDir = lProp.getProperty("IDB_ABSID");
			// The cast binds before the modulo, so the id is cut to an int first. For example, id
			// 1234 with 10 folders gives subfolder 4 and path IDB_ABSID/4/1234.
			lAbDirs = (int) pAbsId % lDirCount;
			lAbsIdPath = lFileDir + File.separator + lAbDirs + File.separator + pAbsId;
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving IDBArchivalImpl.getAbsIdCachePath lAbsIdPath = " + lAbsIdPath);
			}
			return lAbsIdPath;
		} catch (Exception ex) {
			mLog.fatal("Error in loadFile ", ex);
			return null;
		} finally {
			try {
				if (null != lInStream) {
					lInStream.close();
				}
			} catch (Exception ex) {
				// No Need
			}
		}
	}

	/*****************************************************************************************
	 * This method is used to delete an IBD file.
	 * 
	 * @param pFilePath
	 *            File path for IBD
	 * @return true if file exists and deleted or if file does not exists. If the path is null
	 *         or any error occurs then returns false.
	 * @throws Exception
	 *             if any error occurs
	 *****************************************************************************************/
	public boolean delete(String pFilePath) throws Exception {

		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering WFIDBArchival.delete pFilePath = " + pFilePath);
		}
		File lFlObj = null;
		try {
			if (pFilePath == null) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Leaving WFIDBArchival.delete with false");
				}
				return false;
			}
			lFlObj = new File(pFilePath);
			// A missing file still counts as success, and the result of File.delete is not
			// checked, so true does not prove the file is gone.
			if (lFlObj.exists()) {
				lFlObj.delete();
				lFlObj = null;
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving WFIDBArchival.delete ");
			}
			return true;
		} catch (Exception ex) {
			lFlObj = null;
			mLog.fatal("In WFIDBArchival.delete", ex);
			return false;
		}
	}

	/*****************************************************************************************
	 * This method loads file from appserver classpath.
	 * 
	 * @param pFilename
	 *            File which is to be loaded
	 * @return instance of InputStream
	 *****************************************************************************************/
	private InputStream loadFile(String pFilename) {
		ClassLoader lClsLoader = this.getClass().getClassLoader();
		if (mLog.isDebugEnabled()) {
			mLog.debug("Entering loadFile sFilename = " + pFilename);
		}
		try {
			InputStream lStream = lClsLoader.getResourceAsStream(pFilename);
			if (lStream == null) {
				// This is printed to standard output rather than the logger, and the caller also
				// logs at fatal level.
				System.out.println(pFilename + " is not set in the classpath");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Leaving loadFile");
			}
			return lStream;
		} catch (Exception ex) {
			mLog.fatal("Error in loadFile ", ex);
			return null;
		}
	}

}
