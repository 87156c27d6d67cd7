/*
 * Declares one method that passes a single enabled flag to whatever implements it.
 */
package com.aldafen.romeo.settings;

public interface StateTransmitter {

  void setChildrenEnabled(boolean enabled);
}
