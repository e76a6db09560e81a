package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

/**
 * Looks up database & home objects and caches them. Provides a connection to
 * the database.
 */
public class ServiceLocator
{

	private static WFLogger mLog = WFLogger.getInstance(ServiceLocator.class.getName());

	private static Hashtable homeCache = null;

	private Hashtable initialContextCache = null;

	/**
	 * Created during static initialization, before the static block that reads EJB_ENABLE. The
	 * constructor then replaces homeCache, so homeCache must not be assigned anywhere else.
	 */
	private static ServiceLocator instance = new ServiceLocator();

	private static Hashtable lDBProptable = new Hashtable();

	private static HashMap entryInfo = new HashMap();

	private Hashtable jmsCache = null;

	private static final String JNDI_NAME = "JNDI_NAME";
	
	private static boolean isEJBEnable = false;
	
	private ApplicationContext context = null;
		
	
	static {
		isEJBEnable = false;
		if(PropertiesReader.getProperty("EJB_ENABLE").equalsIgnoreCase("N")){
			isEJBEnable = false;
		}else{
			isEJBEnable = true;
		}
		
	}

	private ServiceLocator()
	{
		homeCache = new Hashtable();
		initialContextCache = new Hashtable();
		jmsCache = new Hashtable();
	}

	/**
	 * The component XML is loaded on every call but only parsed while entryInfo is empty. Once an
	 * entry has been loaded, a changed file is not read again.
	 */
	public static ServiceLocator getInstance()
	{
		getXmlProperties();
		return instance;
	}
	
	public ApplicationContext getSpringContext(){
		return this.context;
	}
	
	public void setSpringContext(ApplicationContext context){
		this.context = context;
	}
	
	
	/**
	 * Returns the workflow data source.
	 * 
	 * @return
	 * 
	 */
	public DataSource getDataSource() throws Exception
	{
		DataSource ldataSource = null;
		Connection lConn = null;
		Properties props = null;
		String lDbName = null;
		String lJndiName = null;

		try
		{
			lDbName = PropertiesReader.getProperty("WFDataSource");
			if (mLog.isDebugEnabled())
				mLog.debug("GetConnection... lDbName = " + lDbName);

			props = new Properties();
			props = getProperties(lDbName);

			// Calling function to get actual value of jndi name
			lJndiName = (String) props.get(JNDI_NAME);

			if (mLog.isDebugEnabled())
				mLog.debug("lJndiName...  = " + lJndiName);

			ldataSource = getDataSource(lJndiName);
			
			/*
			 * If no cache object exists, get the data source from the server and
			 * cache it
			 */
			if (ldataSource == null)
			{
				ldataSource = getDataSource(lJndiName, props);
			}
			
			return ldataSource;
			
		}
		catch (Exception e)
		{
			mLog.fatal("Exception: " + e);
			throw e;
		}
	}

	/**
	 * Builds the initial-context cache key as factory|url, then credentials, principal and
	 * authentication where present. For example, factory F and url U with no security give "F|U".
	 * A missing factory throws a NullPointerException from the StringBuffer constructor, and a
	 * missing url appends "null". The key carries the credentials in clear text, so it must be
	 * masked before it is logged.
	 */
	private String createKey(Properties jndiProps)
	{
		StringBuffer key = null;
		String prop = (String) jndiProps.get(Context.INITIAL_CONTEXT_FACTORY);
		key = new StringBuffer(prop);
		prop = (String) jndiProps.get(Context.PROVIDER_URL);
		key.append("|");
		key.append(prop);
		prop = (String) jndiProps.get(Context.SECURITY_CREDENTIALS);
		if (prop != null)
		{
			key.append("|");
			key.append(prop);
		}
		prop = (String) jndiProps.get(Context.SECURITY_PRINCIPAL);
		if (prop != null)
		{
			key.append("|");
			key.append(prop);
		}
		prop = (String) jndiProps.get(Context.SECURITY_AUTHENTICATION);
		if (prop != null)
		{
			key.append("|");
			key.append(prop);
		}

		return key.toString();
	}

