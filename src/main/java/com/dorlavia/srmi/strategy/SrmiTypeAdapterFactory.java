package com.dorlavia.srmi.strategy;

import unnamed.AdapterAnnotation;
import unnamed.JsonMapper;
import unnamed.TypeAdapter;
import unnamed.TypeAdapterFactory;
import unnamed.TypeToken;
import unnamed.VersionAnnotation;

class SrmiTypeAdapterFactory implements TypeAdapterFactory {

	public SrmiTypeAdapterFactory() {}

	@Override
	public final <T> TypeAdapter<T> create(final JsonMapper gson, final TypeToken<T> type) {
		// getDelegateAdapter skips this factory, so the wrapper does not wrap itself again. Every
		// type requested through this mapper is wrapped.
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
		final TypeToken<VersionAnnotation> token = new TypeToken<>(VersionAnnotation.class);
		final TypeAdapter<VersionAnnotation> versionAdapter = gson.getAdapter(token);
		final TypeToken<AdapterAnnotation> token2 = new TypeToken<>(AdapterAnnotation.class);
		final TypeAdapter<AdapterAnnotation> adapterAdapter = gson.getAdapter(token2);

		final TypeAdapter<T> wrap = new SrmiTypeAdapter<T>(this, delegate, adapterAdapter, versionAdapter, gson);
		return wrap;
	}
}
