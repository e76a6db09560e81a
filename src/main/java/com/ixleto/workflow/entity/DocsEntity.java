/*
 * Carries one document's id, label and eight permission strings (view, edit, attach, delete, save,
 * crop, print, template) as a serializable value object. Each rights setter passes its argument
 * through replaceEmpty, so once set, a right is never null or empty. toString joins all ten values
 * for logging.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Entity for class for Docs Entity
 */
public class DocsEntity implements Serializable
{    
    private int mDocId = 0;
    private String mDocLable = "";
    /**
     * Every rights field starts as an empty string and becomes "N" only when its setter receives
     * null or an empty string.
     */
    private String mViewRights = "";
    private String mEditRights = "";
    private String mAttachRights = "";
    private String mDeleteRights = "";
    private String mSaveRights = "";
    private String mCropRights = "";
    private String mPrintRights = "";
    private String mTemplateRights = "";
    
    private static final String[] mDisplayFields = {   "CATEGORYID",
                                                       "CATEGORYDESC"
                                                   };
    
    /**
     * Stores the id as given, with no range check.
     */
    public final void setDocId(int pDocId)
    {
        mDocId = pDocId;
    }    
    
    public final int getDocId()
    {
        return mDocId;
    }
    
    /**
     * Stores the label as given, with no "N" default, so null is kept.
     */
    public final void setDocLabel(String pDocLabel)
    {
        mDocLable = pDocLabel;
    }
    
    public final String getDocLabel()
    {
        return mDocLable;
    }
    
    public final void setViewRights(String pViewRights)
    {
        mViewRights = replaceEmpty( pViewRights );
    }
    
    public final String getViewRights()
    {
        return mViewRights;
    }
    
    public final void setEditRights(String pEditRights)
    {
        mEditRights = replaceEmpty( pEditRights );
    }
    
    public final String getEditRights()
    {
        return mEditRights;
    }
    
    public final void setAttachRights(String pAttachRights)
    {
        mAttachRights = replaceEmpty( pAttachRights );
    }
    
    public final String getAttachRights()
    {
        return mAttachRights;
    }
    
    public final void setDeleteRights(String pDeleteRights)
    {
        mDeleteRights = replaceEmpty( pDeleteRights );
    }
    
    public final String getDeleteRights()
    {
        return mDeleteRights;
    }
    
    public final void setSaveRights(String pSaveRights)
    {
        mSaveRights = replaceEmpty( pSaveRights );
    }
    
    public final String getSaveRights()
    {
        return mSaveRights;
    }
    
    public final void setCropRights(String pCropRights)
    {
        mCropRights = replaceEmpty( pCropRights );
    }
    
    public final String getCropRights()
    {
        return mCropRights;
    }
    
    public final void setPrintRights(String pPrintRights)
    {
        mPrintRights = replaceEmpty( pPrintRights );
    }
    
    public final String getPrintRights()
    {
        return mPrintRights;
    }
    
    public final void setTemplateRights(String pTemplateRights)
    {
        mTemplateRights = replaceEmpty( pTemplateRights );
    }
    
    public final String getTemplateRights()
    {
        return mTemplateRights;
    }
    
    public String toString()
    {
       StringBuffer lStringBuffer = new StringBuffer();
       // Prints template rights before print rights, which differs from the field order.
       lStringBuffer.append(" DocsEntity [ ")
                      .append("mDocId = ").append(mDocId).append(", ")
                      .append("mDocLable = ").append(mDocLable).append(", ")
                      .append("mViewRights = ").append(mViewRights).append(", ")
                      .append("mEditRights = ").append(mEditRights).append(", ")
                      .append("mAttachRights = ").append(mAttachRights).append(", ")
                      .append("mDeleteRights = ").append(mDeleteRights).append(", ")
                      .append("mSaveRights = ").append(mSaveRights).append(", ")
                      .append("mCropRights = ").append(mCropRights).append(", ")
                      .append("mTemplateRights = ").append(mTemplateRights).append(", ")
                      .append("mPrintRights = ").append(mPrintRights).append(" ]")
                      ;
       return lStringBuffer.toString();
    }
    
    /***
     * Replace if the string is 
     * null or empty with default value "N"
     */
    private String replaceEmpty(String pStr)
    {
        // Only null or zero length counts as empty: " " is kept as a single space, while null and
        // "" both become "N".
        if( pStr == null || pStr.length() == 0)
        {
            pStr = "N";
        }
        return pStr;
    }
    
}// DocsEntity