	/**
	 * Checks the cache only and never does a lookup. It returns null on a miss, and also when the
	 * cached object under this name is not a DataSource. Data sources, EJB homes and other objects
	 * share homeCache keyed by JNDI name.
	 */
	public DataSource getDataSource(String jndiName)
	{

		Object tmpDataSource = null;

		tmpDataSource = homeCache.get(jndiName);
		if(tmpDataSource != null && (tmpDataSource instanceof DataSource)){
			return (DataSource) tmpDataSource;
		}else{
			return null;
		}
	}
	
	/**
	 * Always does a fresh lookup and overwrites the cached entry. The initial context is reused
	 * per createKey value. A lookup result that is not a DataSource fails the cast, and nothing is
	 * cached in that case.
	 */
	public DataSource getDataSource(String jndiName, Properties jndiProps) throws Exception
	{
		if (mLog.isDebugEnabled())
			mLog.debug("Entering getDataSource: jndiName=" + jndiName);

		DataSource newDataSource = null;
		Object ref = new Object();
		// Create the key for Initial Context Object
		String jndiKey = createKey(jndiProps);

		if (mLog.isDebugEnabled())
		{
			// The key contains the credentials, mask them before logging
			String lCredentials = (String) jndiProps.get(Context.SECURITY_CREDENTIALS);
			// The credentials are masked by plain substring replacement. An empty credential is
			// skipped because replacing "" would insert the mask between every character.
			mLog.debug("jndiKey = " + ((lCredentials == null || lCredentials.isEmpty()) ? jndiKey : jndiKey.replace(lCredentials, "****")));
		}

		// See if the initial context object is already there
		Context context = (Context) initialContextCache.get(jndiKey);
		if (context == null)
		{
			// get the initial context object from the application server if not
			// available in cache
			context = new InitialContext(jndiProps);
			// Add the initial context object to in-memory cache
			initialContextCache.put(jndiKey, context);
		}
		// Get the data source from the server
		ref = context.lookup(jndiName);
		newDataSource = (DataSource) ref;

		// Add the data source to in-memory cache
		homeCache.put(jndiName, (DataSource) ref);

		if (mLog.isDebugEnabled())
			mLog.debug("homeCache = " + homeCache);

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving");
		return newDataSource;

	}

	/**
	 * Checks the cache for the home object. If it finds a home object, type
	 * casts it and returns it, otherwise it returns null;
	 * 
	 * @param className
	 * @return
	 */
	public EJBHome getEJBHome(String className)
	{
		if (mLog.isDebugEnabled())
			mLog.debug("Entering");

		Object tmpEJBHome = null;
		String jndiName = null;
		Properties jndiProps = new Properties();

		if (mLog.isDebugEnabled())
			mLog.debug("className = " + className);

		jndiProps = getProperties(className);

		// Calling function to get actual value of jndi name
		jndiName = (String) jndiProps.get(JNDI_NAME);

		if (mLog.isDebugEnabled())
			mLog.debug("jndiName = " + jndiName);

		tmpEJBHome = homeCache.get(jndiName);
		if(tmpEJBHome != null && (tmpEJBHome instanceof EJBHome)){
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the EJBHome from Cache");
			return (EJBHome) tmpEJBHome;
		}else{
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving, Returning null");
			return null;
		}
	}

	/**
	 * 
	 * Looks up the EJB home object of the component on the server and caches it.
	 * 
	 * @param className
	 * @return
	 * @throws Exception
	 */

