/*
 * Gson factory that declines any type whose raw class has an annotation, by returning null. For
 * every other type it returns a CollectionWrapperAdapter built on the adapter Gson would use for
 * CollectionWrapper if this factory were skipped.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

import unnamed.CollectionWrapperAdapter;

public class CollectionWrapperAdapterFactory<CLASS_TO_WRAP extends Collection> implements TypeAdapterFactory {

	@Override
	public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
		if (type.getRawType().getAnnotations().length != 0) {
			return null;
		}
		TypeToken<CollectionWrapper> wrapperToken = TypeToken.get(CollectionWrapper.class);
		TypeAdapter<CollectionWrapper> wrapperAdapter = gson.getDelegateAdapter(this, wrapperToken);
		return new CollectionWrapperAdapter<>(this, wrapperAdapter);
	}

}
