package com.ixleto.workflow.admin;

import com.ixleto.workflow.cache.CacheMap;
import com.ixleto.workflow.cache.CachedObject;
import com.ixleto.workflow.entity.DataObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/** Reads and writes of the tests' own rows. */
final class Db {

    private Db() {
    }

    /** The first column of the first row, or null when there is none; the values are bound in order. */
    static String one(Connection pConn, String pSql, Object... pValues) throws Exception {
        try (PreparedStatement lPs = pConn.prepareStatement(pSql)) {
            for (int i = 0; i < pValues.length; i++) {
                lPs.setObject(i + 1, pValues[i]);
            }
            try (ResultSet lRs = lPs.executeQuery()) {
                return lRs.next() ? lRs.getString(1) : null;
            }
        }
    }

    static int run(Connection pConn, String pSql, Object... pValues) throws Exception {
        try (PreparedStatement lPs = pConn.prepareStatement(pSql)) {
            for (int i = 0; i < pValues.length; i++) {
                lPs.setObject(i + 1, pValues[i]);
            }
            return lPs.executeUpdate();
        }
    }

    /**
     * Puts the LANG module of OW_SETUP in the setup cache as DatabaseUtility_Store.buildSetUpCache
     * leaves it (its SELECT of the column KEY cannot run on MariaDB): one language, code "fr",
     * column LANG_FR. The cache builders select the language columns it names.
     */
    static void languages() throws Exception {
        DataObject lLang = new DataObject();
        lLang.setModule("LANG_FR");
        lLang.setKey("fr");
        ArrayList lList = new ArrayList();
        lList.add(lLang);
        CacheMap.putCache(new CachedObject(lList, "LANG", 0), "OW_SETUP", true);
    }
}
