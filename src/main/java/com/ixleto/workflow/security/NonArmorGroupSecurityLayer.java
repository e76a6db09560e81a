/*
 * Supplies a fixed pair of group names, Admin then Member, for setups without Armor, and takes the
 * rest of its behaviour from SecurityLayer. Any failure is logged and rethrown as OWFatalException
 * with code OW-0065.
 */
package com.ixleto.workflow.security;

import com.ixleto.workflow.api.OWFatalException;
import com.ixleto.workflow.tools.WFLogger;

public class NonArmorGroupSecurityLayer extends SecurityLayer implements ISecurityLayer
{
        WFLogger mLog = WFLogger.getInstance(NonArmorGroupSecurityLayer.class.getName());
        @Override
        public  String[] getUserGroups() throws OWFatalException
      {
        try
        {
          String[] lArmorGroupArray = new String[2];

          lArmorGroupArray[0] = "Admin";
          lArmorGroupArray[1] = "Member";

          return lArmorGroupArray;
        }
        catch(Exception e)
        {
          mLog.fatal("Error in getUserGroups ", e);
          throw new OWFatalException("OW-0065");
        }
        
      }

}
