package com.ixleto.workflow.engine.daemon;

import com.ixleto.workflow.engine.EngDBThread;
import com.ixleto.workflow.engine.EngProcessingThread;
import com.ixleto.workflow.engine.EngThreadHelper;
import com.ixleto.workflow.engine.entity.EngThreadProperty;
import com.ixleto.workflow.engine.exception.EngThreadPropertyException;
import com.ixleto.workflow.engine.exception.WFEngException;
import com.ixleto.workflow.tools.WFLogger;

import java.io.InputStream;
import java.util.Properties;

/**
 * This class provides a capability for an asynchronous engine which can
 * be started upon demand.
 * There is a single DB thread and multiple processing threads, all
 * running in one thread group.
 * <p>
 *  The following properties for the Engine should be provided in the config file :
 *  Eng_log_file - Log file for the engine threads.
 *  Eng_sleep_time - Sleep time of the threads.
 *  Eng_sleep_time_increment - Sleep time increment.
 *  Eng_sleep_time_max - Maximum sleep time, not below Eng_sleep_time.
 *  Eng_numthreads - Number of processing threads of the engine to be spawned.
 *  Eng_batch_size - Batch size.
 *  Eng_user_name - User Name
 */
public class WFEngine {

	private static WFLogger mLog = WFLogger
			.getInstance(com.ixleto.workflow.engine.daemon.WFEngine.class
					.getName());

	private Thread dbThd = null;

	private static EngThreadHelper mEngThreadHelper = EngThreadHelper
			.getInstance();

	private void checkProperties(Properties pProps)
			throws EngThreadPropertyException {
		if (mLog.isDebugEnabled()) {

			mLog.debug("Inside  WFEngine.checkProperties");
		}

		// Performing null check
		if (pProps.getProperty("Eng_sleep_time") == null
				|| "".equals(pProps.getProperty("Eng_sleep_time"))) {
			
			// The null and empty checks all run before any parsing, so a missing key is reported
			// by name instead of surfacing as a NumberFormatException.
			throw new EngThreadPropertyException(
					" No value provided for the parameter sleep_time in the properties file");
		}

		if (pProps.getProperty("Eng_sleep_time_increment") == null
				|| "".equals(pProps.getProperty("Eng_sleep_time_increment"))) {
		
			throw new EngThreadPropertyException(
					" No value provided for the parameter sleep_time_increment in the properties file");
		}

		if (pProps.getProperty("Eng_sleep_time_max") == null
				|| "".equals(pProps.getProperty("Eng_sleep_time_max"))) {
			
			throw new EngThreadPropertyException(
					" No value provided for the parameter sleep_time_max in the properties file");
		}

		if (pProps.getProperty("Eng_numthreads") == null
				|| "".equals(pProps.getProperty("Eng_numthreads"))) {
		
			throw new EngThreadPropertyException(
					" No value provided for the parameter number_of_threads in the properties file");
		}

		if (pProps.getProperty("Eng_batch_size") == null
				|| "".equals(pProps.getProperty("Eng_batch_size"))) {
			
			throw new EngThreadPropertyException(
					" No value provided for the parameter batch_size in the properties file");
		}

		if (pProps.getProperty("Eng_user_name") == null
				|| "".equals(pProps.getProperty("Eng_user_name"))) {
		
			throw new EngThreadPropertyException(
					" No value provided for the parameter user_name in the properties file");
		}

		// Performing range check
		if (Integer.parseInt(pProps.getProperty("Eng_sleep_time").trim()) < 1) {

			// A value that is not an integer throws NumberFormatException here, not
			// EngThreadPropertyException; only values below 1 get the engine's own exception.
			throw new EngThreadPropertyException(
					" Incorrect value of sleep time interval");

		}

		if (Integer.parseInt(pProps.getProperty("Eng_sleep_time_increment")
				.trim()) < 1) {

			throw new EngThreadPropertyException(
					" Incorrect value of sleep time increment interval");
		}

		// The maximum must be at least 1 and at least Eng_sleep_time, so with a sleep time of 5 a
		// maximum of 3 is rejected and 5 is accepted.
		if (!(Integer.parseInt(pProps.getProperty("Eng_sleep_time_max").trim()) >= 1 &&
				Integer.parseInt(pProps.getProperty("Eng_sleep_time_max").trim()) >= Integer.parseInt(pProps.getProperty("Eng_sleep_time").trim()))) {
			throw new EngThreadPropertyException(
					" Incorrect value of sleep time maximum");
		}
	    
		// Eng_log_file is never validated, so the setter later can receive null when the key is
		// absent.
		if (Integer.parseInt(pProps.getProperty("Eng_numthreads").trim()) < 1) {

			throw new EngThreadPropertyException(
					" Incorrect value of number_of_threads ");
		}
		
		if (Integer.parseInt(pProps.getProperty("Eng_batch_size").trim()) < 1) {

			throw new EngThreadPropertyException(
					" Incorrect value of batch_size ");
		}

		if (mLog.isDebugEnabled()) {

			mLog.debug("Leaving  WFEngine.checkProperties");
		}

	}

