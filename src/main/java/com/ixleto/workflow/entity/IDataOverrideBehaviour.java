/*
 * Serializable contract that requires one resetKeyFields method.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public interface IDataOverrideBehaviour extends Serializable
{	
    public void resetKeyFields();

}
