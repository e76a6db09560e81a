/*
 * Declares five remote calls keyed by app id and user id, four of which also pass an item type id,
 * a queue id and an application reference string. Each declares RemoteException, OWException and
 * OWFatalException.
 */
package com.ixleto.workflow.api;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;

public interface IClientManager {

    int introduceWorkItemAppRef(int appId, int itemTypeId, int queueId, Hashtable attributes, String appRef, String userId, String remark) throws RemoteException, OWException, OWFatalException;

    /**
     * Takes attributes as a HashMap and returns a BigDecimal, while the others take a Hashtable,
     * which rejects null keys and values, and return an int.
     */
    BigDecimal getNewWorkItemIdAppRef(int appId, String userId, String remark, HashMap attributes) throws RemoteException, OWException, OWFatalException;

    int introduceWorkItemSyncAppRef(int appId, int itemTypeId, int queueId, Hashtable attributes, String appRef, String userId, String remark) throws RemoteException, OWException, OWFatalException;

    int setAndIntroduceWorkItemAppRef(int appId, int itemTypeId, int queueId, Hashtable attributes, String appRef, String userId, String remark) throws RemoteException, OWException, OWFatalException;

    int setAndIntroduceWorkItemSyncAppRef(int appId, int itemTypeId, int queueId, Hashtable attributes, String appRef, String userId, String remark) throws RemoteException, OWException, OWFatalException;
}
