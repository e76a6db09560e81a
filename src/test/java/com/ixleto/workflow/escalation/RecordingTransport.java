package com.ixleto.workflow.escalation;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;

/**
 * Stands in for the SMTP transport (no mail server here): javax.mail loads it for "smtp" when the
 * system property mail.smtp.class names it, since EMail builds its Session from the system
 * properties. It keeps each message handed to Transport.send and the host:port it was sent to.
 */
public class RecordingTransport extends Transport {

    /**
     * Static because javax.mail creates the Transport instance itself, so the test can only reach
     * what it recorded here. The lists are shared by every test in the JVM, and install() empties
     * them.
     */
    public static final List<Message> SENT = new ArrayList<Message>();
    public static final List<String> HOSTS = new ArrayList<String>();
    /** when set, sending fails as an unreachable server would */
    public static boolean sFail = false;

    private String mHost;

    public RecordingTransport(Session pSession, URLName pUrl) {
        super(pSession, pUrl);
    }

    /**
     * Call before anything is sent. It also resets the failure switch that an earlier test may
     * have set.
     */
    public static void install() {
        System.setProperty("mail.smtp.class", RecordingTransport.class.getName());
        SENT.clear();
        HOSTS.clear();
        sFail = false;
    }

    @Override
    protected boolean protocolConnect(String pHost, int pPort, String pUser, String pPassword) {
        // the port SMTP's transport takes from the session (Transport.send gives none)
        mHost = pHost + ":" + session.getProperty("mail.smtp.port");
        return true;
    }

    @Override
    public void sendMessage(Message pMessage, Address[] pAddresses) throws javax.mail.MessagingException {
        // Checked before recording, so a failed send leaves SENT and HOSTS unchanged.
        if (sFail)
            throw new javax.mail.MessagingException("connection refused");
        SENT.add(pMessage);
        HOSTS.add(mHost);
    }
}
