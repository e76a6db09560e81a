package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.lg.entity.LGCommunication_Entity;
import com.ixleto.workflow.lg.entity.LGMailAttachment_Entity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * ICommunication that sends mail over SMTP. Each instance holds the last built message in
 * mMessage, so one instance should not be shared across concurrent sends.
 */
public class EMail implements  ICommunication
{
	/*Message used in E-Mailing*/
	private Message mMessage = null;
	
	/* mLog for logging the Application Level Messages to Server Logs*/
	private static WFLogger mLog = WFLogger.getInstance(EMail.class.getName()) ;

	/**
	 *  Properties for the Mailing Server, read from the properties file.
	 */
	protected String mHostName		= PropertiesReader.getProperty("MAIL_HOST_NAME");
	/**
	 * These are read once per instance, when it is created.
	 */
	protected String mHostPort		= PropertiesReader.getProperty("MAIL_HOST_PORT");
	protected String mAttachLocation    = PropertiesReader.getProperty("MAIL_ATTACHE_LOCATION");
	protected String mFromAddress	    = PropertiesReader.getProperty("MAIL_FROM");

	/* 
	*  Method Name: sendData
	*  Desc: Method gets the Following Parameters in the HashMap:
	*  1. host  = MailServer Name
	*  2. from  = From which E-mail user is send
	*  3. to    = EmailId's to send the E-Mail Message [Multiple by ',' Separated ]
	*  4. cc    = EmailId's to send carbon/cc copy of E-Mail Message [ Multiple by ',' Separated ]
	*  5. bcc   = EmailId's to send blind carbon/cc copy of E-Mail Message [ Multiple by ',' Separated ]
	*  6. replyto = EmailId's for reply to this Message  [ Multiple by ',' Separated ]
	*  7. subject = Subject Line of the body [Object datatype of String Type ]
	*  8. body  = Main body of the message to be send.
	*  9. attachname = Name given to the file Attached with the given E-Mail
	*  10. attachlocation = Actual Physical location of the file present in the Server Machine
	*/