	/**
	 * Starts the Engine
	 */
	public final void startEngine(String pAppName,ClassLoader classL) {
		Properties prop = null;
		EngThreadHelper lEngThreadHelper = null;
		try {

			// Done for getting the property from the file
			String lPropFile = "";

			if (mLog.isDebugEnabled()) {
				mLog.debug("-------------------------------------");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Start Engine thru servlet..");
				}
			lEngThreadHelper = EngThreadHelper.getInstance();

			ThreadGroup lEngineThreadGroup = null;
			lEngineThreadGroup = lEngThreadHelper
					.getEngineThreadGroup();
			if (mLog.isDebugEnabled()) {
				mLog.debug("lEngineThreadGroup = "
						+ lEngineThreadGroup);
			}

			// Wait until the threads of a previous run have ended
			int count = -1;
			// On the first start there is no stored group and the wait is skipped.
			if (lEngineThreadGroup != null) {
				count = lEngineThreadGroup.activeCount();
				if (mLog.isDebugEnabled()) {
					mLog.debug("count = " + count);
				}

				// This polls every second with no upper bound, so it blocks for as long as any
				// thread of the previous group stays alive.
				while (count > 0) {
					Thread.sleep(1000);
					count = lEngineThreadGroup.activeCount();
					if (mLog.isDebugEnabled()) {
						mLog.debug("count .... " + count);
					}

				}

			}
			// A fresh group is created for every start; it is stored in the helper only after all
			// threads have started.
			lEngineThreadGroup = new ThreadGroup(
					"EngineThreads");

			InputStream is = null;

			try {

				// This check sits inside the property-loading try, so a blank application name is
				// reported to the caller as a failure to load the properties.
				if (pAppName == null || pAppName.trim().length() == 0) {
					throw new WFEngException("Invalid Application Name ");
				}
				// The stop signal is reset before the new threads start, so a stop left over from
				// the last run does not end them at once.
				lEngThreadHelper.resetStopSignal(pAppName);

				// For an application named "Loan" the file read is "Loan_Workflow.properties" from
				// this class's class loader, not from classL.
				lPropFile = pAppName + "_Workflow.properties";

				if (mLog.isDebugEnabled()) {
					mLog.debug("EnginePropertyFile= "
							+ lPropFile);
				}

				ClassLoader lClassloader = Class
						.forName(
								"com.ixleto.workflow.engine.daemon.WFEngine")
						.getClassLoader();

				is = lClassloader.getResourceAsStream(lPropFile);
				prop = new Properties();
				// If the resource is absent, is is null and load throws, so the engine fails
				// without starting any thread.
				prop.load(is);

			} catch (Exception e) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Property File could not be loaded : " + e.toString());
				}

				if (mLog.isDebugEnabled()) {
					mLog.debug("Exiting");
				}
				// Every failure in this method is thrown to the caller as an unchecked exception.
				throw new IllegalStateException("Engine properties could not be loaded: " + lPropFile, e);
			} finally {
				try {
					if (null != is) {
						is.close();
					}
				} catch (Exception ex) {
				}
			}

			// Validation runs before any thread is created, so bad values leave no partial engine
			// running.
			checkProperties(prop);
			if (mLog.isDebugEnabled()) {
				mLog.debug("Properties Validated");
			}

			EngThreadProperty engThreadProp = new EngThreadProperty();

			engThreadProp.setLogFile(prop
					.getProperty("Eng_log_file"));

			engThreadProp.setSleepTime(prop
					.getProperty("Eng_sleep_time"));

			engThreadProp
					.setSleepTimeInc(prop
							.getProperty("Eng_sleep_time_increment"));

			engThreadProp.setSleepTimeMax(prop
					.getProperty("Eng_sleep_time_max"));

			engThreadProp.setNoOfThreads(prop
					.getProperty("Eng_numthreads"));

			engThreadProp.setBatchSize(prop
					.getProperty("Eng_batch_size"));

			engThreadProp.setUserName(prop
					.getProperty("Eng_user_name"));

			engThreadProp.setAppName(pAppName);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Starting the Threads ...");
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Creating EngineDBThread");
			}

			EngDBThread engDBThread = new EngDBThread(engThreadProp);

			dbThd = new Thread(lEngineThreadGroup, engDBThread,
					"EngDBThread");

			// Worker threads use the caller's class loader as their context loader, which may
			// differ from the one used to load the properties.
			dbThd.setContextClassLoader(classL);

			// The DB thread starts before the helper's list is sized for the processing threads.
			dbThd.start();

			int noOfThd = Integer.parseInt(prop
					.getProperty("Eng_numthreads").trim());
			// The helper's list is sized before any processing thread starts.
			mEngThreadHelper.initializeArrayList(noOfThd);

			if (mLog.isDebugEnabled()) {
				mLog.debug("No of Threads Spawned are as noOfThd");
			}

			// Thread ids run from 1 to noOfThd inclusive, matching the names EngThread_1 onward.
			for (int i = 1; i <= noOfThd; i++) {

				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating.. EngThread_" + i);
				}

				EngProcessingThread engProcessingThd = new EngProcessingThread(
						engThreadProp);

				engProcessingThd.setThreadId(i);

				Thread proThd = new Thread(lEngineThreadGroup,
						engProcessingThd, "EngThread_" + i);

				proThd.setContextClassLoader(classL);

				proThd.start();

			}
			// If an exception occurs after some threads have started, the group is never stored,
			// so the next start cannot wait for those threads.
			lEngThreadHelper.setEngineThreadGroup(lEngineThreadGroup);
			if (mLog.isDebugEnabled()) {
				mLog.debug("END of MAIN - Start Engine.");
			}
			return;
		} catch (Exception e) {
			if (mLog.isDebugEnabled()) {
				mLog.debug("WFEngine : Error in main is : " + e.toString());
			}

			if (mLog.isDebugEnabled()) {
				mLog.debug("Exiting");
			}
			throw new IllegalStateException("WFEngine : Error in main is : " + e.toString(), e);
		}
	}

}
