/*
 * Starts and stops a workflow daemon for one application named on the command line. main builds
 * the caches and calls startDaemon, then blocks on standard input until a line starting with
 * "stop" or the end of input; after that it interrupts the database thread and asks CacheEntity to
 * stop the application's threads. startDaemon waits for any previous thread group to empty and
 * loads <app>_Workflow.properties. It fills a DaemonConfig through checkForParameters and the
 * reflective setProperty, checks two XML resources and the application id, then starts a DBThread,
 * numbered WorkflowThread instances and a NonWorkflowThread as isWFThread and AsyncMethod select.
 * The configObj field is shared state: setProperty writes into whichever object it holds, so it is
 * replaced before each checkForParameters call.
 */
package com.ixleto.workflow.daemon;

import com.ixleto.workflow.cache.CacheRefreshManager;
import com.ixleto.workflow.tools.PropertiesReader;
import com.ixleto.workflow.tools.WFLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Properties;

/**
 * This is the main class of the daemon. It reads the daemon configuration
 * and starts the threads.
 */

public class Daemon {

	/**
	 * Shared by every instance, including the second Daemon that main creates only to reach the
	 * class loader.
	 */
	private static WFLogger mLog = WFLogger.getInstance(Daemon.class.getName());

	/**
	 * Kept so main can interrupt the database thread at shutdown; it stays null when the database
	 * branch of startDaemon is not taken.
	 */
	private Thread dbThd = null;
	/**
	 * Used only to turn the application name into its numeric id; an id of 0 is treated as an
	 * unknown application.
	 */
	private WorkflowAccessor mWorkflowAccessor = new WorkflowAccessor();
	/**
	 * Target of every reflective setter call in setProperty; it must point at a fresh DaemonConfig
	 * before checkForParameters runs.
	 */
	private DaemonConfig configObj = null;

