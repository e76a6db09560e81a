/*
 * Serializable holder pairing a description with an approval flag, reachable through public
 * fields, accessors or the two-argument constructor; the no-argument constructor leaves both null.
 */
package com.ixleto.workflow.entity;

import java.io.Serializable;

public class Holiday_Entity implements Serializable 
{
    //attributes
    public String description; 
    public String approvedFlag; 
    public final String getDescription(){return this.description;}
    public final void setDescription(String pdescription){this.description=pdescription;}
    public final String getApprovedFlag(){return this.approvedFlag;} 
    public final void setApprovedFlag(String papprovedFlag){this.approvedFlag=papprovedFlag;}
    public Holiday_Entity(){
          
    }
    public Holiday_Entity(String pdescription, String papprovedFlag){
this.description = pdescription;
this.approvedFlag = papprovedFlag;  
    }
}
