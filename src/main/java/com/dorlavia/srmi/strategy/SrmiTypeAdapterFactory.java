/*
 * Gson factory that accepts every type it is asked about. It wraps the adapter Gson would pick
 * without this factory in a SrmiTypeAdapter, together with Gson's adapters for VersionAnnotation
 * and AdapterAnnotation and the Gson instance itself.
 */
package com.dorlavia.srmi.strategy;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import unnamed.AdapterAnnotation;
import unnamed.VersionAnnotation;

class SrmiTypeAdapterFactory implements TypeAdapterFactory {

	public SrmiTypeAdapterFactory() {}

	@Override
	public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
		// getDelegateAdapter skips this factory, so the wrapped adapter never loops back into
		// SrmiTypeAdapterFactory.
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
		final TypeAdapter<VersionAnnotation> versionAdapter = gson.getAdapter(TypeToken.get(VersionAnnotation.class));
		final TypeAdapter<AdapterAnnotation> adapterAdapter = gson.getAdapter(TypeToken.get(AdapterAnnotation.class));

		return new SrmiTypeAdapter<T>(this, delegate, adapterAdapter, versionAdapter, gson);
	}
}