	/**
	 * Exactly one argument, the application name, is required; it keys both the properties and XML
	 * resource names and the stop signal in CacheEntity.
	 */
	public static void main(String[] args) throws DaemonException {
		Daemon dm = new Daemon();
		String lAppName = null;
		BufferedReader bufferedreader = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug("Start of MAIN");
			}
			String lLine;
			// The DaemonException thrown here is caught by the catch below and replaced by the
			// generic "Error in MAIN()" exception, so callers see only that message.
			if (args.length != 1) {
				mLog.fatal(" Application Name not supplied ! ");
				throw new DaemonException("Application Name not supplied !");
			}
			lAppName = args[0];
			// the caches the cache servlet builds in the web application
			CacheRefreshManager.getInstance().buildCaches();
			// This class loader becomes the context class loader of each thread that startDaemon
			// starts.
			ClassLoader lInitialClassLoader = new Daemon().getClass().getClassLoader();
			dm.startDaemon(lAppName, lInitialClassLoader);
			bufferedreader = new BufferedReader(new InputStreamReader(System.in));
			System.out.print("\n#");
			lLine = bufferedreader.readLine();
			// Any line that does not start with "stop" is ignored and the prompt is printed again;
			// the end of the input stops the daemon as "stop" does.
			while (lLine != null && !lLine.trim().toLowerCase().startsWith("stop")) {
				System.out.print("\n#");
				lLine = bufferedreader.readLine();
			}
			if (dm.dbThd != null) {
				// interrupt only requests a stop; main does not wait for the thread to end.
				dm.dbThd.interrupt();
			}
			// Stop goes through CacheEntity under the same application name that startDaemon
			// passes to resetStopSignal.
			CacheEntity.getInstance().stopThreads(lAppName);
			if (mLog.isDebugEnabled()) {
				mLog.debug("End of MAIN");
			}
		} catch (Exception e) {
			mLog.fatal("Error in MAIN() ", e);
			throw new DaemonException("Error in MAIN()");
		}finally {
			try {
			if (bufferedreader != null) {
	    		bufferedreader.close();
	    		bufferedreader = null;
	    	}
		} catch (Exception e) {
			mLog.fatal("Exception  while closing bufferreader:", e);
	   	}
		}
	}

	/**
	 * Returns once all threads are started; startup work finishes before any thread exists, so a
	 * failure here leaves no new threads running. Every failure reaches the caller as a
	 * DaemonException.
	 */
	public final void startDaemon(String pAppName,ClassLoader classL) throws DaemonException {
		Properties dbProps = null;
		InputStream is = null;
		try {
			if (mLog.isDebugEnabled()) {
				mLog.debug(" ");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("--------------------------------------------");
			}
			if (mLog.isDebugEnabled()) {
				mLog.debug("Start of startDaemon");
			}
			// A null name or one made only of blanks is rejected before any cache or thread work.
			if (pAppName == null || pAppName.trim().length() == 0) {
				mLog.fatal("Application Name not supplied !");
				throw new DaemonException(
						"Error in startDaemon(AppName): Application Name not supplied !");
			}

			CacheEntity lCacheEntity = CacheEntity.getInstance();
			String lPropFile = "";

			ThreadGroup lDeamonThreadGroup = null;
			lDeamonThreadGroup = lCacheEntity.getDeamonThreadGroup();

			if (mLog.isDebugEnabled()) {
				mLog.debug("lDeamonThreadGroup = " + lDeamonThreadGroup);
			}
			int count = -1;
			// if daemon thread group already exists, then
			// wait for threads to finish their work
			if (lDeamonThreadGroup != null) {
				// A group left by an earlier start is polled once per second with no time limit,
				// so this blocks while any thread in it is still active.
				count = lDeamonThreadGroup.activeCount();
				if (mLog.isDebugEnabled()) {
					mLog.debug("count = " + count);
				}
				while (count > 0) {
					Thread.sleep(1000);
					count = lDeamonThreadGroup.activeCount();
					if (mLog.isDebugEnabled()) {
						mLog.debug("count .... " + count);
					}
				}
			}
			
			// Runs after the wait, so the signal is reset only once no thread of the previous
			// group is active.
			lCacheEntity.resetStopSignal(pAppName);

			// create new daemon thread group
			lDeamonThreadGroup = new ThreadGroup("DeamonThreads");

			try {
				// The resource is looked up at the class path root, for example
				// "Sales_Workflow.properties" for the name "Sales".
				lPropFile = pAppName + "_Workflow.properties";
				if (mLog.isDebugEnabled()) {
					mLog.debug("DaemonPropertyFile= " + lPropFile);
				}
				ClassLoader lClassloader = Class.forName(
						"com.ixleto.workflow.daemon.Daemon").getClassLoader();
				is = lClassloader.getResourceAsStream(lPropFile);
				// A missing resource makes getResourceAsStream return null, and
				// Properties.load(null) then throws a NullPointerException that the catch below
				// reports as a missing file.
				dbProps = new Properties();
				dbProps.load(is);

			} catch (Exception e) {
				mLog.fatal("Properties file missing or wrong value supplied", e);
				mLog.fatal("...Exiting...");
				throw new DaemonException(
						"Error in startDaemon(AppName): Properties file missing or wrong value supplied ");
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ioex) {
					mLog.fatal("Error in startDaemon(AppName)", ioex);
				}
			}

			configObj = new DaemonConfig();

			// Fills configObj from dbProps; values that are absent keep the DaemonConfig defaults,
			// which are still validated.
			checkForParameters(dbProps);

			if (mLog.isDebugEnabled()) {
				mLog.debug("Parameters Validated");
			}
			checkForInvocationXMLFiles(pAppName);

			// Checked after the properties and XML files, so a missing resource is reported even
			// for an unknown application.
			int lAppId = mWorkflowAccessor.getAppId(pAppName);
			if (lAppId == 0) {
				mLog.fatal("Application Name supplied does not Exist !");
				throw new DaemonException(
						"Error in startDaemon(AppName): Application Name supplied does not Exist !");
			}

			configObj.setAppId(lAppId);
			configObj.setAppName(pAppName);

			// Read from the first config; the GreaterThanZero rule normally keeps it at 1 or more.
			int noOfThd = configObj.getNoOfEJBThreads();

			if (mLog.isDebugEnabled()) {
				mLog.debug("Starting the Threads ...");
			}
			// The database and workflow threads start only when AsyncMethod is "Database" (any
			// case) and isWFThread is y or b.
			if ((PropertiesReader.getProperty("AsyncMethod").equalsIgnoreCase("Database"))
					&& (configObj.getIsWFThread().trim().equalsIgnoreCase("y") || (configObj
							.getIsWFThread().trim().equalsIgnoreCase("b")))) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating.. DBThread");
				}
				DBThread dbcls = new DBThread(configObj);
				// The millisecond time in the name separates threads from different starts.
				dbThd = new Thread(lDeamonThreadGroup, dbcls, "DBThread"
						+ (new Date().getTime()));
				dbThd.setContextClassLoader(classL);
				dbThd.start();
				String lUser = null;
				int lUserLen = 0;
				String lTime = null;
				int lTotalStrLength = 0;
				String lCombinedStr = null;
				int lTimeStrLenght = 0;
				int lSubStrLen = 0;

				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating Workflow threads...");
				}
				// The loop index starts at 1 and is used both in the user name suffix and in the
				// thread name.
				for (int i = 1; i <= noOfThd; i++) {
					if (mLog.isDebugEnabled()) {
						mLog.debug("Creating.. Thread " + i);
					}
					// Each workflow thread needs its own config object because its user name
					// differs; reusing one object would give every thread the name set last.
					configObj = new DaemonConfig();
					checkForParameters(dbProps);
					configObj.setAppId(lAppId);
					configObj.setAppName(pAppName);
					
										
					/**
					 * Each workflow thread gets its own user name, built from
					 * the configured user name, the current time and the thread number.
					 */
					lUser = configObj.getUserName();
					if (mLog.isDebugEnabled()) {
						mLog.debug("-->" + lUser);
					}
					lUserLen = lUser.length();
					lTime = String.valueOf(new Date().getTime());
					if (mLog.isDebugEnabled()) {
						mLog.debug("-->" + lTime);
					}
					lTimeStrLenght = lTime.length();
					lTotalStrLength = lTimeStrLenght + lUserLen;
					lCombinedStr = lUser + lTime;
					//If user combined string length is greater than 16, keep only the last digits of the time
					if (lTotalStrLength > 16 ){
						lSubStrLen = Math.max(0, 16 - lUserLen);
						// Keeps only the last lSubStrLen digits of the time so user plus time is
						// exactly 16 characters, or keeps no digits when the user name alone is
						// 16 characters or more. For example, user "wfuser" (6) plus a 13-digit
						// time is 19, so the last 10 digits are kept.
						lTime = lTime.substring(lTimeStrLenght - lSubStrLen);	
						lCombinedStr = lUser + lTime;
					}
					//add serial number to the combined User name
					lCombinedStr = lCombinedStr+"_W"+i;
					if (mLog.isDebugEnabled()) {
						mLog.debug("-->" + lCombinedStr);
					}
					configObj.setUserName(lCombinedStr);											
					// Threads in the loop read the time separately, so their user names can carry
					// different time digits.
					WorkerThread iwkThd = new WorkflowThread(configObj);
					Thread wrkThd = new Thread(lDeamonThreadGroup, iwkThd,
													"WFThead_" + (new Date().getTime()) + "_" + i);
					if (mLog.isDebugEnabled()) {
						mLog.debug("Deamon Thread activeCount = "+ lDeamonThreadGroup.activeCount());
					}

					wrkThd.setContextClassLoader(classL);
					wrkThd.start();
				}
			}
			
			// at end of thread creation, set daemon thread group in cache.
			lCacheEntity.setDeamonThreadGroup(lDeamonThreadGroup);
			// At this point configObj is the last one built, which holds the same values as the
			// first since all are read from dbProps.
			if (configObj.getIsWFThread().trim().equalsIgnoreCase("n") || 
					(configObj.getIsWFThread().trim().equalsIgnoreCase("b"))) {
				if (mLog.isDebugEnabled()) {
					mLog.debug("Creating.. NonWFThread ");
				}
				configObj = new DaemonConfig();
				checkForParameters(dbProps);
				configObj.setAppId(lAppId);
				configObj.setAppName(pAppName);
				WorkerThread iwkThd = new NonWorkflowThread(configObj);			
				// This thread is not put in the daemon group and no reference is kept, so neither
				// the wait at the next start nor main's interrupt reaches it.
				Thread wrkThd = new Thread(iwkThd, "NonWFThread");
				wrkThd.setContextClassLoader(classL);
				wrkThd.start();
			}
			
			if (mLog.isDebugEnabled()) {
				mLog.debug("END of startDaemon");
			}
		} catch (DaemonException de) {
			// A DaemonException keeps its own message; any other exception is replaced by a
			// generic one below.
			mLog.fatal("Error in startDaemon(AppName) ", de);
			throw de;
		} catch (Exception e) {
			mLog.fatal("Error in startDaemon(AppName) ", e);
			throw new DaemonException("Error in startDaemon(AppName)");
		}

	}

	/**
	 * Applies one property to configObj by reflection: an empty or absent value is replaced by the
	 * getter's current value, otherwise the converted file value is passed to the setter. Either
	 * way the value is then checked against validateRule, and only DaemonException leaves the
	 * method.
	 */
	private void setProperty(Properties pProps, String propertyName,
			String getMethodName, String setMethodName, Class[] setParameterType,
			String daemonParamType, String validateRule) throws DaemonException {
		Object[] propValue = new Object[1];
		String propertyFileValue = pProps.getProperty(propertyName);
		Method lMethod = null;
		Class lDaemonConfig = configObj.getClass();
		Object lValue = null;

		try {
			if( (propertyFileValue == null) || "".equals(propertyFileValue)) {
			       if (mLog.isDebugEnabled()) {mLog.debug( " No value provided for the parameter " + propertyName + " in the properties file");}
			       // getDeclaredMethod finds only methods declared on DaemonConfig itself, not
			       // inherited ones.
			       lMethod = lDaemonConfig.getDeclaredMethod(getMethodName);		
			       if (setParameterType[0] == int.class) {			  
			            	lValue = (Integer) lMethod.invoke(configObj,null);
			       } else if (setParameterType[0] == String.class) {			    	  
			            	lValue = (String) lMethod.invoke(configObj,null);
			       }
			       if (mLog.isDebugEnabled()) {mLog.debug( " Picking up default value= " + lValue);}
			   } else { // fetch value from property file and set it into the DaemonConfig object
			       if (setParameterType[0] == int.class) {			    	  
			          	  // A value that is not an integer throws NumberFormatException here; the
			          	  // catch at the end only logs it, so the default stays and no validation
			          	  // runs.
			          	  propValue[0] = new Integer(propertyFileValue);
			       } else if (setParameterType[0] == String.class) {			    	  
			          	  propValue[0] = propertyFileValue;			    	
			       }
			       // Only file values are scaled, so "5" becomes 5000 while a default read from
			       // the getter is used unchanged.
			       if ( (daemonParamType != null) && (daemonParamType.equals( "Sleep")) ) {
			         	 propValue[0] = new Integer(((Integer)propValue[0]).intValue() * 1000);
			       }
			       if ( (daemonParamType !=null) && (daemonParamType.equals( "LowerCase")) ) {
			         	 propValue[0] = ((String)propValue[0]).toLowerCase();
			       }	    	
			       lMethod = lDaemonConfig.getDeclaredMethod( setMethodName, setParameterType);		
			       lMethod.invoke( configObj, propValue);
			       if (mLog.isDebugEnabled()) {mLog.debug( " Setting the value of " + propertyName + " to= " + propValue[0]);}
			   }
						
			   // lValue is still null when the value came from the file, so the converted value,
			   // already scaled or lower-cased, is what gets validated.
			   if ( lValue == null)			       
			       lValue = propValue[0];
			   
			   if( validateRule != null){			    
			       if(validateRule.equals( "GreaterThanZero")) {
			       	     // A value of 0 or below fails, so "0" for a Sleep property is rejected
			       	     // even after multiplying by 1000.
			       	     if( ((Integer)lValue).intValue() < 1) {
			                 throw new DaemonException("Error: " + propertyName + " must be greater than 0");			      
					   }
				   } else if (validateRule.equals( "IN_YN")) {	  	    	
			     	     	  // Comparison trims and ignores case, so " Y " passes.
			     	     	  if( (!((String)lValue).trim().equalsIgnoreCase( "Y")) && 
			     	     			  (!((String)lValue).trim().equalsIgnoreCase( "N")) ) {
		                           throw new DaemonException("Error: Values of " + propertyName + " can only be 'y' or 'n' ");		      
			     	     	  }
		          } else if (validateRule.equals( "IN_YNB")) {			    
		     	     	 	 if( (! ((String)lValue).trim().equalsIgnoreCase( "Y")) && 
		     	     			 	(! ((String)lValue).trim().equalsIgnoreCase( "N"))  &&
		     	     			 	(! ((String)lValue).trim().equalsIgnoreCase( "B")) ){
		                           throw new DaemonException("Error: Values of " + propertyName + " can only be 'y' or 'n' or 'b' ");		      
		     	     	 	 }
		         }
			   }
		} catch( DaemonException de){
				   throw de;
		} catch (Exception e) {
				   // Other failures, such as a bad number or a missing getter or setter, are
				   // logged only, and startup goes on with the current value.
				   mLog.fatal( "Error in setProperty ", e);
	    }
	}

	/**
	 * Reads every daemon property into the current configObj, one setProperty call each, and stops
	 * at the first DaemonException.
	 */
	private void checkForParameters(Properties pProps) throws DaemonException {
		Class[] paramType = new Class[1];

		if (mLog.isDebugEnabled()) {
			mLog.debug("inside checkForParameters");
		}
		
		// Integer.TYPE is int.class, which is what setProperty compares against to choose integer
		// parsing.
		paramType[0] = Integer.TYPE;
		setProperty( pProps, "Daemon_EJBSleep", "getEJBSleep", "setEJBSleep", paramType, "Sleep", "GreaterThanZero");
			
		setProperty( pProps, "Daemon_EJBSleepInc", "getEJBSleepInc", "setEJBSleepInc", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_EJBSleepMax", "getEJBSleepMax", "setEJBSleepMax", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_reportsSleep", "getReportsSleep", "setReportsSleep", paramType, "Sleep", "GreaterThanZero");
		
		setProperty( pProps, "Daemon_reportsSleepInc", "getReportsSleepInc", "setReportsSleepInc", paramType, "Sleep", "GreaterThanZero");
		
		setProperty( pProps, "Daemon_reportsSleepMax", "getReportsSleepMax", "setReportsSleepMax", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_repBatchSleep", "getRepBatchSleep", "setRepBatchSleep", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_repBatchSleepInc", "getRepBatchSleepInc", "setRepBatchSleepInc", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_emailSleep", "getEmailSleep", "setEmailSleep", paramType, "Sleep", "GreaterThanZero");
		
		setProperty( pProps, "Daemon_emailSleepInc", "getEmailSleepInc", "setEmailSleepInc", paramType, "Sleep", "GreaterThanZero");
		
		setProperty( pProps, "Daemon_emailSleepMax", "getEmailSleepMax", "setEmailSleepMax", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_triggerSleep", "getTriggerSleep", "setTriggerSleep", paramType, "Sleep", "GreaterThanZero");
		
		setProperty( pProps, "Daemon_triggerSleepInc", "getTriggerSleepInc", "setTriggerSleepInc", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_triggerSleepMax", "getTriggerSleepMax", "setTriggerSleepMax", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_triggerSleepIfData", "getTriggerSleepIfData", "setTriggerSleepIfData", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_cleanupPeriod", "getCleanupPeriod", "setCleanupPeriod", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_BODSleep", "getBODSleep", "setBODSleep", paramType, "Sleep", "GreaterThanZero");

		setProperty( pProps, "Daemon_EJBBatchsize", "getEJBBatchsize", "setEJBBatchsize", paramType, null, "GreaterThanZero");

		setProperty( pProps, "Daemon_taskQRepBatchsize", "getTaskQRepBatchsize", "setTaskQRepBatchsize", paramType, null, "GreaterThanZero");

		setProperty( pProps, "Daemon_processRepBatchsize", "getProcessRepBatchsize", "setProcessRepBatchsize", paramType, null, "GreaterThanZero");

		setProperty( pProps, "Daemon_triggerBatch", "getTriggerBatch", "setTriggerBatch", paramType, null, "GreaterThanZero");
		
		setProperty( pProps, "Daemon_emailBatchSize", "getEmailBatchSize", "setEmailBatchSize", paramType, null, "GreaterThanZero");
				
		setProperty( pProps, "Daemon_noOfEJBThreads", "getNoOfEJBThreads", "setNoOfEJBThreads", paramType, null, "GreaterThanZero");
		
		setProperty( pProps, "Daemon_noOfTrigThreads", "getNoOfTrigThreads", "setNoOfTrigThreads", paramType, null, "GreaterThanZero");
		
		setProperty( pProps, "Daemon_noOfEmailThreads", "getNoOfEmailThreads", "setNoOfEmailThreads", paramType, null, "GreaterThanZero");

		setProperty( pProps, "Daemon_noOfRepBatchThreads", "getNoOfRepBatchThreads", "setNoOfRepBatchThreads", paramType, null, "GreaterThanZero");
						
		// The same array is reused for every call, so all int properties must come before this
		// switch to String.
		paramType[0] = java.lang.String.class;
		
		// This y, n or b value decides in startDaemon whether workflow threads, the non-workflow
		// thread, or both are started.
		setProperty( pProps, "Daemon_isWFThread", "getIsWFThread", "setIsWFThread", paramType, "LowerCase", "IN_YNB");
		setProperty( pProps, "Daemon_runTaskQRep", "getRunTaskQRep", "setRunTaskQRep", paramType, "LowerCase", "IN_YN");
		
		setProperty( pProps, "Daemon_runProcessRep", "getRunProcessRep", "setRunProcessRep", paramType, "LowerCase", "IN_YN");

		setProperty( pProps, "Daemon_runEmail", "getRunEmail", "setRunEmail", paramType, "LowerCase", "IN_YN");
		
		setProperty( pProps, "Daemon_runTrigger", "getRunTrigger", "setRunTrigger", paramType, "LowerCase", "IN_YN");
			
		setProperty( pProps, "Daemon_runBOD", "getRunBOD", "setRunBOD", paramType, "LowerCase", "IN_YN");
	
	    setProperty( pProps, "Daemon_isLoadBalEnv", "getIsLoadBalEnv", "setIsLoadBalEnv", paramType, "LowerCase", "IN_YN");
	
		// No lower-casing and no rule; this value is the base that startDaemon trims and numbers
		// for each workflow thread.
		setProperty( pProps, "Daemon_userName", "getUserName", "setUserName", paramType, null, null);
				
		if (mLog.isDebugEnabled()) {
			mLog.debug("leaving checkForParameters");
		}
		
	}

	/**
	* Checks if end user has provided all XML files 
	* like appNameMethods.xml , appNameConn.xml etc.
	*/
	private void checkForInvocationXMLFiles(String pAppName) throws DaemonException {

		// Both resources are only tested for presence; their content is not read here.
		if (mLog.isDebugEnabled())
			mLog.debug("Entering checkForInvocationXMLFiles pAppName =  " + pAppName);

		String lFileName = null;
		try{
			// Unlike the properties file, these names have no underscore, for example
			// "SalesMethods.xml".
			lFileName = pAppName+"Methods.xml";
			InputStream lInStr = loadFile(lFileName);
			try{
				if (lInStr == null) {
			    		throw new DaemonException(lFileName + " file does not exist");
				}
				lInStr.close();
				lInStr = null;
			} catch (Exception e) {
				// This catch also catches the "does not exist" exception above, so a missing file
				// is reported with this message instead.
				throw new DaemonException("Transaction Configuration is " + lFileName+" invalid");
			} finally {
				try{
					if (lInStr != null) {
						lInStr.close();
						lInStr = null;
					}
				} catch (Exception e) {
					mLog.fatal("Error in closing the input stream ", e);
				}
			}

			lFileName = pAppName + "Conn.xml";
			lInStr = loadFile(lFileName);
			try{
				if (lInStr == null){
					throw new DaemonException(lFileName + " file does not exist");
				}
			} catch (Exception e) {
				// As with the first file, the missing-file exception is replaced here by the
				// "invalid" message.
				throw new DaemonException("Transaction Configuration is " + lFileName + " invalid ");
			} finally {
				try{
					if (lInStr != null) {
						lInStr.close();
						lInStr = null;
					}
				} catch (Exception e) {
					// A failure while closing is reported as the file not existing.
					throw new DaemonException(lFileName + " file does not exist");
				}
			}

		} catch (DaemonException de) {
			// Logs and rethrows the exception unchanged; the outer catch below turns any other
			// exception into a DaemonException with its text.
			mLog.fatal("Error in checkForInvocationXMLFiles: ", de);
			throw de;
		} catch (Exception e) {
			mLog.fatal("Error in checkForInvocationXMLFiles: ", e);
			throw new DaemonException(
					"Error in checkForInvocationXMLFiles: " + e.toString());
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving checkForInvocationXMLFiles pAppName =  " + pAppName);

	}

	/**
	 * Looks up a resource through this class's loader and returns null when it is absent or the
	 * lookup throws.
	 */
	private InputStream loadFile(String sFilename) {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering loadFile sFilename = " + sFilename);

		InputStream lInputStream = null;
		ClassLoader lClassLoader = getClass().getClassLoader();
		try {
			lInputStream = lClassLoader.getResourceAsStream(sFilename);
			if (lInputStream == null)
				System.out.println(sFilename + " is not set in the classpath");

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving loadFile sFilename = " + sFilename);

			return lInputStream;
		} catch (Exception e) {
			System.out.println("Error in loadFile " + e);

			if (mLog.isDebugEnabled())
				mLog.debug("Leaving loadFile sFilename = " + sFilename);

			return null;
		} finally {
			// The return value is taken before this block runs, so a non-null result is a stream
			// that has already been closed; callers can only test it for null.
			try {
				if (lInputStream != null) {
					lInputStream.close();
					lInputStream = null;
				}
			} catch (Exception e) {
				mLog.fatal("Exception  while closing InputStream:", e);
			}
		}
	}

	
}
