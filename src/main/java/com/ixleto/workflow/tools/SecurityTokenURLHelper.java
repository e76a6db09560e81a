/*
 * Appends a SecurityNote token and a menuId parameter to the URL held between the first two single
 * quotes of a string, then rebuilds the string with its quotes. The token is fixed per instance by
 * the constructor, and a null token makes the method return null.
 */
package com.ixleto.workflow.tools;

public class SecurityTokenURLHelper {
    private static WFLogger mLog = WFLogger.getInstance(SecurityTokenURLHelper.class.getName());

    private String mSecToken = null;

    public SecurityTokenURLHelper(String pToken) {
        mSecToken = pToken;
    }

    public static void main(String[] args) {
        System.out.println("Hello World!");
    }

    public String addSecurityTokenToURL(String pURL, String pMenuId) {
        String lURL = pURL;
        String lSecNote = mSecToken;
        if (mLog.isDebugEnabled())
            mLog.debug("pURL " + pURL);

        //get the URL string, for this retrieve the portion beginning after '
        if (lSecNote == null) {
            return null;
        }
        //first split by quotes
        String[] lUrlStrArr = lURL.split("'", -1);
        // With no quote in the input, index 1 throws, and the catch returns the unchanged input
        // because lURL is reset only after the append succeeds.
        try {
            if (lUrlStrArr[1].indexOf("?") != -1) {
                lUrlStrArr[1] =
                    lUrlStrArr[1] + "&" + "SecurityNote" + "=" + lSecNote + "&" +
                    "menuId" + "=" + pMenuId;

            } else {
                // A URL without a query gets "?&", so a.jsp becomes a.jsp?&SecurityNote=....
                lUrlStrArr[1] =
                    lUrlStrArr[1] + "?" + "&" + "SecurityNote" + "=" + lSecNote +
                    "&" + "menuId" + "=" + pMenuId;
            }
            lURL = "";
            for (int arrCount = 0; arrCount < lUrlStrArr.length; arrCount++) {
                lURL = lURL + lUrlStrArr[arrCount];
                if (arrCount != lUrlStrArr.length - 1) {
                    lURL = lURL + "'";
                }
            }

        } catch (Exception e) {
            if (mLog.isDebugEnabled()) {
                mLog.debug("Exception in addSecurityTokenToURL " + e);
            }
        }

        return lURL;
    }
}
