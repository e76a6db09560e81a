/*
 * Command-line entry point that warms up a workflow server over HTTP. Its six arguments are copied
 * into fields of a new thread, and the thread's run first sleeps, then requests the cache servlet.
 * If the sixth argument is "true" in any case, run sleeps again and then requests the engine-start
 * and daemon-start servlets of the named application. Every failure is printed and swallowed, so a
 * failed cache call does not stop the engine and daemon step.
 */
package com.ixleto.workflow.cache;

import java.net.URL;
import java.net.URLConnection;

public class Cache_Starter extends Thread {

    /**
     * All six fields are set by main before start(), and the new thread only reads them;
     * Thread.start makes those writes visible to run.
     */
    private String server = null;
    private String port = null;
    private String sleepCache = null;
    private String sleepEngDaemon = null;
    private String appName = null;
    private String startEngDaemon = null;

    public static void main(String[] args) {

        // Any argument count other than six prints the usage text and returns without starting the
        // thread.
        if (args.length != 6) {
            System.out.println("Please provide all the required arguments Cache_Starter start-up class");
            System.out.println("usage :");
            System.out.println("arg 1 = server IP address");
            System.out.println("arg 2 = server port");
            System.out.println("arg 3 = sleep time before cache servlet is called");
            System.out.println("arg 4 = sleep time before engine and daemon are started");
            System.out.println("arg 5 = application name");
            System.out.println("arg 6 = whether Engine and Daemon should be started at server start-up");
            return;
        }

        Cache_Starter cacheStarter = new Cache_Starter();

        cacheStarter.server = args[0];
        cacheStarter.port = args[1];
        cacheStarter.sleepCache = args[2];
        cacheStarter.sleepEngDaemon = args[3];
        cacheStarter.appName = args[4];
        cacheStarter.startEngDaemon = args[5];

        System.out.println("server = " + cacheStarter.server);
        System.out.println("port = " + cacheStarter.port);
        System.out.println("sleepCache = " + cacheStarter.sleepCache);
        System.out.println("sleepEngDaemon = " + cacheStarter.sleepEngDaemon);
        System.out.println("appName = " + cacheStarter.appName);
        System.out.println("startEngDaemon = " + cacheStarter.startEngDaemon);

        // run() executes on the new thread, so main returns right away while the sleeps and HTTP
        // calls continue.
        cacheStarter.start();
    }

    @Override
    public final void run() {
        System.out.println("Entered callCacheServlet");

        URL connectUrl = null;
        URL engineURL = null;
        URL daemonURL = null;
        URLConnection connect = null;
        URLConnection connectEngine = null;
        URLConnection connectDaemon = null;

        try {
            connectUrl = new URL("http://" + server + ":" + port + "/Workflow/CacheServlet");

            System.out.println("connecting...");

            System.out.println("sleeping...");
            Thread.currentThread();
            // The argument is whole seconds: "30" sleeps 30000 ms. A non-numeric value throws
            // NumberFormatException, which the catch below prints, and the cache servlet is then
            // never called.
            Thread.sleep((new Integer(sleepCache).intValue()) * 1000);
            System.out.println("waking up...");

            connect = connectUrl.openConnection();
            connect.setDefaultUseCaches(false);
            connect.setUseCaches(false);
            connect.connect();

            System.out.println("after cache connection opened...");

            // Reading the content waits for the servlet's response; the returned object is
            // discarded.
            connect.getContent();

            System.out.println("after cache servlet is called...");
        } catch (Exception e1) {
            // Because this catch ends the first step, the engine and daemon step below still runs
            // after a failed cache call.
            System.out.println("Caught Exception in Cache_Starter while creating the cache:" + e1.toString());
        }

        // "TRUE" or "True" also match; any other text skips the engine and daemon start.
        if (startEngDaemon.equalsIgnoreCase("True")) {
            try {
                // Now sleep for a long enough time, so that the cache is built
                // before engine and daemon are started
                System.out.println("sleeping long enough so that cache is built before engine and daemon are started...");
                Thread.currentThread();
                Thread.sleep((new Integer(sleepEngDaemon).intValue()) * 1000);
                System.out.println("waking up to start engine and daemon");
                engineURL = new URL("http://" + server + ":" + port + "/" + appName + "/startEngineServlet?appname=" + appName);
                daemonURL = new URL("http://" + server + ":" + port + "/" +appName + "/DaemonStartServlet?appname=" + appName);
                // Both connections are opened before either response is read. The engine response
                // is then read first, so an exception while reading it means the daemon response
                // is never read.
                connectEngine = engineURL.openConnection();
                connectEngine.setDefaultUseCaches(false);
                connectEngine.setUseCaches(false);
                connectEngine.connect();

                System.out.println("after startEngine connection opened...");

                connectDaemon = daemonURL.openConnection();
                connectDaemon.setDefaultUseCaches(false);
                connectDaemon.setUseCaches(false);
                connectDaemon.connect();

                System.out.println("after startDaemon connection opened...");

                connectEngine.getContent();
                connectDaemon.getContent();

            } catch (Exception e1) {
                System.out.println("Caught Exception in Cache_Starter while starting Engine and Daemon:" + e1.toString());
            }
        }
        System.out.println("Leaving Cache_Starter");
    }
}
