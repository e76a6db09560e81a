package com.ixleto.workflow.entity;

import java.io.Serializable;
import java.util.Vector;

/**
 * Rule Entity holds a rule's id, sequence, condition and validity details.
 */
public class Rule_Entity implements Serializable
{
    /*
     * Private variables for holding local copies. 
     */

    private int m_iRuleid;
    private int m_iSeqid;
    private int m_iConditionid;
    /**
     * Raw Vectors hold whatever element type the caller puts in. Serializing this entity needs
     * every element to be Serializable.
     */
    private Vector m_vCondition;
    private Vector m_vRuleValidity;
    
    
    /**
     *Set the ruleid to passed value.
     * @param p_iRuleid
     */
    public final void setRuleid(final int p_iRuleid)
    {
    	m_iRuleid = p_iRuleid ;
    }
    
    /**
     * To return the value of ruleid.
     */
    public final int getRuleid()
    {
    	return m_iRuleid;
    }
    /**
     *Set the seqid to passed value.
     * @param p_iSeqid
     */
    public final void setSeqid(final int p_iSeqid)
    {
    	m_iSeqid = p_iSeqid ;
    }
    /**
     * To return the value of seqid.
     */
    public final int getSeqid()
    {
    	return m_iSeqid;
    }
    
    /**
     *Set the conditionid to passed value.
     * @param p_iConditionid
     */
    public final void setConditionid(final int p_iConditionid)
    {
    	m_iConditionid = p_iConditionid ;
    }
    /**
     * To return the value of conditionid.
     */
    public final int getConditionid()
    {
    	return m_iConditionid;
    }

    /**
     * To return the value of Rule Condition.
     */
    public final Vector getConditiondetail()
    {
    	return m_vCondition;
    }

    /**
     *Set the condition to passed value.
     * @param p_vCondition
     */
    public final void setConditiondetail(final Vector p_vCondition)
    {
    	// Keeps the caller's Vector itself, not a copy, so later changes by the caller show
    	// through this entity.
    	m_vCondition = p_vCondition ;
    }
    
    /**
     * To return the value of RuleValidity.
     */
    public final Vector getRuleValidity()
    {
    	return m_vRuleValidity;
    }

    /**
     *Set the RuleValidity to passed value.
     * @param p_vRuleValidity
     */
    public final void setRuleValidity(final Vector p_vRuleValidity)
    {
    	// Same sharing as setConditiondetail: the passed Vector is stored by reference.
    	m_vRuleValidity = p_vRuleValidity ;
    }
}
