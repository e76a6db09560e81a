/*
 * Looks up localised texts in Java resource bundles and fills numbered placeholders. A static
 * initialiser reads bundle names from properties into a default bundle name and a map from message
 * type to bundle name. getLocale turns a language string such as en_US into a Locale and caches
 * it. Lookup failures are logged and yield null rather than an exception.
 */
package com.ixleto.workflow.tools;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

public class MessageRetriever{
	/*	
	 * Cache of locales keyed by language string
	 */    
	public static HashMap localeCache = null;

	/**
	 * Default Bundle Name
	 */
	public static String defaultBundleName = null;

	/**
	 * Maps the message types WFLabels, WFMenuLabels and WFAppUserMessages to configured bundle
	 * base names.
	 */
	public static HashMap mBundleMap = null;

	/**
	 * Used to log the messages for different logging
	 * levels like Debug, Information, Fatal etc.
	 */    
	private static WFLogger mLog  = WFLogger.getInstance(MessageRetriever.class.getName());

	public static String getMessage(String pText,String pStrLang){
		try{
			Locale locale = getLocale(pStrLang);
			// Any failure, including a missing key or an unset default bundle name, returns null
			// after logging.
			return ResourceBundle.getBundle(defaultBundleName,locale).getString(pText);
		}catch(Exception exception){
			mLog.fatal("Multilingual value is not found for Text:" + pText + " , Lang: " + 
					pStrLang + " , BundleName: " + defaultBundleName);
			return null;
		}
	}


	public static String getMessage(String pText, String pStrLang, String pMessageType){
		Locale locale=null;
		ResourceBundle lMsgBundle = null;
		String lMessage=null;
		try{
			locale = getLocale(pStrLang);
			// Example: type WFLabels loads the bundle named by WFLabel_Bundle, while an unmapped
			// type Foo loads a bundle whose base name is Foo.
			String lBundleName = (String)mBundleMap.get(pMessageType);
			if (lBundleName==null)
			{
				lBundleName=pMessageType;
			}
			lMsgBundle = ResourceBundle.getBundle(lBundleName,locale);
			lMessage = lMsgBundle.getString(pText);

			//load the default bundle for the language if the text is empty
			if (lMessage==null || lMessage.equals(""))
			{
				lMsgBundle = ResourceBundle.getBundle(defaultBundleName,locale);
				lMessage = lMsgBundle.getString(pText);
			}

		}catch(MissingResourceException mrs){
			mLog.fatal("Multilingual value is not found for Text:" + pText + " , Lang: " + 
					pStrLang + " , MessageType: " + pMessageType);
		}catch(Exception exception){
			mLog.fatal("Multilingual value is not found for Text:" + pText + " , Lang: " + 
					pStrLang + " , MessageType: " + pMessageType);
			mLog.fatal("Exception in getMessage",exception);
			
		}
		return lMessage;
	}


	public static String getMessage(String pText, String pStrLang, String pMessageType, String[] pValues)
	{	

		String lOrigMessage=null;
		String lFinalMessage=null;
		try
		{
			lOrigMessage = getMessage(pText, pStrLang, pMessageType);
			MessageRetriever lMsgRetriever = new MessageRetriever();
			// A null template from a failed lookup makes each replacement fail and be logged, so
			// null is returned.
			lFinalMessage = lMsgRetriever.constructFinalMessage(lOrigMessage,pValues);
		}
		catch(MissingResourceException mrs)
		{
			mLog.fatal("Multilingual value is not found for Text:" + pText + " , Lang: " + 
					pStrLang + " , MessageType: " + pMessageType);
		}
		catch(Exception exception)
		{
			mLog.fatal("Multilingual value is not found for Text:" + pText + " , Lang: " + 
					pStrLang + " , MessageType: " + pMessageType);
			mLog.fatal("Exception in getMessage",exception);
		}
		return lFinalMessage;
	}//getMessage

	/**
	 * Replaces {0}, {1} and so on with the matching array entries, first occurrence only;
	 * quoteReplacement keeps $ and backslashes in values literal. Example: "Request {0} sent to
	 * {1}" with ["42","checker"] becomes "Request 42 sent to checker". A null array leaves the
	 * message unchanged.
	 */
	private String constructFinalMessage(String pMessage, String[] pValues)
	{
		String lExp=null;
		try{
			for (int i=0;i< pValues.length ;i++)
			{
				lExp= "\\{"+i+"\\}";
				try
				{
					pMessage = pMessage.replaceFirst(lExp,Matcher.quoteReplacement(pValues[i]));
				}
				catch(Exception ex)
				{
					mLog.fatal("Exceptino while replacing value in '" + lExp + "' with : " + pValues[i]);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return pMessage;
	}


	static {
		// If a property read throws, the fields not yet assigned stay null; a failed first read
		// leaves localeCache null, and getLocale then fails.
		try {
			String lBundleName = null;
			defaultBundleName = PropertiesReader.getProperty("WFMessage_Bundle");
			localeCache = new HashMap();
			localeCache.put(Locale.getDefault().toString(),Locale.getDefault());
			mBundleMap = new HashMap();

			//Load Bundle Object and Put in Cache object.
			lBundleName= PropertiesReader.getProperty("WFLabel_Bundle");
			mBundleMap.put("WFLabels",lBundleName);

			lBundleName = PropertiesReader.getProperty("WFMenmuLabel_Bundle");
			mBundleMap.put("WFMenuLabels",lBundleName);
			
			lBundleName = PropertiesReader.getProperty("WFApp_UserMessage_Bundle");
			if(mLog.isDebugEnabled()){
				mLog.debug("Loading Bundle: " + lBundleName);
			}
			mBundleMap.put("WFAppUserMessages",lBundleName);

		} catch (Exception exception) {
			System.out.println("Error in static block"+exception.getMessage());
			mLog.fatal("Error in static block",exception);
		}
	}

	
	public static Locale getLocale(String lang){
		Locale locale;
		synchronized (localeCache) {
			locale = (Locale) localeCache.get(lang);
		}

		if (locale == null) {
			String language = null;
			String country = null;
			// A null lang fails here. The cache key is the untrimmed string, so " en" and "en" are
			// cached apart.
			String trimmed =  lang.trim();
			// Splits at the first underscore only: en_US gives language en and country US, while
			// en_US_x gives country US_x.
			int i = trimmed.indexOf("_");
			if (i != -1) {
				language =  trimmed.substring(0,i);
				country =  trimmed.substring(i+1,trimmed.length());
				locale = new Locale(language,country);
			} else {
				if (trimmed.length() > 0){
					language =  trimmed;
					locale= new Locale(language,"");
				}
				else
					locale = Locale.getDefault();
			}
			// The default locale is not cached under the lookup key. Reads and puts are both
			// synchronized on the cache.
			if (locale != Locale.getDefault()) {
				synchronized (localeCache) {
					localeCache.put(lang,locale);
				}
			}
		}
		return locale;
	}
}
