package com.ixleto.workflow.tools;

import java.io.InputStream;
import java.util.Properties;

/**
 * Gives access to properties file
 */
public class PropertiesReader {

  /**
   * Instance of the Properties object
   */ private Properties mProperties;

  /**
   * name of the properties file
   */ private static final String mFileName = "Workflow.properties";

  /**
   * static instance of workflow properties
   */ private static Properties mWorkflowProperties;

  /** static block to set the default property values and load the default file */
  static {
    // Defaults must be in place before the file is read, because loading writes into the object
    // that the defaults step creates.
    loadDefaults();
    // Runs once when the class is first used. Values from the file take precedence over the
    // defaults above.
    refreshFile();
  }

  /**
   * Shared logger used only by the instance file loader; the static loading path writes to
   * standard output instead. Created after the file is loaded, because WFLogger reads
   * LOG_CONFIG_FILE from these properties.
   */
  private static WFLogger mLog = WFLogger.getInstance(PropertiesReader.class.getName());

  /**
   * Method to set default values of the properties
   */
  public static void loadDefaults() {
    // Fresh defaults each call, so a reload never keeps keys set by an earlier file.
    Properties mDefaultWorkflowProperties = new Properties();
    System.out.println("Inside loadDefaults");

    mDefaultWorkflowProperties.setProperty("EJBDATEFORMAT","dd/MM/yyyy");
    mDefaultWorkflowProperties.setProperty("DataSource", "WFUNIX");
    mDefaultWorkflowProperties.setProperty("WFDataSource", "WFUNIX");
    mDefaultWorkflowProperties.setProperty("WFSchemaName", "ORBIWFTEST.");
    mDefaultWorkflowProperties.setProperty("QUEUES_FROM_CACHE", "Y");
    mDefaultWorkflowProperties.setProperty("USER_QUEUES_FROM_CACHE", "Y");

    mDefaultWorkflowProperties.setProperty("XMLFILE", "XMLFILE");
    mDefaultWorkflowProperties.setProperty("SecurityLayer", "com.ixleto.workflow.security.ArmorWorkflow");
    mDefaultWorkflowProperties.setProperty("ARMOR_VERSION", "Armor8.3");


    mDefaultWorkflowProperties.setProperty("AUTH_PROVIDER", "Armor");
    mDefaultWorkflowProperties.setProperty("BPF_STORE", "FILE");
    mDefaultWorkflowProperties.setProperty("FONT_NAME", "Dialog");
    mDefaultWorkflowProperties.setProperty("FONT_STYLE", "Font.BOLD");
    mDefaultWorkflowProperties.setProperty("FONT_SIZE", "12");
    mDefaultWorkflowProperties.setProperty("UNIT_ROLE_MANDATORY", "0");
    mDefaultWorkflowProperties.setProperty("from", "WORKFLOW");
    mDefaultWorkflowProperties.setProperty("calendar_name", "com.ixleto.workflow.calendar.CalendarService");
    mDefaultWorkflowProperties.setProperty("ProcessTimerInterval", "2000");
    mDefaultWorkflowProperties.setProperty("TaskTimerInterval", "4000");
    mDefaultWorkflowProperties.setProperty("QueueTimerInterval", "6000");

    mDefaultWorkflowProperties.setProperty("LOG_MODE", "FATAL");
    mDefaultWorkflowProperties.setProperty("LOG_PATTERN", "%d | %5p | [%t] | %c:%M(%L) | %m %n");
    mDefaultWorkflowProperties.setProperty("LOG_CONSOLE", "FALSE");
    mDefaultWorkflowProperties.setProperty("LOG_ROLLING_PATTERN", "yyyy-MM-dd");
    mDefaultWorkflowProperties.setProperty("USER_IMPL_CLASS", "com.ixleto.workflow.components.User_EventHandler");

    // blob implementation class used for database storage
    mDefaultWorkflowProperties.setProperty("BLOB_IMPL_CLASS", "com.ixleto.workflow.database.WL70ProxyBlob");

    mDefaultWorkflowProperties.setProperty("INSTALLATION_TYPE", "EXCLUSIVE");

    mDefaultWorkflowProperties.setProperty("AsyncMethod", "Database");

mDefaultWorkflowProperties.setProperty("AcceptButtonURL" , "invokebutton.jsp?action=accept");
mDefaultWorkflowProperties.setProperty("DeclineButtonURL" , "invokebutton.jsp?action=decline");
mDefaultWorkflowProperties.setProperty("ManualRouteButtonURL" , "invokebutton.jsp?action=manualroute");
mDefaultWorkflowProperties.setProperty("AssignButtonURL" , "invokebutton.jsp?action=assign");
mDefaultWorkflowProperties.setProperty("QueueConnFactoryJNDI" , "WFQueueConnFactory1");

// JNDI names of the queues
mDefaultWorkflowProperties.setProperty("EngineQueueJNDI", "EngineQueue");
mDefaultWorkflowProperties.setProperty("ActionQueueJNDI", "ActionQueue");

// For setting the resource bundle
mDefaultWorkflowProperties.setProperty("WFMessage_Bundle", "WFUserMessages");
mDefaultWorkflowProperties.setProperty("WFLabel_Bundle", "WFLabels");

mDefaultWorkflowProperties.setProperty("BPF_LOG_MODE", "DEBUG");

// ListCache validity period
mDefaultWorkflowProperties.setProperty("LISTCACHE_VALIDITY_PERIOD", "150");
mDefaultWorkflowProperties.setProperty("VALUE_IN_SESSION", "YES");

mDefaultWorkflowProperties.setProperty("WFMenmuLabel_Bundle", "WFMenuLabels");

mDefaultWorkflowProperties.setProperty("DEFAULT_WAIT_TIME", "10000");

mDefaultWorkflowProperties.setProperty("BATCHSIZE", "100");


    mDefaultWorkflowProperties.setProperty("PR_THREADS_NUM", "1");
    mDefaultWorkflowProperties.setProperty("MAX_ARCHIVEPROCESS_TRIES", "5");

    mDefaultWorkflowProperties.setProperty("WFApp_UserMessage_Bundle", "WFAppUserMessages");
    mDefaultWorkflowProperties.setProperty("EJB_ENABLE", "N");
    // This replaces the earlier AsyncMethod value, so the default that takes effect is "DATABASE".
    mDefaultWorkflowProperties.setProperty("AsyncMethod", "DATABASE");

	mDefaultWorkflowProperties.setProperty("MAX_RETRY_COUNT" , "5");
	mDefaultWorkflowProperties.setProperty("REDELIVERY_BATCH_SIZE" , "100");
	mDefaultWorkflowProperties.setProperty("REDELIVERY_PERIOD" , "10");
	mDefaultWorkflowProperties.setProperty("TransAttributes_TimestampFormat","yyyy-MM-dd HH:mm:ss.SSS Z");
	mDefaultWorkflowProperties.setProperty("Timestamp_Format","yyyy-MM-dd HH:mm:ss.SSS Z");

	// for callback URL
	mDefaultWorkflowProperties.setProperty("callbackurl", "WFAppController?WFModule=Menu&WFAction=GetMenu&Event=GetMenu&ApplicationName=");

	// JNDI names of the local managers
    mDefaultWorkflowProperties.setProperty("LOCAL_ENGINE_ROUTING_MANAGER", "java:comp/env/localEngineRoutingManager");
    mDefaultWorkflowProperties.setProperty("LOCAL_AUTOSTAGE_MANAGER", "java:comp/env/localAutoStageManager");

    // The defaults act as the fallback table. Keys loaded from a file shadow them, and any key
    // missing from the file still resolves to its default here.
    mWorkflowProperties = new Properties(mDefaultWorkflowProperties);
  }

