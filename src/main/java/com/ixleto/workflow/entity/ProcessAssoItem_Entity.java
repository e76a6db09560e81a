/*
 * Holds one link between a process id and an item type id, plus an entry-process flag kept as a
 * String. The fields start at 0, 0 and null and change only through the plain setters.
 */
package com.ixleto.workflow.entity;

public class ProcessAssoItem_Entity {
private int processId; 
private int itemtypeId; 
private String entryProcessFlag; 

public int getProcessId() {
	return processId;
}

public void setProcessId(int processId) {
	this.processId = processId;
}

public int getItemtypeId() {
	return itemtypeId;
}

public void setItemtypeId(int itemtypeId) {
	this.itemtypeId = itemtypeId;
}

public String getEntryProcessFlag() {
	return entryProcessFlag;
}

public void setEntryProcessFlag(String entryProcessFlag) {
	this.entryProcessFlag = entryProcessFlag;
}

  
}
