package com.dorlavia.srmi.strategy;

import java.util.Collection;

import unnamed.CollectionWrapperAdapter;
import unnamed.JsonMapper;
import unnamed.TypeAdapter;
import unnamed.TypeAdapterFactory;
import unnamed.TypeToken;

public class CollectionWrapperAdapterFactory<CLASS_TO_WRAP extends Collection> implements TypeAdapterFactory {

	@Override
	public final <T> TypeAdapter<T> create(final JsonMapper gson, final TypeToken<T> type) {
		// Declines annotated types and leaves them to other factories; everything else gets the
		// collection wrapper adapter.
		if (type.annotatedType != null) {
			return null;
		}
		TypeToken<CollectionWrapper> wrapperToken = new TypeToken<>(CollectionWrapper.class);
		// getDelegateAdapter skips this factory, so the wrapped adapter does not come back to it.
		TypeAdapter<CollectionWrapper> wrapperAdapter = gson.getDelegateAdapter(this, wrapperToken);
		return new CollectionWrapperAdapter<>(this, wrapperAdapter);
	}

}