	public EJBHome getEJBHome(String className, Properties jndiProps, Class ejbHomeClass) throws Exception
	{

		if (mLog.isDebugEnabled())
			mLog.debug("Entering");

		EJBHome newEjbHome = null;
		Object ref;
		Object obj;
		String jndiName = null;


		// Only the XML-derived properties go through the cloned, credential-free logging below.
		if (jndiProps == null)
		{
			// Get the JNDI parameters from the component XML file
			jndiProps = getProperties(className);

			// Calling function to get actual value of jndi name
			jndiName = (String) jndiProps.get(JNDI_NAME);

			if (mLog.isDebugEnabled())
			{
				// Do not log the credentials
				Properties lLogProps = (Properties) jndiProps.clone();
				lLogProps.remove(Context.SECURITY_CREDENTIALS);
				mLog.debug("jndiProps = " + lLogProps);
			}
		}
		else
		{
			// Take the jndi name from the supplied properties, else from the component XML file
			jndiName = (String) jndiProps.get(JNDI_NAME);
			if (jndiName == null)
				jndiName = (String) getProperties(className).get(JNDI_NAME);
		}

		// Create the key for Initial Context Object
		String jndiKey = createKey(jndiProps);

		// See if the initial context object is already there
		Context context = (Context) initialContextCache.get(jndiKey);

		if (mLog.isDebugEnabled())
			mLog.debug("context = " + context);
		
		// If no cache object exists, get the initial context object from the
		// application server
		if (context == null)
		{
			context = new InitialContext(jndiProps);
			if (mLog.isDebugEnabled())
				mLog.debug("context = " + context);
			// Add the initial context object to in-memory cache
			initialContextCache.put(jndiKey, context);

		}
		if (mLog.isDebugEnabled())
			mLog.debug("Going to search ejbHome with JNDIName: " + jndiName +  " ,ClassName:" + className + " , HomeClass: " + ejbHomeClass.getName());
		
		/*
		 * Get the home object from the server. The object returned can be a
		 * rmi-iiop stub that needs to be type-cast to the home interface of the
		 * EJB object corresponding to the className variable
		 */
		ref = context.lookup(jndiName);

		// A null lookup result is only logged. Execution continues, and null may then be narrowed
		// and cached.
		if (ref == null) {
			mLog.fatal("Returned Null for lookup, className: " + className + " , HomeClass: " + ejbHomeClass.getName());
		}
		
		/*
		 * The returned object is of the type java.lang.Object. We need to
		 * type-cast it into the home interface of the component of type
		 * ejbHomeClass
		 */
		
		try {
			obj = PortableRemoteObject.narrow(ref, ejbHomeClass);
			newEjbHome = (EJBHome) obj;
		}catch (Exception e) {
			mLog.fatal("Error while narrowing the Home class, className: " + className + " , HomeClass: " + ejbHomeClass.getName());
			// If narrowing fails, falls back to a direct cast. That cast throws ClassCastException
			// when the stub does not already implement EJBHome.
			newEjbHome = (EJBHome) ref;
			
		}
		
		if (mLog.isDebugEnabled())
			mLog.debug("Got Home Object JNDIName: " + jndiName + " , Home:" + newEjbHome);
		
		// Add the home object to in-memory cache
		homeCache.put(jndiName, newEjbHome);

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving");

		return newEjbHome;
	}

	public EJBHome getEJBHome(String className, Class ejbHomeClass) throws Exception
	{

		return getEJBHome(className, null,ejbHomeClass );
	}

	/**
	 * If you get remote exceptions when accessing the home object, remove the
	 * home object from cache and redo the lookup. Use only for handling remote
	 * exceptions as this method will make you lose all the performance
	 * advantages of caching the home objects
	 * 
	 * @param jndiName
	 */
	public void invalidateHomeCache(String jndiName)
	{
		homeCache.remove(jndiName);
	}

