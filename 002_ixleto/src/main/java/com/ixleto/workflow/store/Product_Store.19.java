package com.ixleto.workflow.store;

import com.ixleto.workflow.api.OWException;
import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.entity.DocType_Entity;
import com.ixleto.workflow.tools.DBResourceUtil;
import com.ixleto.workflow.tools.WFLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The store class for product and related entities
 */
public class Product_Store extends Base_Store implements IStore {
   private static WFLogger mLog = WFLogger.getInstance(Product_Store.class.getName());

   /**
    * inserts the attached doc types of a product into product_doctype_work table
    * @param pConn
    * @param pReqId
    * @param pItemTypeId
    * @param pDocTypeProdDetails
    * @param pMakerId
    * @param pMakerDate
    * @throws OWFatalException
    * @throws OWException
    */
   private void insertAttachedDocTypeIntoWorkTable(Connection pConn, int pReqId, int pItemTypeId, String pDocTypeProdDetails,
         String pMakerId, Timestamp pMakerDate) throws OWFatalException, OWException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Inside insertIntoWorkTable " + ", pReqId:" + pReqId + " ,pItemTypeId:" + pItemTypeId);
      }
      PreparedStatement lPrepareStatement = null;
      ArrayList lDocTypeProdDetail = null;
      //lUpdateCount to store the return value of executeupdate
      int lUpdateCount = 0;
      //The array used to store number of rows updated by each entry
      int[] lUpdateCounts = (int[]) null;
      //declare the object for tokenizer
      StringTokenizer lStrTokenizerIsUnique = null;
      String lIsMaster = null;
      String lIsUnique = null;
      String lPublicTemplate = null;
      StringBuffer lSqlSrting = null;
      try {
         //delete the existing doc types in that request
         lSqlSrting = new StringBuffer();
         // Every previous work row of the request is removed first, so the insert below fully
         // replaces the set instead of merging with it.
         lSqlSrting.append("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_WORK ");
         lSqlSrting.append(" WHERE REQID= ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lPrepareStatement.setInt(1, pReqId);
         lUpdateCount = lPrepareStatement.executeUpdate();
         if (mLog.isDebugEnabled()) {
            mLog.debug("Rows deleted: " + lUpdateCount);
         }
         DBResourceUtil.closeResource(lPrepareStatement);

         // This check runs after the delete, so passing null or blank details clears the request's
         // work rows without inserting any.
         if ((pDocTypeProdDetails == null) || (pDocTypeProdDetails.trim().length() == 0)) {
            if (mLog.isDebugEnabled()) {
               mLog.debug("Leaving insertIntoWorkTable");
            }
            return;
         }
         //Get the query and Prepare the statement for inserting the attached doc types
         lSqlSrting = new StringBuffer();
         lSqlSrting.append("INSERT INTO ").append(mWFSchema);
         lSqlSrting
               .append("TB_PRODUCT_DOCTYPE_WORK (REQID , PRODUCT_ID , DOCTYPE_ID , DOCTYPE_NAME, IS_MASTER, MAKER_ID , MAKER_DATE,IS_UNIQUE,IS_PUB_TEMPLATE_ALLOWED)");
         // The INSERT copies the doc type id and name from TB_CATEGORY, so an id that has no
         // category row adds no row rather than failing. It is the last placeholder, ?8, that
         // filters on CATEGORYID, which is why it is bound after the seven column values.
         lSqlSrting.append(" SELECT ?,? PRODUCT_ID,CATEGORYID , CATEGORYDESC , ? , ? ,?,?,?");
         lSqlSrting.append(" FROM TB_CATEGORY WHERE CATEGORYID = ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         // Each ";"-separated entry is one doc type, split on "," into at least five fields: index
         // 0 is the category id, 2 is the unique flag, 3 is the master flag and 4 is the
         // public-template flag. Index 1 is never read. An entry with fewer than five fields fails
         // on get() and surfaces as WF-10001.
         lStrTokenizerIsUnique = new StringTokenizer(pDocTypeProdDetails, ";");
         while (lStrTokenizerIsUnique.hasMoreTokens()) {
            //tokenize the string and add the value to the prepared statement
            lDocTypeProdDetail = splitString(lStrTokenizerIsUnique.nextToken(), ",");
            if (mLog.isDebugEnabled()) {
               // The logged values do not match the bound ones: "N" stands in for IS_MASTER, and
               // the unique and template flags are left out. Treat this line as an approximation
               // of the statement.
               mLog.debug(DBResourceUtil.logPreparedStatement(lSqlSrting.toString(), new String[] { String.valueOf(pReqId),
                     String.valueOf(pItemTypeId), "N", pMakerId, pMakerDate.toString(), (String) lDocTypeProdDetail.get(0) }));
            }
            lIsUnique = (String) lDocTypeProdDetail.get(2);
            lIsMaster = (String) lDocTypeProdDetail.get(3);
            lPublicTemplate = (String) lDocTypeProdDetail.get(4);
            if (mLog.isDebugEnabled()) {
               mLog.debug("lIsUnique:" + lIsUnique + " lIsMaster:" + lIsMaster);
               mLog.debug(" lPublicTemplate:" + lPublicTemplate);
            }
            // A null fourth field throws NullPointerException here, which the generic catch turns
            // into WF-10001. The flag is compared case-insensitively, so "y" also counts as
            // master.
            if (lIsMaster.equalsIgnoreCase("Y")) {
               // The product is validated again for every entry flagged as master, not just once.
               validateProductDetails(pConn, pItemTypeId);
            }
            lPrepareStatement.setInt(1, pReqId);
            lPrepareStatement.setInt(2, pItemTypeId);
            lPrepareStatement.setString(3, lIsMaster);
            lPrepareStatement.setString(4, pMakerId);
            lPrepareStatement.setTimestamp(5, pMakerDate);
            lPrepareStatement.setString(6, lIsUnique);
            lPrepareStatement.setString(7, lPublicTemplate);
            // A non-numeric id throws NumberFormatException, which the generic catch wraps as
            // WF-10001 rather than the SQL code WF-10002.
            lPrepareStatement.setInt(8, Integer.parseInt((String) lDocTypeProdDetail.get(0)));

            lPrepareStatement.addBatch();
         }
         // Rows are only written here, once all entries have parsed and validated. A failure in a
         // later entry therefore adds no row from this batch, although the earlier delete has
         // already run on the connection.
         lUpdateCounts = lPrepareStatement.executeBatch();
      } catch (OWException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (OWFatalException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (SQLException sqle) {
         mLog.fatal("Exception in insertAttachedDocTypeIntoWorkTable", sqle);
         OWException owe = new OWException("WF-10002");
         owe.initCause(sqle);
         throw owe;
      } catch (Exception e) {
         mLog.fatal("Exception in insertAttachedDocTypeIntoWorkTable", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         DBResourceUtil.closeResource(lPrepareStatement);
      }
      if (mLog.isDebugEnabled()) {
         mLog.debug("Leaving insertIntoWorkTable");
      }
   }

   /**
    * inserts the attached doc types of a product into product_doctype_master and deletes records from product_doctype_work
    * @param pConn
    * @param pReqId
    * @param pProductId
    * @param pChackerId
    * @param pChackerDate
    * @throws OWFatalException
    * @throws OWException
    */
   private void insertAttachedDocTypeIntoMaster(Connection pConn, int pReqId, int pProductId, String pChackerId,
         Timestamp pChackerDate) throws OWFatalException, OWException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Inside insertAttachedDocTypeIntoMaster " + ", pReqId:" + pReqId + " ,pProductId:" + pProductId);
      }
      PreparedStatement lPrepareStatement = null;
      //lUpdateCount to store the return value of executeupdate
      int lUpdateCount = 0;
      StringBuffer lSqlSrting = null;
      try {
         DocType_Entity lDocEntities[] = (DocType_Entity[]) null;
         //get the attached doctypes
         lDocEntities = this.getAttachedDocTypes(pConn, pReqId, true);
         //boolean value checks whether master doctype is present
         boolean lMasterFlg = false;
         for (int i = 0; i < lDocEntities.length; i++) {
            // A row whose IS_MASTER is null throws NullPointerException here, which surfaces as
            // WF-10001.
            if (lDocEntities[i].getIsMaster().equalsIgnoreCase("Y")) {
               lMasterFlg = true;
            }
         }
         if (lMasterFlg) {
            validateProductDetails(pConn, pProductId);
         }
         //delete the existing doc types of that product
         lSqlSrting = new StringBuffer();
         // This is a full replace. Every master row of the product is deleted before the work rows
         // are copied in, so if the request has no work rows, the product ends up with no doc
         // types.
         lSqlSrting.append("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER ");
         lSqlSrting.append(" WHERE PRODUCT_ID= ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lPrepareStatement.setInt(1, pProductId);
         lUpdateCount = lPrepareStatement.executeUpdate();
         if (mLog.isDebugEnabled()) {
            mLog.debug("Rows deleted: " + lUpdateCount);
         }
         DBResourceUtil.closeResource(lPrepareStatement);

         //Get the query and Prepare the statement for  inserting into product_doctype_master table
         lSqlSrting = new StringBuffer();
         lSqlSrting.append("INSERT INTO ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER ");
         lSqlSrting
               .append(
                     "(PRODUCT_ID , DOCTYPE_ID ,  DOCTYPE_NAME , IS_UNIQUE ,IS_MASTER, MAKER_ID , MAKER_DATE , AUTHORISER_ID , AUTHORISED_DATE , DOC_CNTRL_FIELD,IS_PUB_TEMPLATE_ALLOWED) SELECT ");
         // Maker id and date are carried over from the work row, and only the authoriser columns
         // come from the arguments. DOC_CNTRL_FIELD is copied unchanged from the work table.
         lSqlSrting
               .append(" ? , DOCTYPE_ID , DOCTYPE_NAME, IS_UNIQUE,IS_MASTER, MAKER_ID , MAKER_DATE , ? , ? , DOC_CNTRL_FIELD,IS_PUB_TEMPLATE_ALLOWED FROM ");
         lSqlSrting.append(" TB_PRODUCT_DOCTYPE_WORK WHERE REQID=?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(DBResourceUtil.logPreparedStatement(lSqlSrting.toString(), new String[] { String.valueOf(pProductId),
                  pChackerId, pChackerDate.toString(), String.valueOf(pReqId) }));
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         // The parameters are bound out of order, which is harmless because each index is
         // explicit. Index 4 is the REQID filter at the end of the SELECT.
         lPrepareStatement.setInt(4, pReqId);
         lPrepareStatement.setInt(1, pProductId);
         lPrepareStatement.setString(2, pChackerId);
         lPrepareStatement.setTimestamp(3, pChackerDate);

         lPrepareStatement.executeUpdate();
         DBResourceUtil.closeResource(lPrepareStatement);
         //delete the doc types of that request from the work table
         lSqlSrting = new StringBuffer();
         // The work rows are removed only after the copy succeeds, so a failed copy leaves them in
         // place for a retry.
         lSqlSrting.append("DELETE FROM ").append(mWFSchema).append("TB_PRODUCT_DOCTYPE_WORK ");
         lSqlSrting.append(" WHERE REQID= ?");
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lPrepareStatement.setInt(1, pReqId);
         lUpdateCount = lPrepareStatement.executeUpdate();
         if (mLog.isDebugEnabled()) {
            mLog.debug("Rows deleted: " + lUpdateCount);
         }
         DBResourceUtil.closeResource(lPrepareStatement);
      } catch (OWException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (OWFatalException owe) {
         mLog.fatal("Exception in validating Product " + owe.getMessage());
         throw owe;
      } catch (SQLException sqle) {
         // This path and the one below throw without logging, unlike the other catch blocks in
         // this class.
         OWException owe = new OWException("WF-10002");
         owe.initCause(sqle);
         throw owe;
      } catch (Exception e) {
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         DBResourceUtil.closeResource(lPrepareStatement);
      }
      if (mLog.isDebugEnabled()) {
         mLog.debug("Leaving insertAttachedDocTypeIntoMaster");
      }
   }

   /**
    * Used to retrieve the list of attached items of a request or product
    * @param pConn
    * @param pUniqueId
    * @param pIsFromWork
    * @return the attached doc types
    * @throws OWFatalException
    * @throws OWException
    */
   public DocType_Entity[] getAttachedDocTypes(Connection pConn, int pUniqueId, boolean pIsFromWork) throws OWFatalException,
         OWException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Inside getDocTypes " + ", pUniqueId:" + pUniqueId + " ,pIsFromWork:" + pIsFromWork);
      }
      PreparedStatement lPrepareStatement = null;
      ResultSet lRes = null;
      StringBuffer lSqlSrting = null;
      String lTableName = "TB_PRODUCT_DOCTYPE_MASTER";
      DocType_Entity lDocType_Entity = null;
      ArrayList lList = new ArrayList();
      DocType_Entity DocType_Entities[] = (DocType_Entity[]) null;
      int i = 0;
      try {
         //form the query to retrieve the attached items
         lSqlSrting = new StringBuffer();
         // The id is concatenated into the SQL text rather than bound. It is an int, so only
         // digits can enter the query. When pIsFromWork is true, pUniqueId is a request id;
         // otherwise it is a product id.
         if (pIsFromWork) {
            lSqlSrting
                  .append("SELECT DOCTYPE_ID, DOCTYPE_NAME, IS_UNIQUE,IS_MASTER,IS_PUB_TEMPLATE_ALLOWED FROM ").append(
                        mWFSchema).append("TB_PRODUCT_DOCTYPE_WORK WHERE REQID= ").append(pUniqueId);
         } else {
            lSqlSrting.append("SELECT DOCTYPE_ID, DOCTYPE_NAME , IS_UNIQUE,IS_MASTER,IS_PUB_TEMPLATE_ALLOWED FROM ").append(
                  mWFSchema).append("TB_PRODUCT_DOCTYPE_MASTER WHERE PRODUCT_ID = ").append(pUniqueId);
         }
         if (mLog.isDebugEnabled()) {
            mLog.debug(lSqlSrting.toString());
         }
         lPrepareStatement = pConn.prepareStatement(lSqlSrting.toString());
         lRes = lPrepareStatement.executeQuery();
         while (lRes.next()) {
            lDocType_Entity = new DocType_Entity();
            lDocType_Entity.setCategoryId(lRes.getInt(1));
            lDocType_Entity.setCategoryDesc(lRes.getString(2));
            lDocType_Entity.setIsUnique(lRes.getString(3));
            lDocType_Entity.setIsMaster(lRes.getString(4));
            lDocType_Entity.setIsPublicTemplate(lRes.getString(5));
            lList.add(lDocType_Entity);
         }
         if (mLog.isDebugEnabled()) {
            mLog.debug("lList.size()" + lList.size());
         }
         //Copying the objects from list to array of entity
         DocType_Entities = new DocType_Entity[lList.size()];
         while (!lList.isEmpty()) {
            // Removing from the front keeps the rows in result-set order.
            DocType_Entities[i++] = (DocType_Entity) lList.remove(0);
         }
      } catch (SQLException sqle) {
         mLog.fatal("Exception in getDocTypes", sqle);
         OWException owe = new OWException("WF-10002");
         owe.initCause(sqle);
         throw owe;
      } catch (Exception e) {
         mLog.fatal("Exception in getDocTypes", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         DBResourceUtil.closeResource(lRes);
         DBResourceUtil.closeResource(lPrepareStatement);
      }
      if (mLog.isDebugEnabled()) {
         mLog.debug("Leaving getDocTypes");
      }
      return DocType_Entities;
   }

   /**
    * This method is used to delete records from TB_PROD_REF_MAPPING_WORK, TB_PRODUCT_REF_WORK
    * and TB_MAINT_ENTITY_PROP_WORK when the request holds reference data entities
    * @param pConn
    * @param lTableName
    * @param lReqId
    * @throws OWException
    * @throws OWFatalException
    */
   private void deleteTableForReferenceData(Connection pConn, String lTableName, int lReqId) throws OWException,
         OWFatalException {
      if (mLog.isDebugEnabled()) {
         mLog.debug("Begning of deleteTableForReferenceData method " + "lTableName = " + lTableName + " ,lReqId = " + lReqId);
      }
      PreparedStatement lPrepareStatement = null;
      PreparedStatement lRefPrepareStatement = null;
      ResultSet lResultSet = null;

      try {
         StringBuffer lStrBuffS = new StringBuffer();
         //check whether the request holds reference data entities
         lStrBuffS.append("SELECT * FROM ");
         lStrBuffS.append(mWFSchema);
         lStrBuffS.append(lTableName);
         // Only whether a row exists matters here, so the scrollable cursor type and SELECT * are
         // not used any further. Dependent rows are deleted only when the request holds at least
         // one reference data entity.
         lStrBuffS.append(" WHERE REFERENCE_DATA_ENTITY='Y' AND REQID=");
         lStrBuffS.append(lReqId);

         // The table name is appended straight into the SQL, so callers must pass a fixed table
         // name.
         lPrepareStatement = pConn.prepareStatement(lStrBuffS.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
               ResultSet.CONCUR_READ_ONLY);
         if (mLog.isDebugEnabled()) {
            mLog.debug("Query igetAuthListn select request :" + lStrBuffS.toString());
         }
         lResultSet = lPrepareStatement.executeQuery();
         if (lResultSet.next()) {
            // delete records in TB_PROD_REF_MAPPING_WORK
            try {
               int lRowUpdated = 0;
               StringBuffer lStrBuff = new StringBuffer();
               lStrBuff.append("DELETE FROM ");
               lStrBuff.append(mWFSchema);
               lStrBuff.append("TB_PROD_REF_MAPPING_WORK");
               lStrBuff.append(" WHERE REQID=");
               lStrBuff.append(lReqId);
               // This reassigns the statement used by the SELECT without closing it first, and
               // that statement's result set is never closed. The finally block below closes only
               // the DELETE statement.
               lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in delete request:" + lStrBuff.toString());
               }
               lRowUpdated = lPrepareStatement.executeUpdate();
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Number of row deleted in TB_PROD_REF_MAPPING_WORK is  :" + lRowUpdated);
               }
            } catch (SQLException e) {
               mLog.fatal("Exception in deleting data from database", e);
               // A SQL failure here is raised as OWFatalException, unlike the other methods, which
               // raise OWException for WF-10002. Callers catching only OWException will not see
               // it.
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
            } finally {
               StringBuffer lStrBuff = null;
               // Setting the result set to null only drops the local reference; it does not close
               // the cursor.
               lResultSet = null;
               try {
                  if (lPrepareStatement != null) {
                     lPrepareStatement.close();
                  }
               } catch (Exception e) {
                  mLog.fatal("Exception in finally", e);
               }
            }
            // delete records in TB_PRODUCT_REF_WORK
            try {
               int lRowUpdated = 0;
               StringBuffer lStrBuff = new StringBuffer();
               lStrBuff.append("DELETE FROM ");
               lStrBuff.append(mWFSchema);
               lStrBuff.append("TB_PRODUCT_REF_WORK");
               lStrBuff.append(" WHERE REQID=");
               lStrBuff.append(lReqId);
               lPrepareStatement = pConn.prepareStatement(lStrBuff.toString());
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in delete request:" + lStrBuff.toString());
               }
               lRowUpdated = lPrepareStatement.executeUpdate();
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Number of row deleted in TB_PRODUCT_REF_WORK is  :" + lRowUpdated);
               }
            } catch (SQLException e) {
               mLog.fatal("Exception in deleting data from database", e);
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
            } finally {
               StringBuffer lStrBuff = null;
               lResultSet = null;
               try {
                  if (lPrepareStatement != null) {
                     lPrepareStatement.close();
                  }
               } catch (Exception e) {
                  mLog.fatal("Exception in finally", e);
               }
            }
            // delete records in TB_MAINT_ENTITY_PROP_WORK
            try {
               int lRowUpdated = 0;
               StringBuffer lRefStrBuff = new StringBuffer();
               lRefStrBuff.append("DELETE FROM ");
               lRefStrBuff.append(mWFSchema);
               lRefStrBuff.append("TB_MAINT_ENTITY_PROP_WORK");
               lRefStrBuff.append(" WHERE REQID=");
               lRefStrBuff.append(lReqId);
               // A separate statement variable is used here, so the outer finally closes only the
               // statement left in lPrepareStatement.
               lRefPrepareStatement = pConn.prepareStatement(lRefStrBuff.toString());
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Query in delete request:" + lRefStrBuff.toString());
               }
               lRowUpdated = lRefPrepareStatement.executeUpdate();
               if (mLog.isDebugEnabled()) {
                  mLog.debug("Number of row deleted in TB_MAINT_ENTITY_PROP_WORK is  :" + lRowUpdated);
               }
            } catch (SQLException e) {
               mLog.fatal("Exception in deleting data from database", e);
               OWFatalException owfe = new OWFatalException("WF-10002");
               owfe.initCause(e);
               throw owfe;
            } finally {
               StringBuffer lRefStrBuff = null;
               try {
                  if (lRefPrepareStatement != null) {
                     lRefPrepareStatement.close();
                  }
               } catch (Exception e) {
                  mLog.fatal("Exception in finally", e);
               }
            }
         }
         if (mLog.isDebugEnabled()) {
            mLog.debug("Leaving deleteTableForReferenceData method ");
         }
      } catch (SQLException e) {
         mLog.fatal("Exception in deleting data from database", e);
         OWFatalException owfe = new OWFatalException("WF-10002");
         owfe.initCause(e);
         throw owfe;
      } catch (Exception e) {
         mLog.fatal("Exception in deleting data from database", e);
         OWFatalException owfe = new OWFatalException("WF-10001");
         owfe.initCause(e);
         throw owfe;
      } finally {
         try {
            // This can close the TB_PRODUCT_REF_WORK statement a second time. Because errors are
            // caught and logged, that does not hide the exception already being thrown.
            if (lPrepareStatement != null) {
               lPrepareStatement.close();
            }
         } catch (Exception e) {
            mLog.fatal("Exception in finally", e);
         }
      }
   }

}