  /**
   * Method to refresh the Properties object <br>
   * from the default properties file
   */
  public static void refreshFile() {
    System.out.println("Entering refreshFile");

    loadProperties(mFileName);
  }

  /**
   * Method to refresh the Properties object<br>
   * again based on the custom file name(other than default Workflow.properties) <br>
   * after resetting to the default values
   *
   * @param pFileName filename of properties file
   */
  public static void refreshFile(String pFileName) {
    System.out.println("Entering refreshFile(pFileName)");

    // Dropping the old object and rebuilding from defaults stops values from a previously loaded
    // file from surviving into the new one.
    mWorkflowProperties = null;
    loadDefaults();
    loadProperties(pFileName);
  }

  /**
   * Default Constructor
   */
  public PropertiesReader() {}

  /**
   * @param pFileName name of the properties file to load for this instance
   */
  public PropertiesReader(String pFileName) {
    // Instance properties are independent of the shared static workflow properties and have no
    // defaults behind them.
    mProperties = loadFile(pFileName);
  }

  /**
   * @param pParam a string
   * @return String
   */
  public static String getProperty(String pParam) {
    // Looks in the loaded file first, then the defaults; returns null only when the key is in
    // neither.
    return mWorkflowProperties.getProperty(pParam);
  }

  /**
   * Reads the property from the file loaded by this instance
   *
   * @param pParam a string
   * @return String, or null if no file was loaded
   */
  public final String getPropertyValue(String pParam) {
    String sValue = "";
    // mProperties stays null when the default constructor was used or the file could not be read.
    if (mProperties != null) {
      sValue = mProperties.getProperty(pParam);
      return sValue;
    } else {
      return null;
    }
  }