	@Override
	public final void sendData( HashMap pData )
			throws OWFatalException, OWException
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Entering sendData ");
		}

		String lHost;
		String lFrom;
		String lTo;
		String lCC;
		String lBCC;
		String lReplyTo;
		String lSubject;
		String lBody;
		String lAttachName;
		String lAttachLocation;

		// Every value must be a String, or a ClassCastException is thrown. Missing keys give null.
		lHost = (String)pData.get("host") ;
		lFrom = (String)pData.get("from") ;
		lTo   = (String)pData.get("to") ;
		lCC   = (String)pData.get("cc") ;
		lBCC  = (String)pData.get("bcc") ;
		lReplyTo = (String)pData.get("replyto") ;
		lSubject = (String)pData.get("subject") ;
		lBody    = (String)pData.get("body") ;
		lAttachName   = (String)pData.get("attachname");
		lAttachLocation = (String)pData.get("attachlocation");
		if(mLog.isDebugEnabled())
		{
			mLog.debug("host= "+lHost+" from= "+lFrom+" to= "+lTo+" cc= "+lCC+" bcc= "+lBCC+" replyto= "+lReplyTo+" sub= "+lSubject+" body= "+lBody+" attachname= "+lAttachName+" attachLoc= "+lAttachLocation);
		}
		sendEMail(lHost,lFrom,lTo,lCC,lBCC,lReplyTo,lSubject,lBody,lAttachName,lAttachLocation);
	}


	/*
	 * Method Name: sendCommunication
	 * Desc: send StringBuffer as Body Message and EMail & other attributes
	 *  from the MediaRowProperties object
	 */
	public final void sendCommunication(LGCommunication_Entity.MediaRowProperties pMediaRow, File pMailFile, java.util.HashMap pDocAttachFileList) throws Exception
	{
		if(mLog.isDebugEnabled())
		{
			mLog.debug("Entering sendCommunication(), pMediaRow = " + pMediaRow);
		}

		String lHost = null;
		String lFrom = null;
		String lTo  = null;
		String lCC  = null;
		String lBCC = null;
		String lReplyTo = null;
		String lSubject = null;
		// This default body is used only when the mail file is not a text or HTML file.
		String lBodyMsg = "T";
		java.util.ArrayList lAttachFileNameList = new java.util.ArrayList();
        // Used directly as a prefix with no separator added, so the property must end with a path
        // separator.
        String lAttachFileLocation = mAttachLocation;
		java.util.Iterator lDocItr = null;
		StringBuffer lstrBuffer = new StringBuffer();
		com.ixleto.workflow.lg.entity.LGMailAttachment_Entity lMail_Entity = null;
		//host and from address are taken from the properties file
		lHost = mHostName;
		lFrom = mFromAddress;
		lTo   = pMediaRow.getEmailTo();
		lCC   = pMediaRow.getEmailCC() ;
		lBCC  = pMediaRow.getEmailBCC() ;
        lSubject = pMediaRow.getEmailSubject();
		if( pDocAttachFileList != null && pDocAttachFileList.size() > 0 )
		{
         // Only the document names are passed on; the files must already sit in mAttachLocation.
         lDocItr = pDocAttachFileList.entrySet().iterator();

			while(lDocItr.hasNext())
			{
				java.util.Map.Entry lDocKeyValue = (java.util.Map.Entry)lDocItr.next();
				lMail_Entity = (com.ixleto.workflow.lg.entity.LGMailAttachment_Entity) lDocKeyValue.getValue();
				if(lMail_Entity != null)
				{
					lAttachFileNameList.add(lMail_Entity.getLDocumentName());
				}
			}
		}		 

		//Check for the type of the file
		if(checkFileType(pMailFile))
		{
			if(mLog.isDebugEnabled())
			{
				mLog.debug("File data is sending as text data");				 
			}
			BufferedReader lreader = new BufferedReader(new FileReader(pMailFile));
			String lLine = null;

			// readLine drops the line breaks, so a newline is appended after each line and
			// sendEMail turns it into <BR>.
			while((lLine = lreader.readLine()) != null)
			{
				lstrBuffer.append(lLine).append("\n");
			}
			//Assign the contat. file data to lBodyMsg
			lBodyMsg = lstrBuffer.toString();
			// This close is skipped if reading throws, so the reader stays open in that case.
			try {
				if(null != lreader){
					lreader.close();
				}
			} catch(Exception ex){}
		 
	    }
		else
		{
			//File is not a text or html file, so it is sent as an attachment.
			if(mLog.isDebugEnabled())
			{
				mLog.debug("File is getting renamed to : "+lAttachFileLocation+pMailFile.getName());				 
			}
			// The renameTo result is ignored. If the move fails, the attachment path below will
			// not find the file.
			pMailFile.renameTo(new File(lAttachFileLocation+pMailFile.getName()));
			lAttachFileNameList.add(pMailFile.getName().toString());
	     }

		sendEMail(lHost,lFrom,lTo,lCC,lBCC,lReplyTo,lSubject,lBodyMsg,lAttachFileNameList);
	}

	/**
	 * Sends EMail with multiple attachments taken from the attachment location
	 * @param pHost
	 * @param pFrom
	 * @param pTo
	 * @param pCC
	 * @param pBCC
	 * @param pReplyTo
	 * @param pSubject
	 * @param pBody
	 * @param pAttachName
	 * @throws Exception
	 */
