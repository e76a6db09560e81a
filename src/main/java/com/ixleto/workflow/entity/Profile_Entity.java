package com.ixleto.workflow.entity;

import java.io.Serializable;

/**
 * Serializable, so an escalation entity that is set is serialized with the profile, and its type
 * must then be Serializable too.
 */
public class Profile_Entity implements Serializable{

    private java.lang.String mUserId; //User
    private int mUnitId; //Unit
    private int mQueueId; //Queue
    private int mRoleId; //Role
    private int mFilterId; //Filter
    private String mEntitledActions; //EntitledActions
    private String mEditRights;
    private String mPublicTemplate;
    private String mPriorityRights;
    private EscalaltionUserDetEntity mEscUserEntity = null;

    /**
     * Profile constructor
     */
    public Profile_Entity() {
        // mQueueId is not reset here, but as an int field it starts at 0 anyway, like the ids
        // below.
        mUserId = null; //User
        mUnitId = 0; //Unit
        mRoleId = 0; //Role
        mFilterId = 0; //Filter
        mEntitledActions = null; //EntitledActions
        mEditRights = null; // EditRights
        mPublicTemplate = null; // Public Template
        mPriorityRights = null; 
    }
    /**
     * To set Escalation User Details Entity.
     */
    public final void setEscalaltionUserDetEntity(EscalaltionUserDetEntity pEscalaltionUserDetEntity) {
        // The reference is stored as given, so later changes to the passed entity show through
        // this profile.
        mEscUserEntity = pEscalaltionUserDetEntity;
    }    
    
    /**
     * To get Escalation User Details Entity.
     */
    public final EscalaltionUserDetEntity  getEscalaltionUserDetEntity() {
        return mEscUserEntity;
    }
    
    /**
     * To get user id.
     */
    public final java.lang.String getUserId() {
        return mUserId;
    }
    
    
/**
 * The m in these accessor names makes the bean property name mPublicTemplate; renaming them
 * changes the name that reflection-based mapping sees.
 */
public final String getmPublicTemplate() {
	return mPublicTemplate;
}

/**
 * To set public template.
 */
public final void setmPublicTemplate(String pPublicTemplate) {
	this.mPublicTemplate = pPublicTemplate;
}

    /**
     * To set user id.
     */
    public final void setUserId(java.lang.String pUserId) {
        mUserId = pUserId;
    }

    /**
     * To get entitled actions.
     */
    public final String getEntitledActions() {
        return mEntitledActions;
    }

    /**
     * To set entitled actions.
     */
    public final void setEntitledActions(String pEntitledActions) {
        mEntitledActions = pEntitledActions;
    }

    /**
     * To get unit id.
     */
    public final int getUnitId() {
        return mUnitId;
    }

    /**
     * To set unit id.
     */
    public final void setUnitId(int pUnitId) {
        mUnitId = pUnitId;
    }

    /**
     * To get queue id.
     */
    public final int getQueueId() {
        return mQueueId;
    }

    /**
     * To set queue id.
     */
    public final void setQueueId(int pQueueId) {
        mQueueId = pQueueId;
    }

    /**
     * To get role id.
     */
    public final int getRoleId() {
        return mRoleId;
    }

    /**
     * To set role id.
     */
    public final void setRoleId(int pRoleId) {
        mRoleId = pRoleId;
    }

    /**
     * To get filter id.
     */
    public final int getFilterId() {
        return mFilterId;
    }

    /**
     * To set filter id.
     */
    public final void setFilterId(int pFilterId) {
        mFilterId = pFilterId;
    }

    /**
     * To get edit rights.
     */
    public final String getEditRights() {
        return mEditRights;
    }

    /**
     * To set edit rights.
     */
    public final void setEditRights(String pEditRights) {
        mEditRights = pEditRights;
    }

    public final String getPriorityRights() {
        return mPriorityRights;
    }
    /**
     * To set priority rights.
     */
    public final void setPriorityRights(String pPriorityRights) {
        mPriorityRights = pPriorityRights;
    }
    /**
     * To string.
     */
    public final String toString() {
        // EditRights, PublicTemplate, PriorityRights and the escalation entity are left out. Unset
        // strings print as null, e.g. "User= null".
        return "Profile_Entity [ UnitId= " + mUnitId + " Role= " + mRoleId + " User= " + mUserId + " Filter=" + mFilterId + " EntitledAct-" + mEntitledActions + " Queue-" + mQueueId + "]";
    }

}