  /**
   * Read the contents of the properties file into the workflow properties
   *
   * @param sFilename name of the file
   */
  private static void loadProperties(String sFilename) {
    InputStream lInputStream = null;
    try {
        System.out.println("Entering Loadproperties, File Name: " + sFilename);
        ClassLoader lClassLoader =
        Class.forName("com.ixleto.workflow.tools.PropertiesReader").getClassLoader();
        // Resolved through the class loader, so the name is a classpath resource path, not a file
        // system path.
        lInputStream = lClassLoader.getResourceAsStream(sFilename);
        if (lInputStream == null) {
        	System.out.println(sFilename + " is not set in the classpath");
        }
        // Loaded entries overwrite same-named keys already stored directly in this object, but
        // never the defaults table behind it.
        mWorkflowProperties.load(lInputStream);
        String lWFSchema = getProperty("WFSchemaName");
        // the schema name must end with the separator dot
        if(lWFSchema.indexOf('.') == -1){
        	lWFSchema = lWFSchema.concat(".");
        }
        mWorkflowProperties.setProperty("WFSchemaName",lWFSchema);
        System.out.println("Exiting Loadproperties");
   } catch (ClassNotFoundException cnft) {
    	System.out.println("Error in Loadproperties "+cnft);
    } catch (Exception e) {
    	// Any failure is printed and swallowed, so the class still initialises and callers fall
    	// back to the defaults.
    	System.out.println("Error in Loadproperties "+e);
    	e.printStackTrace();
    } finally {
      // Close errors are ignored, so a failed close never hides the outcome of the load.
      try {
        if (null != lInputStream) {
          lInputStream.close();
        }
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Make the Properties object
   *
   * @param sFilename name of the file
   * @return Properties object
   */
  private Properties loadFile(String sFilename) {
    InputStream lInputStream = null;
    ClassLoader lClassLoader = getClass().getClassLoader();
    try {

      Properties propINI = new Properties();
      lInputStream = lClassLoader.getResourceAsStream(sFilename);
      if (lInputStream == null) {
        mLog.debug(sFilename + " is not set in the classpath");
      }
      // A read failure goes to the catch below and yields null instead of a partial object.
      propINI.load(lInputStream);
      return propINI;
    } catch (Exception e) {
      mLog.fatal("Error in loadFile " + e);
      return null;
    } finally {
      try {
        if (null != lInputStream) {
          lInputStream.close();
        }
      } catch (Exception ex) {
      }
    }
  }

}