	/**
	 * Returns a QueueConnectionFactory object for corresponding
	 * QueueConnectionFactory JNDI Name
	 * 
	 * @return
	 * @throws Exception
	 */
	public QueueConnectionFactory getQueueConnectionFactory(String pQueueConnectionFactoryJNDI,
			Properties pInitialCtxProperties) throws Exception
	{

		QueueConnectionFactory queueConnFactory = null;
		Context context = null;
		Object queueConnFactoryObj = null;

		if (mLog.isDebugEnabled())
			mLog.debug("inside getQueueConnectionFactory, pQueueConnectionFactoryJNDI= " + pQueueConnectionFactoryJNDI);

		// Create the key for Initial Context Object
		String jndiKey = createKey(pInitialCtxProperties);

		// See if the initial context object is already there
		context = (Context) initialContextCache.get(jndiKey);

		// If no cache object exists, get the initial context object from the
		// application server
		if (context == null)
		{

			if (mLog.isDebugEnabled())
				mLog.debug("Creating initialContext");

			context = new InitialContext(pInitialCtxProperties);
			
			if (mLog.isDebugEnabled())
				mLog.debug("Created initialContext !, context= " + context);
			
			initialContextCache.put(jndiKey, context);

			if (mLog.isDebugEnabled())
				mLog.debug("put in cache");

		}

		if (mLog.isDebugEnabled())
			mLog.debug("jmsCache= " + jmsCache);

		// jmsCache holds factories, queues and topics together. A name cached as one kind and
		// requested as another fails the cast.
		queueConnFactoryObj = jmsCache.get(pQueueConnectionFactoryJNDI);
		if (mLog.isDebugEnabled())
			mLog.debug("here1");
		if(queueConnFactoryObj != null){
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the QueueConnectionFactory from Cache");
			queueConnFactory = (QueueConnectionFactory) queueConnFactoryObj;
		}
		else
		{
			if (mLog.isDebugEnabled())
				mLog.debug("looking up the QueueConnectionFactory");

			queueConnFactory = (QueueConnectionFactory) context.lookup(pQueueConnectionFactoryJNDI);
			jmsCache.put(pQueueConnectionFactoryJNDI, queueConnFactory);

		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getQueueConnectionFactory");

		return queueConnFactory;
	}

	/**
	 * Returns a Queue for corresponding queue JNDI Name
	 * 
	 * @return
	 * @throws Exception
	 */
	public Queue getQueue(String pQueueJNDI, Properties pInitialCtxProperties) throws Exception
	{
		Queue queue = null;
		Context context = null;
		Object queueObj = null;
		if (mLog.isDebugEnabled())
			mLog.debug("inside getQueue");

		// Create the key for Initial Context Object
		String jndiKey = createKey(pInitialCtxProperties);

		// See if the initial context object is already there
		context = (Context) initialContextCache.get(jndiKey);

		// If no cache object exists, get the initial context object from the
		// application server
		if (context == null)
		{

			if (mLog.isDebugEnabled())
				mLog.debug("Creating initialContext");

			context = new InitialContext(pInitialCtxProperties);
			initialContextCache.put(jndiKey, context);

		}

		queueObj = jmsCache.get(pQueueJNDI);
		if(queueObj != null){
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the Queue from Cache");
			queue = (Queue) queueObj;
		}
		else
		{
			if (mLog.isDebugEnabled())
				mLog.debug("looking up the Queue");
			
			queue = (Queue) context.lookup(pQueueJNDI);
			jmsCache.put(pQueueJNDI, queue);

		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getQueue");

		return queue;
	}

	/**
	 * Removes the initial context object from the context cache
	 * 
	 * @param jndiProps
	 */
	public void invalidateContextCache(Properties jndiProps)
	{
		String jndiKey = createKey(jndiProps);
		initialContextCache.remove(jndiKey);
	}

	/**
	 * Returns a jdbc connection.
	 * 
	 * @return
	 */
	public Connection getConnection() throws Exception
	{

		DataSource ldataSource = null;
		Connection lConn = null;
		Properties props = null;
		String lDbName = null;
		String lJndiName = null;

		try
		{
			lDbName = PropertiesReader.getProperty("WFDataSource");

			if (mLog.isDebugEnabled())
				mLog.debug("GetConnection... lDbName = " + lDbName);

			props = new Properties();
			props = getProperties(lDbName);

			// Calling function to get actual value of jndi name
			lJndiName = (String) props.get(JNDI_NAME);

			if (mLog.isDebugEnabled())
				mLog.debug("lJndiName...  = " + lJndiName);

			ldataSource = getDataSource(lJndiName);

			/*
			 * If no cache object exists, get the data source from the server
			 * and cache it
			 */
			if (ldataSource == null)
			{

				ldataSource = getDataSource(lJndiName, props);

			}
			
			lConn = ldataSource.getConnection();
						
			// A null or closed connection triggers a fresh lookup that replaces the cached data
			// source, followed by one retry. A second failure is not checked.
			if(lConn == null || lConn.isClosed()){
				
				if (mLog.isDebugEnabled())
					mLog.debug("Connection is Closed");
				ldataSource = getDataSource(lJndiName, props);
				lConn = ldataSource.getConnection();
			}
			if (mLog.isDebugEnabled())
				mLog.debug("Connection = " + lConn);
			
			if(!isEJBEnable){
				lConn.setAutoCommit(false);
			}
		

		}

		catch (Exception e)
		{
			mLog.fatal("Exception: " + e);
			throw e;
		}

		return lConn;

	}
	
	
	
	/**
	 * Returns a jdbc connection.
	 * 
	 * @return
	 */
	public Connection getConnection(boolean isEjb) throws Exception
	{

		DataSource ldataSource = null;
		Connection lConn = null;
		Properties props = null;
		String lDbName = null;
		String lJndiName = null;

		try
		{
			lDbName = PropertiesReader.getProperty("WFDataSource");
			props = getProperties(lDbName);
			// Calling function to get actual value of jndi name
			lJndiName = (String) props.get(JNDI_NAME);
			ldataSource = getDataSource(lJndiName);
			
			/*
			 * If no cache object exists, get the data source from the server
			 * and cache it
			 */
			if (ldataSource == null)
			{

				ldataSource = getDataSource(lJndiName, props);
			}
			
			lConn = ldataSource.getConnection();
						
			if(lConn == null || lConn.isClosed()){
				
				if (mLog.isDebugEnabled())
					mLog.debug("Connection is Closed");
				
				ldataSource = getDataSource(lJndiName, props);
				lConn = ldataSource.getConnection();
			}
			
			if(!isEjb){
				lConn.setAutoCommit(false);
			}
			
		}

		catch (Exception e)
		{
			mLog.fatal("Exception: ", e);
			throw e;
		}

		return lConn;

	}

	/**
	 * Copies the XML entries into entryInfo only while it is empty. Every failure, including a
	 * missing XMLFILE or an empty file, is only logged, so later getProperties calls return empty
	 * Properties.
	 */
	private static void getXmlProperties()
	{
		String XMLFile = null;
		Hashtable lvalue = null;
		String key = "";
		Enumeration lEnum = null;

		try
		{
			if ((entryInfo == null) || (entryInfo.size() <= 0))
			{
				XMLFile = PropertiesReader.getProperty("XMLFILE");
				WFComponentXMLLoader lXmlLoader = new WFComponentXMLLoader();
				if (XMLFile == null)
				{
					throw new OWFatalException("XML file details is not available");
				}

				lDBProptable = lXmlLoader.readFile(XMLFile);
				
				// Only the keys are logged, the entries may hold credentials
				if (mLog.isDebugEnabled())
					mLog.debug("From if Block Properties = " + (lDBProptable == null ? null : lDBProptable.keySet()));

				if (mLog.isDebugEnabled())
					mLog.debug("Properties = " + (lDBProptable == null ? null : lDBProptable.keySet()));

				lvalue = new Hashtable();

				if ((lDBProptable != null) && (lDBProptable.size() > 0))
				{
					lEnum = lDBProptable.keys();
					while (lEnum.hasMoreElements())
					{
						key = (String) lEnum.nextElement();
						lvalue = ((Hashtable) lDBProptable.get(key));

						if (mLog.isDebugEnabled())
							mLog.debug("kEY = " + key + "lvalue = " + lvalue.keySet());

						entryInfo.put(key, lvalue);

					}
				}
				else
				{
					throw new OWFatalException("XML file does not contain required data.");
				}
			}

		}
		catch (Exception e2)
		{
			mLog.fatal("Exception in getXmlProperties", e2);
		}

	}

	/**
	 * Maps one XML entry to JNDI environment properties. Only the six names below are recognized,
	 * case ignored. An unknown or null key yields an empty Properties object, after which
	 * JNDI_NAME is null.
	 */
	private Properties getProperties(String pKeyname)
	{
		Hashtable lValue = null;
		String jndiKey = null;
		String jndiValue = null;
		Properties lComponentprop = new Properties();

		if (pKeyname != null)
		{
			lValue = (Hashtable) entryInfo.get(pKeyname);
			
			if (lValue != null)
			{

				// Map the configured entries to JNDI environment properties

				Enumeration enum1 = lValue.keys();

				while (enum1.hasMoreElements())
				{
					// The stored key is used as is for the get, and the names below are matched
					// with case ignored.
					jndiKey = (String) enum1.nextElement();

					jndiValue = (String) lValue.get(jndiKey);

					if (jndiKey != null)
					{
						if (jndiKey.equalsIgnoreCase("INITIAL_CONTEXT_FACTORY"))
							lComponentprop.put(Context.INITIAL_CONTEXT_FACTORY, jndiValue);
						if (jndiKey.equalsIgnoreCase("PROVIDER_URL"))
							lComponentprop.put(Context.PROVIDER_URL, jndiValue);
						if (jndiKey.equalsIgnoreCase("JNDI_NAME"))
							lComponentprop.put(JNDI_NAME, jndiValue);
						if (jndiKey.equalsIgnoreCase("SECURITY_CREDENTIALS"))
							lComponentprop.put(Context.SECURITY_CREDENTIALS, jndiValue);
						if (jndiKey.equalsIgnoreCase("SECURITY_PRINCIPAL"))
							lComponentprop.put(Context.SECURITY_PRINCIPAL, jndiValue);
						if (jndiKey.equalsIgnoreCase("SECURITY_AUTHENTICATION"))
							lComponentprop.put(Context.SECURITY_AUTHENTICATION, jndiValue);
					}
				}
			}
			else
			{
				mLog.fatal("Please check the setup in the xml file");
			}
		}
		else
		{
			mLog.fatal("Key Name is null");
		}
		return lComponentprop;
	}

	/**
	 * Returns a TopicConnectionFactory object for corresponding
	 * TopicConnectionFactory JNDI Name
	 * 
	 * @return
	 * @throws Exception
	 */
	public TopicConnectionFactory getTopicConnectionFactory(String pTopicConnectionFactoryJNDI,
			Properties pInitialCtxProperties) throws Exception
	{

		TopicConnectionFactory topicConnFactory = null;
		Context context = null;
		Object topicConnFactoryObj = null;

		if (mLog.isDebugEnabled())
			mLog.debug("inside getTopicConnectionFactory, pTopicConnectionFactoryJNDI= " + pTopicConnectionFactoryJNDI);

		// Create the key for Initial Context Object
		String jndiKey = createKey(pInitialCtxProperties);

		// See if the initial context object is already there
		context = (Context) initialContextCache.get(jndiKey);

		// If no cache object exists, get the initial context object from the
		// application server
		if (context == null)
		{

			if (mLog.isDebugEnabled())
				mLog.debug("Creating initialContext");

			context = new InitialContext(pInitialCtxProperties);
			
			if (mLog.isDebugEnabled())
				mLog.debug("Created initialContext !, context= " + context);
			
			initialContextCache.put(jndiKey, context);

			if (mLog.isDebugEnabled())
				mLog.debug("put in cache");

		}

		if (mLog.isDebugEnabled())
			mLog.debug("jmsCache= " + jmsCache);

		topicConnFactoryObj = jmsCache.get(pTopicConnectionFactoryJNDI);
		if(topicConnFactoryObj != null){
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the TopicConnectionFactory from Cache");
			topicConnFactory = (TopicConnectionFactory) topicConnFactoryObj;
		}
		else
		{
			if (mLog.isDebugEnabled())
				mLog.debug("looking up the TopicConnectionFactory");

			topicConnFactory = (TopicConnectionFactory) context.lookup(pTopicConnectionFactoryJNDI);
			jmsCache.put(pTopicConnectionFactoryJNDI, topicConnFactory);

		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getTopicConnectionFactory");

		return topicConnFactory;
	}

	/**
	 * Returns a Topic for corresponding Topic JNDI Name
	 * 
	 * @return
	 * @throws Exception
	 */
	public Topic getTopic(String pTopicJNDI, Properties pInitialCtxProperties) throws Exception
	{
		Topic topic = null;
		Context context = null;
		Object topicObj = null;
		if (mLog.isDebugEnabled())
			mLog.debug("inside getTopic");

		// Create the key for Initial Context Object
		String jndiKey = createKey(pInitialCtxProperties);

		// See if the initial context object is already there
		context = (Context) initialContextCache.get(jndiKey);

		// If no cache object exists, get the initial context object from the
		// application server
		if (context == null)
		{

			if (mLog.isDebugEnabled())
				mLog.debug("Creating initialContext");

			context = new InitialContext(pInitialCtxProperties);
			initialContextCache.put(jndiKey, context);

		}

		topicObj = jmsCache.get(pTopicJNDI);
		if(topicObj != null){
			if (mLog.isDebugEnabled())
				mLog.debug("Returning the topic from Cache");
			topic = (Topic) topicObj;
		}
		else
		{
			if (mLog.isDebugEnabled())
				mLog.debug("looking up the Topic");
			topic = (Topic) context.lookup(pTopicJNDI);
			jmsCache.put(pTopicJNDI, topic);

		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getTopic");

		return topic;
	}

	/**
	 * Gets the object from cache if found, else
	 * get the object from application
	 * @param pCompName
	 * @return
	 */
	public Object getObjectFromServer(String pCompName)
	{

		if (mLog.isDebugEnabled())
			mLog.debug("Entering getObjectfromCache, pCompName: " + pCompName);

		Object lObj = null;
		String jndiName = null;
		Properties jndiProps = new Properties();

		if (mLog.isDebugEnabled())
			mLog.debug("pCompName = " + pCompName);

		jndiProps = getProperties(pCompName);
		
		// Calling function to get actual value of jndi name
		jndiName = (String) jndiProps.get(JNDI_NAME);

		if (mLog.isDebugEnabled())
			mLog.debug("jndiName = " + jndiName);

		lObj = homeCache.get(jndiName);
		if (lObj == null)
		{
			if (mLog.isDebugEnabled())
				mLog.debug("Object is not available in Cache, going to do lookup operation");
			try {
				Context lCtx = new InitialContext(jndiProps);
				lObj = lCtx.lookup(jndiName);
				if (lObj != null) {
					if (mLog.isDebugEnabled())
						mLog.debug("Object found by lookup");
					homeCache.put(jndiName, lObj);
				}
			}catch (Exception e) {
				mLog.fatal("Exception while dong lookup operation, ", e);
			}
		}

		if (mLog.isDebugEnabled())
			mLog.debug("Leaving getObjectfromCache, lObj: " + lObj);

		return lObj;
	}
	
	/**
	 * Uses the default InitialContext and caches under the identifier itself rather than an
	 * XML-mapped name. Any failure, including a result that is not an EJBLocalHome, returns null.
	 */
	public synchronized EJBLocalHome getLocalEJBHome(String pLocalEjbIdentifier) {
		if (mLog.isDebugEnabled())
			mLog.debug("Entering");
		
		Object localEJBHome = null;
		String jndiName = null;
		Context lContext = null;
		Properties jndiProps = new Properties();

		if (mLog.isDebugEnabled())
			mLog.debug("pLocalEjbIdentifier = " + pLocalEjbIdentifier);

		try {
			localEJBHome = homeCache.get(pLocalEjbIdentifier);
			if (localEJBHome == null) {
				lContext = new InitialContext();
				localEJBHome = (EJBLocalHome)lContext.lookup(pLocalEjbIdentifier);
				homeCache.put(pLocalEjbIdentifier, localEJBHome);
			}
			
			if (mLog.isDebugEnabled())
				mLog.debug("Returning");
			
			return (EJBLocalHome)localEJBHome;
		} catch (Exception e) {
			mLog.fatal("Exception while doing local lookup operation, ", e);
			if (mLog.isDebugEnabled())
				mLog.debug("Leaving, Returning null");
			return null;
		}
	}

	
}
