/*
 * Gives a collection a declared field so its runtime class is written.
 */
package com.dorlavia.srmi.strategy;

import java.util.Collection;

/**
 * Holds a collection, so that SrmiTypeAdapter writes it with its own class.
 */
public final class CollectionWrapper {

	public Collection<?> collection;
}