public final void sendEMail( String pHost, String pFrom, String pTo, String pCC,String pBCC,
						 String pReplyTo, String pSubject,String pBody, java.util.ArrayList pAttachName ) throws Exception
{

	if(mLog.isDebugEnabled())
	{
		mLog.debug("Entering sendEMail() ,pHost= "+pHost+" pFrom= "+pFrom+" pTo=  "+pTo+" pCC= "+pCC+" pBCC= "+pBCC+" pReplyTo= "+pReplyTo+" pSubject= "+pSubject+" pBody= "+pBody+" pAttachName= "+pAttachName );
	}

	StringTokenizer lStrTokenizer = null;
	int lNumTokens = 0;
	int lCount = 0;
	String lMessage = "";

	try
	{
			// Host, from and to must be non-blank; otherwise a plain Exception is thrown, which is
			// turned into OWFatalException below.
			if(!validate(pHost,pFrom,pTo))
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug( "Host, From,  To Cannot be blank" );
				}
				throw new Exception( "Host, From, To Cannot be blank");
			}
			// This changes the JVM-wide system properties, so the SMTP host is shared by every
			// later Session built from them.
			java.util.Properties props = System.getProperties();

			props.put("mail.smtp.host", pHost);
			if (mHostPort != null)
				props.put("mail.smtp.port", mHostPort);

			Session session = Session.getInstance(props, null);

			// define Message
			mMessage = new MimeMessage(session);

			mMessage.setFrom(new InternetAddress(pFrom));


			// A comma-separated list gives several TO recipients.
			mMessage.addRecipients(Message.RecipientType.TO, InternetAddress.parse(pTo));

			if((pCC != null) && (pCC.trim().length() != 0))
				mMessage.addRecipients(Message.RecipientType.CC, InternetAddress.parse(pCC));

			if((pBCC != null) && (pBCC.trim().length() != 0))
				mMessage.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(pBCC));

			if((pReplyTo != null) && (pReplyTo.trim().length() != 0))
				mMessage.setReplyTo(InternetAddress.parse(pReplyTo));

			if((pSubject != null) && (pSubject.trim().length() != 0))
				mMessage.setSubject(pSubject);

			BodyPart messageBodyPart = new MimeBodyPart();

			if( pBody != null )
			{
				// Lines are joined with <BR> so the text keeps its breaks when shown as HTML.
				// "a\nb\nc" becomes "a<BR>b<BR>c". Empty lines are dropped, because
				// StringTokenizer skips empty tokens.
				lStrTokenizer = new StringTokenizer(pBody,"\n");
				lNumTokens = lStrTokenizer.countTokens();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("lNumTokens = " + lNumTokens);
				}
				while( lStrTokenizer.hasMoreTokens() )
				{
					lCount = lCount + 1;
					lMessage = lMessage + (String)lStrTokenizer.nextElement();
					if( lNumTokens != lCount )
					{
						lMessage = lMessage + "<BR>";
					}
				}
			}

			// A body made only of newlines gives no tokens and keeps its original value.
			if(!lMessage.equals(""))
			{
				pBody = lMessage;
			}
			
			// For a blank body the first part gets no content, but it is still added to the
			// multipart.
			if((pBody != null) && (pBody.trim().length() != 0))
				messageBodyPart.setContent(pBody, "text/html");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);

			if((pAttachName != null) && (pAttachName.size() > 0))
			{

				java.util.Iterator lAttachFileList = pAttachName.iterator();

				while( lAttachFileList.hasNext() )
				{
					messageBodyPart = new MimeBodyPart();
					String lAttachFile = (String)lAttachFileList.next();
					// Each name is resolved against mAttachLocation with no separator added. The
					// name, not the full path, is shown in the mail.
					DataSource source = new FileDataSource(mAttachLocation+lAttachFile);

					if(mLog.isDebugEnabled())
					{
						mLog.debug("source = " + source.getName());
					}	       

					messageBodyPart.setDataHandler(new DataHandler(source));

					messageBodyPart.setFileName(lAttachFile);

					multipart.addBodyPart(messageBodyPart);
				}
			}

    		mMessage.setContent(multipart);

			Transport.send(mMessage);
	}
	catch(AddressException ae)
	{
		mLog.fatal("Error in the E-Mail Address: in sendEMail() ", ae );
		throw new OWFatalException();
	}
	catch(MessagingException me)
	{
		mLog.fatal("Error in sendEMail(): ", me );
		throw new OWFatalException();
	}
	catch(Exception e)
	{
		// OWException subclasses pass through unchanged; every other error becomes a bare
		// OWFatalException.
		mLog.fatal("Error in sendEMail(): ", e );
		if(e instanceof OWException)
		{
			throw (OWException)e;
		}
		else
		{
			throw new OWFatalException();
		}
	}
}

/**
 * Sends a single attachment. pAttachLocation is the full file path, and pAttachName is only the
 * name shown in the mail.
 */
