package com.dorlavia.srmi;

/**
 * Base of the objects that are sent.
 */
public abstract class SrmiObject {}
