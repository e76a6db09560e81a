/*
 * Remote enquiry lookups that all return their results as Strings: additional tables and their
 * fields, document classes, data fields for a request code or a document class, products and their
 * fields, and enquiries with their screen fields. Every method declares RemoteException and
 * OWFatalException.
 */
package com.ixleto.workflow.components;

import com.ixleto.workflow.api.OWFatalException;

import java.rmi.RemoteException;

public interface IEnquiryManager
{
    public String getAdditionalTablesDetails() throws RemoteException,OWFatalException;

    /**
     * Takes an array of document class names and returns one String for the whole array.
     */
    public String getDocumentClassListString( String[] pDocumentClassArr ) throws RemoteException,OWFatalException;

    public String getDataFieldsStringFromTranReq( String pReqCode ) throws RemoteException,OWFatalException;

    public String getDataFieldsStringFromDocClass( String pDocClass, String filterString ) throws RemoteException,OWFatalException;

    public String getAdditionalTableNamesString( String pProdCode ) throws RemoteException,OWFatalException;

    public String getAdditionalTableFieldsDataType( String pTableName, String pAddTableCriteria,String pDataType ) throws RemoteException,OWFatalException;

    public String getProductList() throws RemoteException,OWFatalException;

    public String getAllEnquiries() throws RemoteException,OWFatalException;

    public String getEnquiryFields(String pReqCode) throws RemoteException,OWFatalException;

    /**
     * Field details are selected by product, option code and property code together.
     */
    public String getProductFieldDetails( String pProduct, String optionCode, String propertyCode ) throws RemoteException,OWFatalException;

    public String getProductListDetails(String pEnqCode, String TranscationCodes)throws RemoteException,OWFatalException;

    public String getEnqListScrFld(String pEnqCode) throws RemoteException,OWFatalException;

}