public final void sendEMail( String pHost, String pFrom, String pTo, String pCC,String pBCC,
						 String pReplyTo, String pSubject,String pBody,
						 String pAttachName, String pAttachLocation)
	 				   throws OWFatalException, OWException
{
	StringTokenizer lStrTokenizer = null;
	int lNumTokens = 0;
	int lCount = 0;
	String lMessage = "";

	try
	{
			// Here a blank host, from or to fails as OWException, not OWFatalException.
			if(!validate(pHost,pFrom,pTo))
			{
				if(mLog.isDebugEnabled())
				{
					mLog.debug( "Host, From ,To Cannot be blank" );
				}
				throw new OWException( "Host, From ,To Cannot be blank" );
			}

			java.util.Properties props = System.getProperties();

			props.put("mail.smtp.host", pHost);
			if (mHostPort != null)
				props.put("mail.smtp.port", mHostPort);

			Session session = Session.getInstance(props, null);

			// define Message
			mMessage = new MimeMessage(session);

			mMessage.setFrom(new InternetAddress(pFrom));

			mMessage.addRecipients(Message.RecipientType.TO, InternetAddress.parse(pTo));

			if((pCC != null) && (pCC.trim().length() != 0))
				mMessage.addRecipients(Message.RecipientType.CC, InternetAddress.parse(pCC));

			if((pBCC != null) && (pBCC.trim().length() != 0))
				mMessage.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(pBCC));

			if((pReplyTo != null) && (pReplyTo.trim().length() != 0))
				mMessage.setReplyTo(InternetAddress.parse(pReplyTo));

			if((pSubject != null) && (pSubject.trim().length() != 0))
				mMessage.setSubject(pSubject);


			BodyPart messageBodyPart = new MimeBodyPart();

			if( pBody != null )
			{
				lStrTokenizer = new StringTokenizer(pBody,"\n");
				lNumTokens = lStrTokenizer.countTokens();
				if(mLog.isDebugEnabled())
				{
					mLog.debug("lNumTokens = " + lNumTokens);
				}
				while( lStrTokenizer.hasMoreTokens() )
				{
					lCount = lCount + 1;
					lMessage = lMessage + (String)lStrTokenizer.nextElement();
					if( lNumTokens != lCount )
					{
						lMessage = lMessage + "<BR>";
					}
				}
			}

			if(!lMessage.equals(""))
			{
				pBody = lMessage;
			}
			
			if((pBody != null) && (pBody.trim().length() != 0))
				messageBodyPart.setContent(pBody, "text/html");

			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);

			// The attachment is added only when pAttachName is non-blank; pAttachLocation is not
			// checked.
			if((pAttachName != null) && (pAttachName.trim().length() != 0))
			{
				messageBodyPart = new MimeBodyPart();
				DataSource source = new FileDataSource(pAttachLocation);
				messageBodyPart.setDataHandler(new DataHandler(source));
				messageBodyPart.setFileName(pAttachName);
				multipart.addBodyPart(messageBodyPart);
			}

			mMessage.setContent(multipart);

			Transport.send(mMessage);
	}
	catch(AddressException ae)
	{
		mLog.fatal("Error in the E-Mail Address: in sendEMail() ", ae );
		throw new OWFatalException();
	}
	catch(MessagingException me)
	{
		mLog.fatal("Error in sendEMail(): ", me );
		throw new OWFatalException();
	}
	catch(Exception e)
	{
		mLog.fatal("Error in sendEMail(): ", e );
		if(e instanceof OWException)
		{
			throw (OWException)e;
		}
		else
		{
			throw new OWFatalException();
		}
	}
}


/*
 * Method to Validate PHost, PFrom & PTo should not be blank or null
 * returns boolean result
 * true or false
 */
private boolean validate(String pHost, String pFrom, String pTo)
{
	boolean lOk = true;

	// Returns true only when host, from and to are all non-null and non-blank.
	if(pHost == null || pFrom == null || pTo == null)
	{
		lOk = false;
	}
	else
	{
		if(pHost == null || pHost.trim().length() == 0)
			lOk = false;

		if(pFrom == null || pFrom.trim().length() == 0)
			lOk = false;
		if(pTo == null || pTo.trim().length() == 0)
			lOk = false;
	}
	return lOk;
}


/*
 * Returns true for htm, html and txt files, whose content is sent as the mail body
 */
public boolean checkFileType(File pMailFile)
{
	String lFileName = pMailFile.getName();
	// With no dot in the name, lastIndexOf gives -1, so the whole file name is compared.
	String lFileType = lFileName.substring(lFileName.lastIndexOf(".")+1);
	boolean lCheckType = false;

	if((lFileType != null) && (lFileType.equalsIgnoreCase("htm") || lFileType.equalsIgnoreCase("html") || lFileType.equalsIgnoreCase("txt")) )
	{
		lCheckType = true;		
	}
	return lCheckType;
}

}
