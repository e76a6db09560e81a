package com.ixleto.workflow.application;

import com.ixleto.workflow.tools.WFMenuCollection;

import java.util.Hashtable;

/**
 * Builds the user's menu tree; the class is named by the ApplicationLayer property.
 */
public interface IApplicationLayer {

    /**
     * Raw Hashtable: keys and value types are agreed only between caller and implementation.
     */
    WFMenuCollection getTreeData(Hashtable pTreeInfo);
}
