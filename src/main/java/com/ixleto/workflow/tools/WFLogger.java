/*
 * Wraps a logger obtained by class name and sends each debug, info, warn, error and fatal call to
 * it with the matching level and an optional throwable. A static initializer runs once when the
 * class loads. It reads logging settings from a properties resource found on the classpath and
 * hands them to PropertyConfigurator before any wrapper is made.
 */
package com.ixleto.workflow.tools;

import com.ixleto.intellect.logger.Level;
import com.ixleto.intellect.logger.Logger;
import com.ixleto.intellect.logger.PropertyConfigurator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Trying to create a Logger class for Work flow which acts a Factory to the
 * different kind of logger used
 *  
 */
public class WFLogger
{

	private Logger logger = null;
	private static final String l_class_name = WFLogger.class.getName();

	/**
	 * Any exception thrown by configure is printed and swallowed, so loading this class does not
	 * fail because of logging setup.
	 */
	static
	{
		try
		{
			PropertyConfigurator.configure(loadFile());
		} catch (Exception lFile)
		{
			lFile.printStackTrace();
		}
	}

	/**
	 * Takes the resource name from the LOG_CONFIG_FILE property, or the default name when that
	 * property is null, and loads it through this class's class loader. Any failure, including a
	 * resource absent from the classpath, is printed to standard output and yields null. The
	 * stream is closed on every path that opened it.
	 */
	private static Properties loadFile()
	{
		InputStream lInputStream = null;
		try
		{
			Class lClass = Class
					.forName("com.ixleto.workflow.tools.WFLogger");
			ClassLoader lClassLoader = lClass.getClassLoader();
			String sFilename = PropertiesReader.getProperty("LOG_CONFIG_FILE");
			if (sFilename == null)
			{
				sFilename = "iflow-logger.properties";
			}
			System.out.println("Loading logging properties from " + sFilename);
			Properties propINI = new Properties();
			lInputStream = lClassLoader.getResourceAsStream(sFilename);
			if (lInputStream == null)
			{
				System.out.println(sFilename
						+ " is not set in the classpath");
				throw new Exception("Custom Logging not configured");
			}
			propINI.load(lInputStream);
			return propINI;
		} catch (Exception lFile)
		{
			System.out.println("Logger Error - " + lFile);
			return null;
		} finally
		{
			if (lInputStream != null)
			{
				try
				{
					lInputStream.close();
				} catch (IOException ioex)
				{
					System.out.println("Logger Error - " + ioex);
				}
			}
		}
	}

	/**
	 * Builds a fresh wrapper on every call; nothing is cached here.
	 */
	public static WFLogger getInstance(String pClassName)
	{
		return new WFLogger(pClassName);
	}

	/**
	 * Creates the logger wrapper for the given class name
	 * 
	 * @param pClassName
	 */
	public WFLogger(String pClassName)
	{
		logger = Logger.getLogger(pClassName);
	}

	public final boolean isDebugEnabled()
	{
		return logger.isDebugEnabled();
	}

	public final void debug(Object debugMessage)
	{
		// Every log call passes this wrapper's own class name as the first argument, then the
		// level, the message and the throwable, which is null when none is given.
		logger.log(l_class_name, Level.DEBUG, debugMessage, null);
	}

	public final void debug(Object debugMessage, Throwable exception)
	{
		logger.log(l_class_name, Level.DEBUG, debugMessage, exception);
	}

	public final void info(Object infoMessage)
	{
		logger.log(l_class_name, Level.INFO, infoMessage, null);
	}

	public final void info(Object infoMessage, Throwable exception)
	{
		logger.log(l_class_name, Level.INFO, infoMessage, exception);
	}

	public final void warn(Object warnMessage)
	{
		logger.log(l_class_name, Level.WARN, warnMessage, null);
	}

	public final void warn(Object warnMessage, Throwable exception)
	{
		logger.log(l_class_name, Level.WARN, warnMessage, exception);
	}

	public final void error(String errorMessage)
	{
		logger.log(l_class_name, Level.ERROR, errorMessage, null);
	}

	public final void error(String errorMessage, Throwable exception)
	{
		logger.log(l_class_name, Level.ERROR, errorMessage, exception);
	}

	public final void fatal(Object fatalMessage)
	{
		logger.log(l_class_name, Level.FATAL, fatalMessage, null);
	}

	public final void fatal(Object fatalMessage, Throwable exception)
	{
		logger.log(l_class_name, Level.FATAL, fatalMessage, exception);
	}
}
