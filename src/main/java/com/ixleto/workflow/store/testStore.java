/*
 * Runs a WFEntitlement_Store constructor from main and discards the instance.
 */
package com.ixleto.workflow.store;

public class testStore {
  public testStore() {
  }
 public static void main(String[] args)
  {
    new WFEntitlement_Store();
} }
